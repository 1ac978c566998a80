/*
 * Opens a reply-detail dialog when a top-level comment's text is tapped, showing that comment's
 * content, author name and avatar, while ReplyOptionListener handles the dialog's choices. onClick
 * does not run this directly. It builds an AspectJ join point from the static part, packs this
 * object, the view and that join point, and hands them to the shared aspect's aroundClick.
 * onClick_aroundBody0 holds the actual click body.
 */
package diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.ReplyDetailDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ReplyClickListener implements View.OnClickListener {

    /**
     * A static join-point description, set by the static initializer when the class loads and so
     * before any click.
     */
    public static JoinPoint.StaticPart ajcTJP_0;

    public final DiaryCommentAdapter adapter;
    public final String content;
    public final DiaryReplyRows item;
    public final DiaryCommentAdapter.CommentViewHolder holder;

    public ReplyClickListener(DiaryCommentAdapter adapter, String content, DiaryReplyRows item, DiaryCommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.item = item;
        this.holder = holder;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", ReplyClickListener.class);
        ajcTJP_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$2", "android.view.View", "v", "", "void"), 124);
    }

    public static final void onClick_aroundBody0(ReplyClickListener this$0, View v, JoinPoint joinPoint) {
        ReplyDetailDialog dialog = new ReplyDetailDialog();
        // Built fresh from the row, so it has no id or author id set, and showActions is not
        // called on this dialog.
        CommentBean bean = new CommentBean();
        bean.setReplyContent(this$0.content);
        bean.setReplyUserAvatarUrl(this$0.item.getUserAvatarUrl());
        bean.setReplyUserName(this$0.item.getUserName());
        dialog.setReply(bean);
        dialog.setListener(new ReplyOptionListener(this$0, dialog, bean));
        dialog.show(((FragmentActivity) DiaryCommentAdapter.getContext(this$0.adapter)).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajcTJP_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // The order matches the parameters of onClick_aroundBody0: this object, the view, then
            // the join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new TopicDialogJoin(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticPart();
    }
}
