/*
 * Handles a tap on a diary's text. onClick wraps the click in an AspectJ join point and hands it,
 * inside an ItemClickClosure, to the AspectRuntime around advice. When the closure is run,
 * performClick reports the diary id and bind-time position to the adapter's ItemMoveListener.
 */
package adapters;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.DiaryBean;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiaryClickListener implements android.view.View.OnClickListener {

    /**
     * Signature of the intercepted onClick, built once in the static initializer before any click.
     */
    public static JoinPoint.StaticPart staticPart;

    public final DiaryAdapter adapter;
    public final DiaryBean diary;
    public final int position;

    static {
        initStaticPart();
    }

    public DiaryClickListener(DiaryAdapter adapter, DiaryBean diary, int position) {
        this.adapter = adapter;
        this.diary = diary;
        this.position = position;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PersonDiaryAdapter.java", DiaryClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.PersonDiaryAdapter$2", "android.view.View", "v", "",
                        "void"), 95);
    }

    public static final void performClick(DiaryClickListener listener, View view, JoinPoint joinPoint) {
        // Throws NullPointerException if setListener was never called on the adapter; the position
        // is the one captured when the row was bound.
        DiaryAdapter.getListener(listener.adapter).onItemMoved(listener.diary.getId(), listener.position);
    }

    @Override
    public void onClick(android.view.View v) {
        // 点击事件交由切面处理后再执行 performClick
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            // The order this, view, join point must match what ItemClickClosure.run reads back.
            Object[] state = {this, v, joinPoint};
            clickAspect.aroundClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
