/*
 * Handles the add-friend item of a diary's popup menu. It dismisses the popup in both branches,
 * then either shows a toast or sends a friend request from the current user to the diary's author.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.widgets.CommentPopupMenu;

class FriendRequestClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final CommentPopupMenu popup;
    private final int status;
    private final long userId;

    FriendRequestClickListener(DiaryListAdapter adapter, CommentPopupMenu popup, int status,
                               long userId) {
        this.adapter = adapter;
        this.popup = popup;
        this.status = status;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        popup.getPopupWindow().dismiss();
        // A status of 2 gets only a long toast asking the user to wait for the other side to
        // accept, and no request is sent. Any other status calls callAddFriend with the current
        // user id and the author's id.
        if (status == 2) {
            Toast.makeText(DiaryListAdapter.getActivity(adapter), "请等待对方接受道友邀请", Toast.LENGTH_LONG).show();
        } else {
            DiaryListAdapter.callAddFriend(adapter, DiaryListAdapter.getCurrentUserId(adapter), userId);
        }
    }
}
