/*
 * Opens DiaryDetailActivity for the diary whose id was captured when a received diary or comment
 * row was bound.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;

public class ReceivedDiaryClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public ReceivedDiaryClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * The id must parse as an int. "123" starts the activity with diaryId 123, while a null or
     * non-numeric id makes parseInt throw NumberFormatException, which is caught so that the tap
     * opens nothing.
     */
    static final void performClick(ReceivedDiaryClickListener receivedDiaryClickListener, View view) {
        // 跳转到日记详情页面
        int diaryId;
        try {
            diaryId = Integer.parseInt(receivedDiaryClickListener.contentId);
        } catch (NumberFormatException e) {
            return;
        }
                        
        Intent deitt = new Intent(receivedDiaryClickListener.adapter.activity, DiaryDetailActivity.class);
        deitt.putExtra("diaryId", diaryId);
        receivedDiaryClickListener.adapter.activity.startActivity(deitt);
    }

}
