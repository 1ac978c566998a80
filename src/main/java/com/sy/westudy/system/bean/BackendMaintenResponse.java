package com.sy.westudy.system.bean;

/** Response of UpgradeApi.getUpgradeInfo(): code 0 carries the maintenance state in data. */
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
