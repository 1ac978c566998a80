package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageForwardBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import md.a_2;

import pd.b_2;

/**
 * Avatar click; onClick routes through the join point and openPersonalInfo does the navigation.
 */
public class ForwardUserClickListener implements View.OnClickListener {

    public static a_2.a_3 onClickStaticPart;

    public final MessageForwardAdapter adapter;
    public final MessageForwardBean bean;

    static {
        // Runs once at class load, so onClickStaticPart is set before any onClick uses it.
        initStaticPart();
    }

    public ForwardUserClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        b_2 factory;
        onClickStaticPart = (factory = new b_2("MessageForwardAdapter.java", ForwardUserClickListener.class))
                .f("method-execution",
                factory.e("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$1", "android.view.View",
                "v", "", "void"), 48);
    }

    /**
     * Opens the profile of the user who forwarded, passing fromUserId under the key "userId".
     */
    public static final void openPersonalInfo(ForwardUserClickListener listener, View v, a_2 joinPoint) {
        Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getFromUserId());
        MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.c(onClickStaticPart, this, this, v);
            l5.a_2 aspect = l5.a_2.j();
            Object[] args = {this, v, joinPoint};
            // The array order this, v, joinPoint must match the casts in ForwardUserClickClosure.
            aspect.l(new ForwardUserClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, which onClick could not declare;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
