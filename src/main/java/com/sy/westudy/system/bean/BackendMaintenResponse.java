/*
 * Wraps a result code and one BackendMaintenData. getData returns null until something sets the
 * field.
 */
package com.sy.westudy.system.bean;

public class BackendMaintenResponse {
    private int code;
    private BackendMaintenData data;

    public int getCode() {
        return code;
    }

    public BackendMaintenData getData() {
        return data;
    }
}
