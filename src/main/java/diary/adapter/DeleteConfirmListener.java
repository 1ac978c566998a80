/*
 * Runs when the delete dialog is confirmed: drops the row from the list and the adapter first,
 * then asks the server to delete the diary.
 */
package diary.adapter;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmListener{
    public final DeleteItemClickListener listener;

    public DeleteConfirmListener(DeleteItemClickListener deleteItemClickListener) {
        this.listener = deleteItemClickListener;
    }
    @Override
    public void onConfirmClick() {
        DiaryListAdapter.getDiaries(listener.adapter).remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);
        // Rebinds the rows after the removed one so their captured positions move down by one.
        listener.adapter.notifyItemRangeChanged(listener.position,listener.adapter.getItemCount());
        DiaryListAdapter.callDeleteComment(listener.adapter,listener.diaryId);
    }
}
