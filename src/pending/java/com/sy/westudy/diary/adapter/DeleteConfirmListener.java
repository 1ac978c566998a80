/*
 * Runs when the user confirms deleting a diary. It removes the row from the local list first and
 * then asks the adapter to delete the diary by id, using the position and id kept in
 * DeleteDiaryClickListener.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.CommonConfirmDialog;

class DeleteConfirmListener implements CommonConfirmDialog.ConfirmClickListener {
    private final DeleteDiaryClickListener listener;

    DeleteConfirmListener(DeleteDiaryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        DiaryListAdapter.getDiaryList(listener.adapter).remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);
        // Notifying the range from the removed position onward makes the later rows rebind,
        // because their positions each shifted down by one.
        listener.adapter.notifyItemRangeChanged(listener.position,
                listener.adapter.getItemCount());
        DiaryListAdapter.callDeleteDiary(listener.adapter, listener.diaryId);
    }
}
