// Stand-in for JPush's JPushMessage (cn.jiguang.sdk:jpush, not served): a type the callbacks pass.
package cn.jpush.android.api;

public class JPushMessage {
}
