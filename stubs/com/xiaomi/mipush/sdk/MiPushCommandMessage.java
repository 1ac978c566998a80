// Stand-in for Xiaomi's MiPushCommandMessage (MiPush SDK, not served): the getters the app reads.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private final List<String> commandArguments = new ArrayList<>();
    /**
     * Never set here, so it stays 0, which MiPush uses as its success code.
     */
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + "}";
    }
}
