/*
 * Holds one user's profile as mutable fields, each with a plain getter and setter, and checks
 * nothing on write. Numeric fields default to 0 and strings to null until set. The exception is
 * roomId, which is boxed and read through getRoomId, so callers get 0 instead of null.
 * isFirstLogin is the only method with logic: it parses createTime and compares it with the device
 * clock, so its answer depends on when it is called.
 */
package com.sy.westudy.user.bean;

import android.text.TextUtils;
import android.util.Log;

import com.sy.westudy.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalInfo {
    /**
     * The log tag is "WS-" followed by the simple name of WXEntryActivity, so the isFirstLogin log
     * lines appear under that class's tag rather than this one's.
     */
    private static final String TAG = "WS-" + WXEntryActivity.class.getSimpleName();
    private int age;                          // 年龄
    private String appOpenId;                 // 小程序openId
    private int avatarAuditStatus;            // 头像审核状态
    private String avatarUrl;                 // 用户头像
    private String backgroundUrl;            // 个人中心背景图
    private String birthday;                  // 生日
    private int blackStatus;                  // 拉黑状态
    /**
     * Apart from roomId, this is the only field that logic in this class reads; it is kept as text
     * and parsed again on each isFirstLogin call.
     */
    private String createTime;                // 创建时间
    private int currentLearnTargetId;         // 当前学习目标ID
    private String currentLearnTargetName;    // 当前学习目标名称
    private String deviceId;                  // 设备ID
    private int diaryCount;                   // 日记数量
    private int fansCount;                    // 粉丝数量
    private int followCount;                  // 关注数量
    private int friendCount;                  // 好友数量
    /**
     * Held as long, while most other counts and ids here are int.
     */
    private long id;                            // 用户ID
    private String identity;                  // 身份标识
    private String identityName;              // 身份名称
    private String inviteCode;                // 邀请码
    /**
     * The relationship and state flags here are plain ints; this class stores whatever value is
     * set and gives them no meaning of its own.
     */
    private int isFans;                       // 是否为粉丝关系
    private int isFriend;                     // 是否为好友关系
    private int isMinor;                      // 是否为未成年人
    private int leave;                        // 下线状态
    private int loggedIn;                     // 登录状态
    private int minorsMode;                   // 未成年人模式
    private String name;                      // 真实姓名
    private String phone;                     // 手机号
    /**
     * Stored as float; whatever scale it uses is set by the caller and not checked here.
     */
    private float profileComplete;             // 资料完整度
    private String quotations;                // 个人签名
    private int realPersonVerified;           // 真人验证状态
    /**
     * A boxed Long, the only nullable number here; it stays null until setRoomId is called.
     */
    private Long     roomId;                    // 房间ID
    private int      sex;                       // 性别
    private int      snapshot;                  // 快照类型
    private String   startLearnTime;            // 开始学习时间
    private int      status;                    // 用户状态
    private int      studyCount;                // 学习次数
    /**
     * A float like profileComplete; no unit conversion happens in this class.
     */
    private float    studyHours;                // 学习时长
    private int      targetDays;                // 目标天数
    private int      type;                      // 账号类型
    private String   unionId;                   // 微信unionId
    private String   username;                  // 账号名

    private int      verified;                  // 是否实名认证
    /**
     * Kept as a string that nothing in this class parses, unlike createTime.
     */
    private String vipExpireDate; // 会员过期时间
    private int vipStatus; // 会员身份

    public int getAge() {
        return age;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public int getAvatarAuditStatus() {
        return avatarAuditStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentLearnTargetId() {
        return currentLearnTargetId;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public long getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsFans() {
        return isFans;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsMinor() {
        return isMinor;
    }

    public int getLeave() {
        return leave;
    }

    public int getLoggedIn() {
        return loggedIn;
    }

    public int getMinorsMode() {
        return minorsMode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public float getProfileComplete() {
        return profileComplete;
    }

    public String getQuotations() {
        return quotations;
    }

    public int getRealPersonVerified() {
        return realPersonVerified;
    }

    /**
     * Unboxes roomId and maps null to 0, so an unset room and a room id of 0 look the same to
     * callers. Returning the field directly would throw NullPointerException on null.
     */
    public long getRoomId() {
        return roomId == null ? 0 : roomId;
    }

    public int getSex() {
        return sex;
    }

    public int getSnapshot() {
        return snapshot;
    }

    public String getStartLearnTime() {
        return startLearnTime;
    }

    public int getStatus() {
        return status;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public float getStudyHours() {
        return studyHours;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public int getType() {
        return type;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUsername() {
        return username;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public int getVipStatus() {
        return vipStatus;
    }


    // 判断是否为首次登录
    public boolean isFirstLogin() {
        // Logs before the check, so a null name or createTime prints as the text "null".
        Log.i(TAG, "user " + name + " create time is :" + createTime);
        // TextUtils.isEmpty is true for both null and "", so a missing createTime skips straight
        // to false.
        if (!TextUtils.isEmpty(createTime)) {
            // Creates a new formatter per call; SimpleDateFormat holds parse state and is not
            // thread-safe, so a local instance avoids sharing. The pattern is read in the device's
            // default time zone, so createTime is taken as local time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Stays 0 if parsing fails. Now minus 0 is then the whole epoch offset, far above the
            // window, so an unparseable createTime gives false.
            long time = 0;
            try {
                // DateFormat.parse reads from the start of the string and may ignore trailing
                // text, so a value with extra characters after the seconds can still parse.
                time = df.parse(createTime).getTime();
            } catch (ParseException e) {
                // Logs and falls through rather than rethrowing, so a bad createTime never leaves
                // this method as an exception.
                Log.w(TAG, "parse create time error, create time is " + createTime);
            }
            // 创建时间在两分钟内，则认为是首次登录
            if (System.currentTimeMillis() - time < 2 * 60 * 1000) {
                return true;
            }
        }
        // Reached when createTime is null, empty, unparseable or older than the window.
        return false;
    }

    /**
     * Despite the is prefix, this returns the stored int unchanged rather than a boolean.
     */
    public int isVerified() {
        return verified;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public void setAvatarAuditStatus(int avatarAuditStatus) {
        this.avatarAuditStatus = avatarAuditStatus;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    /**
     * isFirstLogin expects this value in yyyy-MM-dd HH:mm:ss form; any other form fails to parse
     * and makes isFirstLogin return false.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentLearnTargetId(int currentLearnTargetId) {
        this.currentLearnTargetId = currentLearnTargetId;
    }

    public void setCurrentLearnTargetName(String currentLearnTargetName) {
        this.currentLearnTargetName = currentLearnTargetName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsMinor(int isMinor) {
        this.isMinor = isMinor;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public void setLoggedIn(int loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setMinorsMode(int minorsMode) {
        this.minorsMode = minorsMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfileComplete(float profileComplete) {
        this.profileComplete = profileComplete;
    }

    public void setQuotations(String quotations) {
        this.quotations = quotations;
    }

    public void setRealPersonVerified(int realPersonVerified) {
        this.realPersonVerified = realPersonVerified;
    }

    /**
     * Takes a primitive long, which is boxed on store, so after any call roomId is non-null and
     * getRoomId returns the given value.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSnapshot(int snapshot) {
        this.snapshot = snapshot;
    }

    public void setStartLearnTime(String startLearnTime) {
        this.startLearnTime = startLearnTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public void setStudyHours(float studyHours) {
        this.studyHours = studyHours;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVipExpireDate(String vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
