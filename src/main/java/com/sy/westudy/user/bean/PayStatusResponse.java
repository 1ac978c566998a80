/*
 * Pairs a status code and message with a nested Data holding a single order status string; getData
 * is null when no data was filled.
 */
package com.sy.westudy.user.bean;

public class PayStatusResponse {
    private int code;
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /** State of one order, e.g. "PAY_SUCCESS". */
    public static class Data {
        private String orderStatus;

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
