/*
 * Handles the delete item of a diary's popup menu. It closes the popup and shows a confirmation
 * dialog whose confirm button is wired to DeleteConfirmListener. The adapter, position and diary
 * id are package-private so that listener can read them.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.widgets.CommentPopupMenu;
import com.sy.westudy.widgets.CommonConfirmDialog;

class DeleteDiaryClickListener implements View.OnClickListener {
    final DiaryListAdapter adapter;
    final CommentPopupMenu popup;
    final int position;
    final int diaryId;

    DeleteDiaryClickListener(DiaryListAdapter adapter, CommentPopupMenu popup, int position,
                             int diaryId) {
        this.adapter = adapter;
        this.popup = popup;
        this.position = position;
        this.diaryId = diaryId;
    }

    @Override
    public void onClick(View v) {
        popup.getPopupWindow().dismiss();
        CommonConfirmDialog dialog = new CommonConfirmDialog(DiaryListAdapter.getActivity(adapter));
        dialog.setMessage("确定要删除该条学习动态吗？");
        dialog.setOnConfirmClickListener(new DeleteConfirmListener(this));
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is set after show() to 80% of the display width, truncated to int. On a
        // 1080-pixel-wide display the dialog becomes 864 pixels wide.
        p.width = (int)(DiaryListAdapter.getActivity(adapter).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
    }
}
