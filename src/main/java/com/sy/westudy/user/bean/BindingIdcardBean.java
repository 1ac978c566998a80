/*
 * Carries one identity binding record: personal details, three image URLs, status numbers and a
 * user id. Every field except isNeedIdNo is public, so code can read or write it directly as well
 * as through the getters and setters, and both paths touch the same storage. No method validates
 * or converts anything. The int and long fields default to 0 and the String fields default to
 * null.
 */
package com.sy.westudy.user.bean;

public class BindingIdcardBean {
    public String address;
    public int age;
    public int ageGroup;
    /**
     * faceStatus and status are plain ints, so a record that never had them set reports 0, the
     * same as an explicit 0.
     */
    public int faceStatus;
    public String fanmianUrl;
    public int id;
    public String idNo;
    public int isShow;
    /**
     * The only private field. It is reached only through getisNeedIdNo and setisNeedIdNo, whose
     * lower-case "is" differs from the other accessor names, so search for those exact names when
     * looking for its users.
     */
    private String isNeedIdNo;
    public String name;
    public String phone;
    public String reason;
    public String sex;
    public String shouchiUrl;
    public int status;
    public long userId;
    public String zhengmianUrl;

    public String getAddress() {
        return this.address;
    }

    public int getAge() {
        return this.age;
    }

    public int getAgeGroup() {
        return this.ageGroup;
    }

    public int getFaceStatus() {
        return this.faceStatus;
    }

    public String getFanmianUrl() {
        return this.fanmianUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public int getIsShow() {
        return this.isShow;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getReason() {
        return this.reason;
    }

    public String getSex() {
        return this.sex;
    }

    public String getShouchiUrl() {
        return this.shouchiUrl;
    }

    public int getStatus() {
        return this.status;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getZhengmianUrl() {
        return this.zhengmianUrl;
    }

    public String getisNeedIdNo() {
        return this.isNeedIdNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setFanmianUrl(String fanmianUrl) {
        this.fanmianUrl = fanmianUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * This is the only setter that writes userId. There is no setUserId, so callers use
     * setIdUserId or assign the public field.
     */
    public void setIdUserId(long userId) {
        this.userId = userId;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShouchiUrl(String shouchiUrl) {
        this.shouchiUrl = shouchiUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setZhengmianUrl(String zhengmianUrl) {
        this.zhengmianUrl = zhengmianUrl;
    }

    public void setisNeedIdNo(String isNeedIdNo) {
        this.isNeedIdNo = isNeedIdNo;
    }
}
