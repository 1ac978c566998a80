/*
 * Opens the personal info screen of the sender when the avatar on a received group card is tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class ReceivedProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public ReceivedProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * fromUserId must be a numeric string for Long.parseLong; "77" gives userId 77L, and anything
     * else throws NumberFormatException from the click.
     */
    static final void performClick(ReceivedProfileClickListener receivedProfileClickListener, View view) {
        Intent intent = new Intent(receivedProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(receivedProfileClickListener.message.getFromUserId()));
        receivedProfileClickListener.adapter.activity.startActivity(intent);
    }
}
