/*
 * Reply pairing an int code with a DakaGroupDetailData. It has getters only.
 */
package com.sy.westudy.group.bean;

public class DakaGroupDetailResponse {
    private int code;
    private DakaGroupDetailData data;

    public int getCode() {
        return code;
    }

    public DakaGroupDetailData getData() {
        return data;
    }
}
