/*
 * Runs only long enough to read a room id from the launching link, store it in a static field and
 * hand off. It finishes without showing any content. The id comes from the roomId query parameter,
 * or else from the last path segment. Anything missing or not an integer becomes 0.
 */
package com.sy.westudy.jpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens a study room from a link (for example westudy://room?roomId=123). The room id is kept in
 * {@link #roomId}: a running app is told with event 32 (MessageEvent.openRoom); otherwise the app
 * starts at the launcher with "open_room", and MainActivity opens the room once it is up.
 */
public class DeeplinkWeStudyActivity extends Activity {
    public static int roomId;

    public static int getPendingRoomId() {
        return roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String value = data == null ? null : data.getQueryParameter("roomId");
        if (value == null && data != null) {
            // Used only when the query has no roomId. A link whose path ends in 45 and has no
            // roomId parameter gives 45.
            value = data.getLastPathSegment();
        }
        try {
            // trim lets " 45 " parse as 45. Text such as "4a" throws and is caught below, so it
            // gives 0.
            roomId = value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            roomId = 0;
        }
        if (MainApplication.isAppInForeground()) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.openRoom));
        } else {
            Intent intent = new Intent(this, LoginSelectionPage.class);
            intent.putExtra("open_room", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Both branches reach finish, so this screen never stays on the back stack.
        finish();
    }
}
