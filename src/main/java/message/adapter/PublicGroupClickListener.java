/*
 * Handles a tap on an own ordinary group card by passing the captured group id to
 * ChatAdapter.loadGroupInfo.
 */
package message.adapter;

import android.view.View;

public class PublicGroupClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String contentId;
    public PublicGroupClickListener(ChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * currentUserId is read at tap time, not bind time, and sent as its decimal string.
     */
    static final void performClick(PublicGroupClickListener publicGroupClickListener, View view) {
        ChatAdapter adapter = publicGroupClickListener.adapter;
        adapter.loadGroupInfo(publicGroupClickListener.contentId, String.valueOf(adapter.currentUserId));
    }

}
