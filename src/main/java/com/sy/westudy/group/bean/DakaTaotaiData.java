/*
 * Holds two boxed counts, taotai and total, each null while unset.
 */
package com.sy.westudy.group.bean;

public class DakaTaotaiData {
    private Integer taotai;
    private Integer total;

    public Integer getTaotai() {
        return taotai;
    }

    public Integer getTotal() {
        return total;
    }
}
