/*
 * Handles a tap on a received check-in group card by passing the captured group id to
 * ChatAdapter.loadDakaGroupDetail.
 */
package message.adapter;

import android.view.View;

public class ReceivedDakaGroupClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public ReceivedDakaGroupClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * currentUserId is read when tapped and sent as a decimal string, so 42 becomes "42".
     */
    static final void performClick(ReceivedDakaGroupClickListener receivedDakaGroupClickListener, View view) {
        ChatAdapter adapter = receivedDakaGroupClickListener.adapter;
        adapter.loadDakaGroupDetail(receivedDakaGroupClickListener.contentId, String.valueOf(adapter.currentUserId));
    }

}
