/*
 * Handles the confirm button of the delete dialog: it removes the diary from the adapter's list
 * with a removal animation, then asks the server to delete it by id.
 */
package adapters;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmListener {

    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirmClick() {
        // 按对象查找当前下标，绑定时记录的位置在删除其他条目后可能已失效
        List<DiaryBean> diaries = DiaryAdapter.getDiaries(clickListener.adapter);
        int index = diaries.indexOf(clickListener.diary);
        if (index >= 0) {
            diaries.remove(index);
            clickListener.adapter.notifyItemRemoved(index);
        }

        // The server request is sent even when the diary was no longer in the list; its result
        // only shows a toast and never restores the row.
        DiaryAdapter.deleteItem(clickListener.adapter, clickListener.diary.getId());
    }
}
