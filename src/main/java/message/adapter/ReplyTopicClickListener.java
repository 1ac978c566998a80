/*
 * Click handler on the quoted text of type 1 reply messages that opens the diary detail screen for
 * the reply's diary id. Unlike the row click, it sends no needScroll extra. onClick builds a join
 * point from the static part set at class load and packs this listener, the view and the join
 * point into a ReplyTopicClickClosure. It passes the closure to the aspect's aroundClick, and
 * openTopicDiary runs only from that closure.
 */
package message.adapter;

import aspect.AspectRuntime;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

//点击作品跳转
public class ReplyTopicClickListener implements View.OnClickListener {

    /**
     * Assigned once by the static initializer and shared by all instances, so every click reuses
     * the same static join point data.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final MessageReplyAdapter adapter;
    public final MessageReplyBean reply;

    static {
        initStaticPart();
    }

    public ReplyTopicClickListener(MessageReplyAdapter adapter, MessageReplyBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MessageReplyAdapter.java", ReplyTopicClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$2", "android.view.View", "v",
                "", "void"), 65);
    }

    public static final void openTopicDiary(ReplyTopicClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", listener.reply.getDiaryId());
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ReplyTopicClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable, checked or not, leave onClick as is through the generic rethrow.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
