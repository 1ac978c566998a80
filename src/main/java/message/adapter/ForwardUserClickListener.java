/*
 * Avatar click handler for forward messages that opens the personal info screen for the bean's
 * from-user id under the userId extra. onClick builds a join point from the class-wide static part
 * and bundles this listener, the clicked view and the join point into a ForwardUserClickClosure.
 * It passes that closure to the aspect's aroundClick, and openPersonalInfo runs only through the
 * closure.
 */
package message.adapter;

import aspect.AspectRuntime;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageForwardBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ForwardUserClickListener implements View.OnClickListener {

    /**
     * Set by the static initializer when the class loads, so it is ready before the first onClick;
     * shared by all instances.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final MessageForwardAdapter adapter;
    public final MessageForwardBean bean;

    static {
        initStaticPart();
    }

    public ForwardUserClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MessageForwardAdapter.java", ForwardUserClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$1", "android.view.View",
                "v", "", "void"), 48);
    }

    public static final void openPersonalInfo(ForwardUserClickListener listener, View v, JoinPoint joinPoint) {
        // The adapter's context is read twice, once for the intent's target component and once to
        // start it.
        Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getFromUserId());
        MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ForwardUserClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets any Throwable, checked ones included, pass out of onClick
            // unchanged.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
