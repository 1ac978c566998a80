/*
 * Toggles following the diary's author from the popup menu. The popup is dismissed in both
 * branches. The adapter is then asked to unfollow when following is true and to follow otherwise,
 * with the current user as the first id each time.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.widgets.CommentPopupMenu;

class FriendResponseClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final boolean following;
    private final CommentPopupMenu popup;
    private final long userId;

    FriendResponseClickListener(DiaryListAdapter adapter, boolean following,
                                CommentPopupMenu popup, long userId) {
        this.adapter = adapter;
        this.following = following;
        this.popup = popup;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // following is a final field set at construction, so repeated taps on the same listener
        // repeat the same call.
        if (following) {
            popup.getPopupWindow().dismiss();
            DiaryListAdapter.callUnfollow(adapter, DiaryListAdapter.getCurrentUserId(adapter), userId);
        } else {
            popup.getPopupWindow().dismiss();
            DiaryListAdapter.callFollow(adapter, DiaryListAdapter.getCurrentUserId(adapter), userId);
        }
    }
}
