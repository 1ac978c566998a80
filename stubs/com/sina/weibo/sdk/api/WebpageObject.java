// Stand-in for the old Weibo SDK 4.x WebpageObject (not served): the fields the app fills.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;
}
