/*
 * Joins the room shared in a received share card when the card is tapped, through
 * ChatAdapter.startRoom.
 */
package message.adapter;

import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;

public class ShareRoomClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public ShareRoomClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * contentId is parsed as the room id with Integer.parseInt, and a null or non-numeric value
     * throws NumberFormatException, which is not caught here.
     */
    static final void performClick(ShareRoomClickListener shareRoomClickListener, View view) {
        ChatAdapter adapter = shareRoomClickListener.adapter;
        adapter.startRoom(Integer.parseInt(shareRoomClickListener.message.getContentId()), adapter.currentUserId);
    }

}
