// Stand-in for FFmpegKit's FFmpegSession (not served): the command and its return code.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String command;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;

    FFmpegSession(String command) {
        this.command = command;
    }

    void complete(ReturnCode code, String failure) {
        this.failStackTrace = failure;
        this.returnCode = code;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "FFmpegSession{command='" + command + "', returnCode=" + returnCode + ", failStackTrace='" + failStackTrace + "'}";
    }
}
