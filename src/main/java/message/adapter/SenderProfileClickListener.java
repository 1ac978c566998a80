/*
 * Opens the personal info screen of the sender when the avatar on a received diary or comment row
 * is tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class SenderProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public SenderProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        performClick(this, view);
    }
    /**
     * fromUserId is parsed with Long.parseLong, so "77" passes userId 77L; a null or non-numeric
     * id throws NumberFormatException from the click.
     */
    static final void performClick(SenderProfileClickListener senderProfileClickListener, View view) {
        Intent intent = new Intent(senderProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(senderProfileClickListener.message.getFromUserId()));
        senderProfileClickListener.adapter.activity.startActivity(intent);
    }

}
