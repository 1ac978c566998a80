// Stand-in for DanmakuFlameMaster's DanmakuView (com.github.ctiao, not served): a View that scrolls its comments right to left over 3.8 s each, line by line.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION_MS = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext danmakuContext;
    private boolean drawingCache;
    private boolean started;
    private long startUptime;
    private int nextLine;
    private boolean finishReported;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Only stored and never read here; the library uses it to cache rendered comments.
        drawingCache = enable;
    }

    /** Takes the parser's comments, then reports prepared() on the main thread, as the library does. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // The context is kept but never read, so none of its settings affect drawing, unlike the
        // library.
        danmakuContext = config;
        if (parser != null) {
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null && parsed.getCollection() != null) {
                items.addAll(parsed.getCollection());
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public void start() {
        started = true;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            items.add(item);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, getResources().getDisplayMetrics());
        boolean pending = false;
        // Drawing runs in onDraw on the UI thread, where the library draws from its own handler
        // thread.
        for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            long elapsed = now - item.getTime();
            if (elapsed < 0) {
                pending = true;
                continue;
            }
            if (elapsed > DURATION_MS) {
                it.remove();
                lines.remove(item);
                continue;
            }
            pending = true;
            float size = item.textSize > 0 ? item.textSize : defaultSize;
            paint.setTextSize(size);
            paint.setColor(item.textColor);
            if (item.textShadowColor != 0) {
                paint.setShadowLayer(2f, 0f, 0f, item.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            String text = item.text == null ? "" : item.text.toString();
            float lineHeight = size + 2 * item.padding;
            int lineCount = Math.max(1, (int) (getHeight() / lineHeight));
            Integer line = lines.get(item);
            if (line == null) {
                line = nextLine++ % lineCount;
                lines.put(item, line);
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            float width = paint.measureText(text) + 2 * item.padding;
            // Moves from the right edge to fully off the left over 3.8 s: for a 1000 px view, a
            // 200 px comment and 1900 ms elapsed, x = 1000 - 1200 × 0.5 = 400.
            float x = getWidth() - (getWidth() + width) * elapsed / (float) DURATION_MS;
            float y = line * lineHeight + item.padding - paint.ascent();
            canvas.drawText(text, x + item.padding, y, paint);
            if (item.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(item.borderColor);
                canvas.drawRect(x, line * lineHeight, x + width, (line + 1) * lineHeight, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        if (pending) {
            finishReported = false;
            postInvalidateOnAnimation();
        } else if (!finishReported && callback != null) {
            finishReported = true;
            callback.drawingFinished();
        }
    }
}
