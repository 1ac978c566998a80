/*
 * Handles the delete item of a diary row's popup. It closes the popup and opens a confirmation
 * dialog. The dialog's confirm action, DeleteConfirmListener, reads this object's package-private
 * adapter, position and diaryId, so those fields are shared with it.
 */
package app.diary;

import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.PlainPopupWindow;

/**
 * 处理删除菜单项点击
 */
class DeleteMenuClickListener implements View.OnClickListener {
    
    /**
     * Package-private so that DeleteConfirmListener can reach the list, the notify methods and
     * requestDeleteDiary.
     */
    final  DiaryListAdapter adapter;
    final  int position;
    final  int diaryId; // 用于删除接口调用
    private final  PlainPopupWindow popupWindow;
    
    public DeleteMenuClickListener(DiaryListAdapter adapter, PlainPopupWindow popupWindow, int position, int diaryId) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.position = position;
        this.diaryId = diaryId;
    }
    
    @Override
    public void onClick(View v) {
        showDeleteConfirm(v);
    }

    private void showDeleteConfirm(View v) {
        popupWindow.getPopupWindow().dismiss();

        
        CommonConfirmDialog dialog = new CommonConfirmDialog(adapter.activity);
        dialog.setTitleText("确定要删除该条学习动态吗？");
        dialog.setConfirmListener(new DeleteConfirmListener(this));
        dialog.show();
        
        // The attributes are changed after show(), which sets the dialog to 80% of the display
        // width; for example, a 1080 px display gives 864 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (adapter.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }
    
}
