/*
 * Joins the room shared in an own share card when the card is tapped, through
 * ChatAdapter.startRoom.
 */
package message.adapter;

import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;

public class RoomJoinClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public RoomJoinClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * contentId is the room id and must fit Integer.parseInt; a null or non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    static final void performClick(RoomJoinClickListener roomJoinClickListener, View view) {
        ChatAdapter adapter = roomJoinClickListener.adapter;
        adapter.startRoom(Integer.parseInt(roomJoinClickListener.message.getContentId()), adapter.currentUserId);
    }

}
