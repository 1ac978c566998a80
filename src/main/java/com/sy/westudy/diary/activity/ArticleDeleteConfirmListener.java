/*
 * Confirm callback that deletes the diary entry held by an ArticleDeleteOrProfileClickListener
 * once the user accepts the dialog.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class ArticleDeleteConfirmListener implements CommonConfirmDialog.ConfirmListener{

    public final ArticleDeleteOrProfileClickListener listener;

    public ArticleDeleteConfirmListener(ArticleDeleteOrProfileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        // Activity and id are read through the shared listener when confirm is pressed, not copied
        // at construction.
        DiaryDetailActivity.deleteCommentFor(listener.activity, listener.bean.getId());
    }
}
