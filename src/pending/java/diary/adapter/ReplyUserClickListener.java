package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import md.a_2;

import pd.b_2;

public class ReplyUserClickListener implements View.OnClickListener {
    public final CommentBean reply;
    public final DiaryReplyAdapter adapter;


    public ReplyUserClickListener(DiaryReplyAdapter adapter, CommentBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }


    /**
     * The click goes through AspectRuntime with a join point. The profile opens in
     * openUserProfile, which ClickJoinPointRunner calls.
     */
    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.c(clickSignature, this, this, v);
            AspectRuntime.getInstance().execute(new ClickJoinPointRunner(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // 原样重新抛出切面中的异常
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked exception pass through a method that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final static void openUserProfile(ReplyUserClickListener host, View v, a_2 joinPoint) {
        Intent intent = new Intent(host.adapter.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", host.reply.getUserId());
        host.adapter.context.startActivity(intent);
    }

    public static a_2.a_3 clickSignature;

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads, and every click reuses this signature.
     */
    public static void initJoinPoints() {
        b_2 factory = new b_2("DiaryReplyDetailAdapter.java", ReplyUserClickListener.class);
        clickSignature = factory.f("method-execution", factory.e("1", "onClick", "com.sy.westudy.diary.adapter.DiaryReplyDetailAdapter$2", "android.view.View", "v", "", "void"), 111);
    }
}
