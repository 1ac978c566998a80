/*
 * Holds shared message string constants; the private constructor keeps the class from being
 * instantiated.
 */
package com.sy.westudy.message.bean;

public final class MessageConstants {
    /** Marker text sent as the message body of an image message (contentType "3"); lists show it as "[图片]". */
    public static final String ERROR_SUFFIX = "[image]";

    private MessageConstants() {
    }
}
