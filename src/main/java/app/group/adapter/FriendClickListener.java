/*
 * Handles a tap on a friend row by handing it to the aspect's aroundClick as a closure instead of
 * toggling directly. onClick builds a JoinPoint from the static part prepared once in the static
 * block, packs this, the view and the join point into a ChooseFriendClickClosure, and running that
 * closure calls onClickBody, which toggles the stored position.
 */
package app.group.adapter;

import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FriendClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart;
    public final FriendAdapter adapter;
    public final int position;

    static {
        initStaticPart();
    }

    public FriendClickListener(FriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 切面织入点的静态信息
    public static void initStaticPart() {
        Factory factory = new Factory("ChooseFriendAdapter.java", FriendClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.ChooseFriendAdapter$1", "android.view.View", "v", "",
                        "void"), 62);
    }

    public static final void onClickBody(FriendClickListener listener, View v, JoinPoint joinPoint) {
        FriendAdapter.toggleItem(listener.adapter, listener.position);
    }

    // 点击先交给切面处理，再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new ChooseFriendClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
