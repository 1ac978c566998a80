/*
 * Opens the personal info screen of the sender when the avatar on an own room-share card is
 * tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class ShareProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public ShareProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * Long.parseLong needs a numeric fromUserId: "77" passes userId 77L, and a non-numeric value
     * throws NumberFormatException out of the click.
     */
    static final void performClick(ShareProfileClickListener shareProfileClickListener, View view) {
        Intent intent = new Intent(shareProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(shareProfileClickListener.message.getFromUserId()));
        shareProfileClickListener.adapter.activity.startActivity(intent);
    }

}
