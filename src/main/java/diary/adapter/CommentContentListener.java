/*
 * Handles taps on a reply inside a comment row's nested replies by opening a reply-detail bottom
 * dialog for that reply. A ContentReplyListener receives this object so the dialog's follow-up
 * actions can reach the same adapter, view holder and top-level row.
 */
package diary.adapter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.ReplyDetailDialog;

public class CommentContentListener implements DiaryCommentsView.CommentClickListener {

    public final DiaryCommentAdapter adapter;
    public final DiaryCommentAdapter.CommentViewHolder holder;
    public final DiaryReplyRows item;

    public CommentContentListener(DiaryCommentAdapter adapter, DiaryCommentAdapter.CommentViewHolder holder, DiaryReplyRows item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onCommentClick(CommentBean bean) {
        ReplyDetailDialog dialog = new ReplyDetailDialog();
        Log.d("TAG", "onContentClick: " + bean.getId() + "  " + DiaryCommentAdapter.getUserId(adapter));
        // The dialog's extra actions are turned on only when the reply's author id equals the user
        // id the adapter read from preferences when it was attached.
        if (bean.getReplyUserId() == DiaryCommentAdapter.getUserId(adapter)) {
            dialog.showActions();
        }
        dialog.setReply(bean);
        dialog.setListener(new ContentReplyListener(this, dialog, bean));
        // The cast requires the adapter's context to be a FragmentActivity.
        dialog.show(((FragmentActivity) DiaryCommentAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryReplyBottomFuncDialog");
    }

}
