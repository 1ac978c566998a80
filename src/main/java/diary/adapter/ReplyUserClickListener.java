/*
 * Click listener for a reply's avatar that sends each tap through the AspectRuntime click aspect,
 * wrapped in a ClickJoinPointRunner whose run calls openUserProfile. openUserProfile opens the
 * profile of the reply's author (getUserId), whereas the name span in DiaryReplyAdapter opens the
 * profile of the replied-to user. clickSignature is built once in the static initializer, before
 * any click.
 */
package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ReplyUserClickListener implements View.OnClickListener {
    public final CommentBean reply;
    public final DiaryReplyAdapter adapter;


    public ReplyUserClickListener(DiaryReplyAdapter adapter, CommentBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new ClickJoinPointRunner(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // 原样重新抛出切面中的异常
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the aspect's Throwable unchanged without a throws clause, because T is inferred as
     * RuntimeException.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final static void openUserProfile(ReplyUserClickListener host, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(host.adapter.context, PersonalInfoActivityKotlin.class);
        // The adapter's context starts the activity, so no extra state is needed beyond the
        // captured reply.
        intent.putExtra("userId", host.reply.getUserId());
        host.adapter.context.startActivity(intent);
    }

    public static JoinPoint.StaticPart clickSignature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryReplyDetailAdapter.java", ReplyUserClickListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryReplyDetailAdapter$2", "android.view.View", "v", "", "void"), 111);
    }
}
