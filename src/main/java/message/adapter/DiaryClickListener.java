/*
 * Opens DiaryDetailActivity for the diary whose id was captured when an own diary or comment row
 * was bound.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;

public class DiaryClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public DiaryClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * The id must parse as an int. "123" starts the activity with diaryId 123, while a null or
     * non-numeric id makes parseInt throw NumberFormatException, which is caught so that the tap
     * simply does nothing.
     */
    static final void performClick(DiaryClickListener diaryClickListener, View view) {
        // 跳转到日记详情页面
        int diaryId;
        try {
            diaryId = Integer.parseInt(diaryClickListener.contentId);
        } catch (NumberFormatException e) {
            return;
        }
                        
        Intent deitt = new Intent(diaryClickListener.adapter.activity, DiaryDetailActivity.class);
        deitt.putExtra("diaryId", diaryId);
        diaryClickListener.adapter.activity.startActivity(deitt);
    }

}
