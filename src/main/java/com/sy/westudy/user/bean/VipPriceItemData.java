/*
 * Holds one priced membership option with its ids, month counts, prices, discount, coupon data and
 * display fields, each behind a plain getter and setter. Numeric fields are primitives that
 * default to 0, except couponId and couponExpireTime, which are boxed Long and stay null until
 * set. No method computes or checks a price; any relation between price, originalPrice, discount
 * and couponPrice is left to the caller.
 */
package com.sy.westudy.user.bean;

/**
 * 会员价格项数据
 */
public class VipPriceItemData {
    private int type;              // 类型
    private int id;           // 价格项id
    private int months;           // 月份
    private int monthTime;        // 月份时长
    private String name;          // 名称
    /**
     * Prices are float, so decimal amounts are kept only as the nearest binary value; 0.1f, for
     * instance, is not exactly one tenth.
     */
    private float originalPrice;  // 原价
    private float price;          // 现价
    private int discount;       // 折扣
    private float couponPrice;    // 优惠券金额
    private int color;          // 颜色
    private String content;        // 描述内容
    private String recommendText;  // 推荐文本
    /**
     * selected is an int rather than a boolean; this class stores whatever value the setter gets.
     */
    private int selected;         // 是否选中
    /**
     * Boxed, so unboxing a null couponId or couponExpireTime throws NullPointerException.
     */
    private Long couponId;
    private Long couponExpireTime;

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public Long getCouponExpireTime() {
        return couponExpireTime;
    }

    public Long getCouponId() {
        return couponId;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    /**
     * Widens the int field to float on return, so a stored 8 comes back as 8.0f, while setDiscount
     * still takes an int.
     */
    public float getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public int getMonthTime() {
        return monthTime;
    }

    public int getMonths() {
        return months;
    }

    public String getName() {
        return name;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public int getSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponExpireTime(Long couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonthTime(int monthTime) {
        this.monthTime = monthTime;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
