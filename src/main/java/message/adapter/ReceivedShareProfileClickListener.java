/*
 * Opens the personal info screen of the sender when the avatar on a received room-share card is
 * tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class ReceivedShareProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public ReceivedShareProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * Long.parseLong requires a numeric fromUserId, so "77" passes userId 77L, while a null or
     * non-numeric value throws NumberFormatException out of the click.
     */
    static final void performClick(ReceivedShareProfileClickListener receivedShareProfileClickListener, View view) {
        Intent intent = new Intent(receivedShareProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(receivedShareProfileClickListener.message.getFromUserId()));
        receivedShareProfileClickListener.adapter.activity.startActivity(intent);
    }

}
