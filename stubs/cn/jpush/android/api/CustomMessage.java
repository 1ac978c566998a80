// Stand-in for JPush's CustomMessage (cn.jiguang.sdk:jpush, not served): the field the app reads.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
