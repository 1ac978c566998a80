/*
 * Click listener for a reply's content that sends each tap through the AspectRuntime click aspect.
 * onClick builds a join point from the static clickSignature, packs the listener, the view and the
 * join point into a PrimaryClickJoin closure, and hands it to aroundClick. openReplyMoreMenu shows
 * a ReplyDetailDialog for the reply, wired to a ReplyFuncCallback. The static initializer creates
 * clickSignature when the class loads, so it exists before any onClick.
 */
package diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.ReplyDetailDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ReplyMoreClickListener implements View.OnClickListener {
    public final CommentBean reply;
    public final DiaryReplyAdapter adapter;


    public ReplyMoreClickListener(DiaryReplyAdapter adapter, CommentBean reply) {
        this.adapter = adapter;
        this.reply = reply;
    }
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new PrimaryClickJoin(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // 原样重新抛出切面中的异常
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, unchanged. T is inferred as RuntimeException at the
     * call site, so onClick needs no throws clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final static void openReplyMoreMenu(ReplyMoreClickListener host, View v, JoinPoint joinPoint) {
        ReplyDetailDialog dialog = new ReplyDetailDialog();
        dialog.setReply(host.reply);
        dialog.setListener(new ReplyFuncCallback(host, dialog));
        dialog.show(((FragmentActivity) host.adapter.context).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }


    public static JoinPoint.StaticPart clickSignature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryReplyDetailAdapter.java", ReplyMoreClickListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryReplyDetailAdapter$3", "android.view.View", "v", "", "void"), 135);
    }
}
