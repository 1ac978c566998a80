/*
 * Posts a high-importance notification that the user has left a study room, showing the room name,
 * an HH:mm time and a reason taken from RoomExitReason. Tapping it opens MainActivity with a
 * marker extra. Nothing is shown when the user has turned off notifications for the app.
 */
package com.sy.westudy.live;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sy.westudy.MainActivity;
import com.sy.westudy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class NotificationHelper {

    @NotNull private static final String CHANNEL_ID = "westudy_room_exit";
    @NotNull private static final String CHANNEL_NAME = "自习室状态";
    /**
     * A fixed id, so each new exit notice replaces the one before instead of adding to it.
     */
    private static final int NOTIFICATION_ID = 20261111;

    @NotNull
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {}

    /**
     * Notification channels exist only on Android 8.0 (API 26) and later; on older versions
     * nothing is created and the builder's priority is used instead.
     */
    private void createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("被移出自习室、自习室关闭等状态提醒");
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            Object service = ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager manager = service instanceof NotificationManager ? (NotificationManager) service : null;
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    public void showRoomExit(
            @NotNull Context context,
            @NotNull String roomName,
            @NotNull RoomExitReason reason,
            long timestamp
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(roomName, "roomName");
        Intrinsics.checkNotNullParameter(reason, "reason");

        Context app = context.getApplicationContext();
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);

        // Returns before creating the channel when notifications are disabled, so nothing is
        // registered in that case.
        if (!manager.areNotificationsEnabled()) {
            return;
        }

        Intrinsics.checkNotNullExpressionValue(app, "app");
        createChannel(app);

        String timeText;
        // Formats the epoch milliseconds in the device's time zone, for example 14:05. If
        // formatting throws, the time text is left empty.
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeText = format.format(new Date(timestamp));
        } catch (Throwable e) {
            timeText = "";
        }

        Intent intent = new Intent(app, MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
        // NEW_TASK is needed because the intent starts from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_room_exit_notice", true);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notice shares one PendingIntent
        // whose extras are refreshed each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                app,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // For room "A" at 14:05 this gives "「A」· 14:05 · " followed by the reason's short text.
        String shortText = "「" + roomName + "」· " + timeText + " · " + reason.getShortText();
        String detailText = "你已离开「" + roomName + "」\n"
                + "时间：" + timeText + "\n"
                + "原因：" + reason.getDetailText() + "\n"
                + "点开查看完整说明";

        Notification notification = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_notification_small)
                .setContentTitle("已离开自习室")
                .setContentText(shortText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(detailText))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();

        // A SecurityException from notify, such as when posting is not permitted, is swallowed so
        // the caller never sees it.
        try {
            manager.notify(NOTIFICATION_ID, notification);
        } catch (SecurityException ignored) {
        }
    }
}
