/*
 * Opens the liker's profile, PersonalInfoActivityKotlin with the bean's liker user id, for an
 * avatar tap. onClick does not call startPersonalInfo itself: it makes a join point from the
 * static signature, wraps itself, the view and that join point in a StatusClickClosure, and passes
 * the closure to the aspect's aroundClick.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageZanBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanUserClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointSignature;
    public final ZanAdapter adapter;
    public final MessageZanBean bean;

    public ZanUserClickListener(ZanAdapter adapter, MessageZanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 静态初始化切面代码
    static {
        Factory factory = new Factory("MessageZanAdapter.java", ZanUserClickListener.class);
        // Computed once when the class loads; every click reuses it and only the per-call join
        // point is new.
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageZanAdapter$1", "android.view.View", "v", "", "void"), 48);
    }

    /**
     * Only the listener's adapter context and bean are read; v and joinPoint are unused.
     */
    public static final void startPersonalInfo(ZanUserClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(ZanAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getZanUserId());
        ZanAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 切入代码实现
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectRuntime.aroundClick(new StatusClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw is never reached; it only lets the method
            // compile.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
