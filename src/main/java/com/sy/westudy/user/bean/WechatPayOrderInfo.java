/*
 * WeChat Pay order fields, all kept as strings: app id, partner id, prepay id, nonce, package
 * value, timestamp, sign and the out trade number.
 */
package com.sy.westudy.user.bean;

public class WechatPayOrderInfo {
    private String appid;
    private String noncestr;
    private String outTradeNo;
    /**
     * package is a reserved word in Java, so the field cannot use that name.
     */
    private String packages;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPackages() {
        return packages;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
