/*
 * Handles the visibility item of a diary row's popup. On click it dismisses the popup and passes
 * the row position, the diary id and the scope captured when the popup was built to the adapter's
 * menuActionListener, which makes the actual change.
 */
package app.diary;

import android.view.View;

import com.sy.westudy.widgets.PlainPopupWindow;

/**
 * 处理更多菜单中可见范围项的点击
 */
class PopupMenuActionListener implements View.OnClickListener {
    private final int position;
    private final int diaryId;
    private final DiaryListAdapter adapter;
    private final PlainPopupWindow popupWindow;
    /**
     * This is the scope the row had at bind time, not a newly chosen value.
     */
    private final int visibleScope;
    
    public PopupMenuActionListener(DiaryListAdapter adapter, 
                           PlainPopupWindow popupWindow,
                           int position, 
                           int diaryId, 
                           int visibleScope) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.position = position;
        this.diaryId = diaryId;
        this.visibleScope = visibleScope;
    }
    
    @Override
    public void onClick(View v) {
        performMenuAction(v);
    }
    
    private void performMenuAction(View v) {
        // 关闭弹窗
        popupWindow.getPopupWindow().dismiss();
        
        // 回调给外部处理具体的操作逻辑
        if (adapter.menuActionListener != null) {
            // Without a listener, the tap only closes the popup.
            adapter.menuActionListener.onMenuAction(position, diaryId, visibleScope);
        }
    }
}
