/*
 * Pairs a status code with a list of VipPriceItemData price entries.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class VipPriceResponse {
    private int code;
    private List<VipPriceItemData> data;

    public int getCode() {
        return code;
    }

    public List<VipPriceItemData> getData() {
        return data;
    }
}
