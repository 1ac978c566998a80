/*
 * Draws a list of paths, each with an optional color, inside the drawable's bounds, and rescales
 * them whenever the bounds change size. setPathData parses the strings into originalPaths and
 * calls computeBounds, which measures the union of all paths to derive the offsets and size and
 * snaps the bounds to them. setBounds scales from originalPaths by the new size over
 * originalWidth/originalHeight, then measures again. At full alpha draw paints directly; otherwise
 * it goes through a cached bitmap that setColors, setPathData and a size change mark dirty.
 */
package app.dalridor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import drawing.BaseDrawable;

public class DalriDor extends BaseDrawable {
    public List<String> pathData;
    public List<Path> paths;
    public List<Path> originalPaths;
    public List<Integer> colors;

    public int width = 1;
    public int height = 1;
    public int offsetX = 0;
    public int offsetY = 0;

    //原始路径宽高
    public int originalWidth = 0;
    public int originalHeight = 0;

    public Bitmap bitmap;
    public boolean bitmapDirty;
    /**
     * Shared by every instance and overwritten for each path in computeBounds, so calls must not
     * overlap across threads.
     */
    public static final Region TEMP_REGION = new Region();
    /**
     * Spans the whole int range so setPath keeps a path's full outline when turning it into a
     * region.
     */
    public static final Region CLIP_REGION = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * 绘制矢量
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bound = getBounds();
        int w = bound.width();
        int h = bound.height();

        int alpha = paint.getAlpha();
        if (alpha == 255) {
            canvas.save();
            // Shifting by the negative offset puts the union's top-left corner, e.g. offset (10,
            // 20), exactly at bound.left, bound.top.
            canvas.translate(bound.left - offsetX, bound.top - offsetY);
            if (this.paths != null) {
                for (int i = 0; i < this.paths.size(); i++) {
                    if (this.colors != null && i < this.colors.size()) {
                        // setColor also replaces the paint's alpha with the color's own; a path
                        // past the end of colors keeps the last color applied.
                        paint.setColor(this.colors.get(i));
                    }
                    canvas.drawPath(this.paths.get(i), paint);
                }
                paint.setAlpha(255);
            }
            canvas.restore();

        } else {
            // createBitmap rejects a zero width or height, so this branch needs nonempty bounds.
            ensureBitmap(w, h);
            if (bitmapDirty) {
                bitmap.eraseColor(0);

                Canvas c = new Canvas(bitmap);
                drawPaths(c);
                // drawPaths may have replaced the alpha through setColor, so it is restored before
                // the bitmap is drawn with this paint.
                paint.setAlpha(alpha);
                bitmapDirty = false;
            }
            canvas.drawBitmap(bitmap, bound.left, bound.top, paint);
        }
    }

    public final void ensureBitmap(int w, int h) {
        // A new bitmap is blank, so a size change forces a redraw even if nothing else marked the
        // cache dirty.
        if (bitmap == null || w != bitmap.getWidth() || h != bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapDirty = true;
        }
    }

    public final void drawPaths(Canvas canvas) {
        //crop矢量
        canvas.translate(-offsetX, -offsetY);
        if (this.paths != null) {
            for (int i = 0; i < this.paths.size(); i++) {
                if (this.colors != null && i < this.colors.size()) {
                    paint.setColor(this.colors.get(i));
                }
                canvas.drawPath(this.paths.get(i), paint);
            }
        }
    }

    /**
     * Unions the integer bounds of every path; e.g. paths spanning (10,20)-(60,40) and
     * (30,10)-(110,70) give offset (10,10), width 100, height 60. When the union has zero width or
     * height it returns false, leaves the bounds untouched and sets width and height to 1.
     */
    public boolean computeBounds() {
        Integer left = null, top = null, right = null, bottom = null;
        if (this.paths != null) {
            for (Path pa : this.paths) {
                TEMP_REGION.setPath(pa, CLIP_REGION);

                Rect r = TEMP_REGION.getBounds();
                top = Math.min(top != null ? top : r.top, r.top);
                left = Math.min(left != null ? left : r.left, r.left);
                right = Math.max(right != null ? right : r.right, r.right);
                bottom = Math.max(bottom != null ? bottom : r.bottom, r.bottom);
            }
        }

        //偏移量
        this.offsetX = left == null ? 0 : left;
        this.offsetY = top == null ? 0 : top;

        //宽高
        this.width = right == null ? 0 : right - offsetX;
        this.height = bottom == null ? 0 : bottom - offsetY;

        // setPathData resets this to zero, so the first measurement after new data records the
        // unscaled size and later rescaled measurements leave it alone.
        if (originalWidth == 0) {
            originalWidth = width;
        }

        if (originalHeight == 0) {
            originalHeight = height;
        }

        Rect r = getBounds();
        if (width != 0 && height != 0) {
            // Calls the superclass directly so the overriding setBounds does not rescale the paths
            // again.
            super.setBounds(r.left, r.top, r.left + width, r.top + height);
            return true;
        } else {
            if (originalWidth == 0) {
                originalWidth = 1;
            }
            if (originalHeight == 0) {
                originalHeight = 1;
            }
            height = 1;
            width = 1;
            return false;
        }
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int color : colors) {
            this.colors.add(color);
        }
        bitmapDirty = true;
    }

    public boolean setPathData(String... pathData) {
        this.pathData = new ArrayList<>();
        // Both fields point at one list until setBounds assigns rescaled paths.
        paths = originalPaths = new ArrayList<>();
        originalWidth = originalHeight = 0;

        for (String val : pathData) {
            this.pathData.add(val);
            originalPaths.add(PathUtils.parsePath(val));
        }
        bitmapDirty = true;
        return computeBounds();
    }

    /**
     * Makes the given size the new unscaled reference without touching the paths, so later
     * setBounds calls scale relative to it; super.setBounds keeps this call from rescaling.
     */
    public void setOffsetAndSize(int deltaX, int deltaY, int width, int height) {
        offsetX = deltaX;
        offsetY = deltaY;

        this.width = width;
        originalWidth = width;
        this.height = height;
        originalHeight = height;

        super.setBounds(getBounds().left, getBounds().top,
                getBounds().left + width, getBounds().top + height);
    }

    /**
     * 按目标高度等比缩放边界
     */
    public void scaleToHeight(int height) {
        Rect r = getBounds();
        // All four edges scale, so the position moves too: bounds (10,0)-(60,100) with target 200
        // give scale 2 and (20,0)-(120,200). A zero current height gives a non-finite factor.
        float scale = height * 1f / r.height();
        setBounds((int)(r.left * scale), (int)(r.top * scale), (int)(r.right * scale), (int)(r.bottom * scale));
    }

    public void scaleToWidth(int width) {
        Rect r = getBounds();
        float scale = width * 1f / r.width();
        setBounds((int)(r.left * scale), (int)(r.top * scale), (int)(r.right * scale), (int)(r.bottom * scale));
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        if (originalPaths != null && originalPaths.size() > 0 && (w != width || h != height)) {
            int oldOffsetX = offsetX, oldOffsetY = offsetY;

            // Always scaled from the unscaled originals, e.g. originalWidth 100 and w 250 give
            // 2.5, so repeated resizes do not build on earlier rounding.
            float scaleX = w * 1f / originalWidth;
            float scaleY = h * 1f / originalHeight;
            paths = PathUtils.scalePaths(scaleX, scaleY, originalPaths, pathData);
            super.setBounds(left, top, right, bottom);

            if (!computeBounds()) {
                // With empty scaled paths the requested size is kept and the old offsets are
                // scaled instead, e.g. oldOffsetX 10 with w 200 and originalWidth 100 gives 20.
                width = w;
                height = h;

                //偏移按比例缩放
                offsetX = (int) (oldOffsetX * 1f * w / originalWidth);
                offsetY = (int) (oldOffsetY * 1f * h / originalHeight);
                super.setBounds(left, top, right, bottom);
            }
        } else {
            super.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
