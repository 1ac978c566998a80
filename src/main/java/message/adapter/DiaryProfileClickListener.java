/*
 * Opens the personal info screen of the sender when the avatar on an own diary or comment row is
 * tapped.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class DiaryProfileClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final SocketMessage message;
    public DiaryProfileClickListener(ChatAdapter adapter, SocketMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        performClick(this, v);
    }
    /**
     * fromUserId goes through Long.parseLong, so it must be numeric; "77" passes userId 77L, and a
     * non-numeric value throws NumberFormatException out of the click.
     */
    static final void performClick(DiaryProfileClickListener diaryProfileClickListener, View view) {
        // 头像点击 - 跳转到消息发送者的个人主页
        Intent intent = new Intent(diaryProfileClickListener.adapter.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(diaryProfileClickListener.message.getFromUserId()));
        diaryProfileClickListener.adapter.activity.startActivity(intent);
    }

}
