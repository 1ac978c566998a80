/*
 * Declares four remote event kinds: joined, left, reconnecting and network error.
 */
package com.sy.westudy.live.openvidunewapi.model;

public enum RemoteEventType {
    JOINED,
    LEFT,
    RECONNECTING,
    NETWORK_ERROR
}
