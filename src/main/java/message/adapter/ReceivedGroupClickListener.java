/*
 * Handles a tap on a received ordinary group card by passing the captured group id to
 * ChatAdapter.loadGroupInfo.
 */
package message.adapter;

import android.view.View;

public class ReceivedGroupClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public ReceivedGroupClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * currentUserId is read at tap time and sent as its decimal string, "-1" when no id was
     * stored.
     */
    static final void performClick(ReceivedGroupClickListener receivedGroupClickListener, View view) {
        ChatAdapter adapter = receivedGroupClickListener.adapter;
        adapter.loadGroupInfo(receivedGroupClickListener.contentId, String.valueOf(adapter.currentUserId));
    }

}
