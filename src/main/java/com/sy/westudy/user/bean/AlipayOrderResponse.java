/*
 * Wraps a result code and the order Data. Without setters, only reflection fills the fields.
 */
package com.sy.westudy.user.bean;

public class AlipayOrderResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    /**
     * Returns null when no order was set, so callers must check it before reading the order
     * string.
     */
    public Data getData() {
        return data;
    }

    /** The Alipay order: the signed order string for the SDK and the merchant's trade number. */
    public static class Data {
        private String body;
        private String outTradeNo;

        public String getBody() {
            return body;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
