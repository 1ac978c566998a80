/*
 * Handles a tap on an own check-in group card by keeping the adapter and the group id and passing
 * both to ChatAdapter.loadDakaGroupDetail.
 */
package message.adapter;

import android.view.View;

public class DakaGroupClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public DakaGroupClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * The user id is currentUserId read at tap time as a decimal string, "-1" when preferences
     * held none.
     */
    private static final void performClick(DakaGroupClickListener dakaGroupClickListener, View view) {
        ChatAdapter adapter = dakaGroupClickListener.adapter;
        adapter.loadDakaGroupDetail(dakaGroupClickListener.contentId, String.valueOf(adapter.currentUserId));
    }

}
