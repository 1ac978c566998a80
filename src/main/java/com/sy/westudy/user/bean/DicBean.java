/*
 * A text value paired with a boxed Long id, which may be null.
 */
package com.sy.westudy.user.bean;

public class DicBean {
    private String data;
    private Long id;

    public String getData() {
        return data;
    }

    public Long getId() {
        return id;
    }
}
