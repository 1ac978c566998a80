/*
 * Draws nothing until refresh or refreshComments runs; the setters only store the list, the total,
 * the reply flag and a listener. Callers therefore set the data first and refresh last. Every
 * refresh removes all rows and builds them again. Each row's click reads the listener fields at
 * tap time, so a listener set after refresh still takes effect. The two setContentClickListener
 * overloads clear each other, so at most one listener kind is active.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.westudy.diary.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest comments under a diary card: one row per comment ("name 回复 name: text"), at most
 * MAX_ROWS, and a "共N条评论" row when there are more. A tap on a comment goes to the listener's
 * onCommentClick; the count row to onMoreClick (or onDetailClick for the reply lists).
 */
public class DiaryCommentsView extends LinearLayout {
    public static final int MAX_ROWS = 3;
    private List<CommentBean> commentBeanList = new ArrayList<>();
    private int totalCommentCount;
    private CommentClickListener commentClickListener;
    private CommentActionListener commentActionListener;
    /** Under a comment on the comment-detail screen the rows are replies: the count row says so. */
    private boolean fromCommentDetail;

    public DiaryCommentsView(Context context) {
        this(context, null);
    }

    public DiaryCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCommentBeanList(List<CommentBean> commentBeanList) {
        // Null becomes an empty list so refresh can call size without a check. A non-null list is
        // kept by reference, so later changes to it appear on the next refresh.
        this.commentBeanList = commentBeanList == null ? new ArrayList<>() : commentBeanList;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public void setFromCommentDetail(boolean fromCommentDetail) {
        this.fromCommentDetail = fromCommentDetail;
    }

    public void setContentClickListener(CommentClickListener listener) {
        this.commentClickListener = listener;
        this.commentActionListener = null;
    }

    public void setContentClickListener(CommentActionListener listener) {
        this.commentActionListener = listener;
        this.commentClickListener = null;
    }

    public void refreshComments() {
        refresh();
    }

    public void refresh() {
        removeAllViews();
        // Caps the rows drawn; for example, five comments give three rows and two comments give
        // two.
        int rows = Math.min(MAX_ROWS, commentBeanList.size());
        for (int i = 0; i < rows; i++) {
            final CommentBean bean = commentBeanList.get(i);
            TextView row = new TextView(getContext());
            row.setText(rowText(bean));
            row.setMaxLines(2);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setOnClickListener(v -> {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(bean);
                } else if (commentActionListener != null) {
                    commentActionListener.onCommentClick(bean);
                }
            });
            addView(row);
        }
        // The count row compares the stored total, not the list size, with the rows drawn. A total
        // of 5 with 3 rows shows 共5条评论, and a total of 2 with 2 rows shows no count row. A total
        // left at 0 hides the row even for a long list.
        if (totalCommentCount > rows) {
            TextView more = new TextView(getContext());
            more.setText("共" + totalCommentCount + (fromCommentDetail ? "条回复" : "条评论"));
            more.setOnClickListener(v -> {
                if (commentClickListener != null) {
                    commentClickListener.onMoreClick();
                } else if (commentActionListener != null) {
                    commentActionListener.onDetailClick();
                }
            });
            addView(more);
        }
    }

    private static String rowText(CommentBean bean) {
        // Non-empty reply fields take priority over the plain comment fields. A reply from A to B
        // with the text hi reads "A 回复 B: hi", and a plain comment by A reads "A: hi". A null name
        // or content becomes an empty string rather than the word null.
        String name = !TextUtils.isEmpty(bean.getReplyUserName()) ? bean.getReplyUserName() : bean.getUserName();
        String content = !TextUtils.isEmpty(bean.getReplyContent()) ? bean.getReplyContent() : bean.getCommentContent();
        StringBuilder text = new StringBuilder(name == null ? "" : name);
        if (!TextUtils.isEmpty(bean.getReplyedUserName())) {
            text.append(" 回复 ").append(bean.getReplyedUserName());
        }
        return text.append(": ").append(content == null ? "" : content).toString();
    }

    public interface CommentClickListener {
        void onCommentClick(CommentBean commentBean);

        void onMoreClick();
    }

    public interface CommentActionListener {
        void onCommentClick(CommentBean comment);

        void onDetailClick();
    }
}
