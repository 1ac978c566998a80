// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush, not served): the fields the app reads.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
    public String notificationTitle;
    public String notificationContent;
    public String notificationLargeIcon;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
