/*
 * Opens the personal info screen of the sender when the avatar on a received text row is tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class SharedTextProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public SharedTextProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * fromUserId must be numeric for Long.parseLong: "77" passes userId 77L, while a null or
     * non-numeric id throws NumberFormatException from the click.
     */
    static final void performClick(SharedTextProfileClickListener sharedTextProfileClickListener, View view) {
        Intent intent = new Intent(sharedTextProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(sharedTextProfileClickListener.message.getFromUserId()));
        sharedTextProfileClickListener.adapter.activity.startActivity(intent);
    }

}
