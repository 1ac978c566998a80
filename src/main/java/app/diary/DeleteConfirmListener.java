/*
 * Runs when the user confirms a deletion. It takes the adapter, row position and diary id from its
 * DeleteMenuClickListener, removes the row from the list, and then asks the server to delete the
 * diary.
 */
package app.diary;

import com.sy.westudy.widgets.CommonConfirmDialog;

/**
 * 删除操作的确认监听器
 */
class DeleteConfirmListener implements CommonConfirmDialog.ConfirmListener {
    
    private final DeleteMenuClickListener menuListener;
    
    public DeleteConfirmListener(DeleteMenuClickListener listener) {
        this.menuListener = listener;
    }
    
    /**
     * The range refresh rebinds the rows after the removed one, so their listeners pick up the
     * shifted positions. For example, deleting row 1 of 5 gives the diary that was at row 2 the
     * position 1.
     */
    @Override
    public void onConfirmClick() {
        // 删除列表中的数据
        menuListener.adapter.diaries.remove(menuListener.position);
        // 通知列表数据已删除
        menuListener.adapter.notifyItemRemoved(menuListener.position);
        // 通知列表数据范围已更改
        menuListener.adapter.notifyItemRangeChanged(
                menuListener.position, 
                menuListener.adapter.getItemCount());
        // 执行删除操作
        menuListener.adapter.requestDeleteDiary(menuListener.diaryId);
    }
}
