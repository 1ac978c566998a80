/*
 * Opens the personal info screen of the sender when the avatar on an own text row is tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class TextProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public TextProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * Long.parseLong turns fromUserId "77" into userId 77L; a null or non-numeric id throws
     * NumberFormatException out of the click.
     */
    static final void performClick(TextProfileClickListener textProfileClickListener, View view) {
        Intent intent = new Intent(textProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(textProfileClickListener.message.getFromUserId()));
        textProfileClickListener.adapter.activity.startActivity(intent);
    }

}
