/*
 * Row click handler for reply messages of types other than 1. It opens the diary detail screen for
 * the reply's diary id with needScroll set to true, the same extras ReplyDiaryClickListener sends.
 * onClick builds a join point from the static part made when the class loads and wraps this
 * listener, the view and that join point in a ReplyDiaryClickClosure. It gives the closure to the
 * aspect's aroundClick, and the closure's run calls openDiaryWithScrollAgain.
 */
package message.adapter;

import aspect.AspectRuntime;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

//点击被回复内容跳转
public class ReplyDiaryScrollClickListener implements View.OnClickListener {

    /**
     * Set in the static block, so it exists before any onClick builds a join point from it.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final MessageReplyAdapter adapter;
    public final MessageReplyBean reply;

    static {
        initStaticPart();
    }

    public ReplyDiaryScrollClickListener(MessageReplyAdapter adapter, MessageReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MessageReplyAdapter.java", ReplyDiaryScrollClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$4", "android.view.View", "v",
                "", "void"), 90);
    }

    public static final void openDiaryWithScrollAgain(ReplyDiaryScrollClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", listener.reply.getDiaryId());
        intent.putExtra("needScroll", true);
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ReplyDiaryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets checked Throwables from aroundClick escape onClick without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
