package app.api;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.AdIsShowResponse;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.AlipayOrderResponse;
import com.sy.westudy.user.bean.AppNoticeListResponse;
import com.sy.westudy.user.bean.AppNoticeResponse;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.BindingIdcardData;
import com.sy.westudy.user.bean.BlackResponse;
import com.sy.westudy.user.bean.CanSpeakResult;
import com.sy.westudy.user.bean.CheckInResponse;
import com.sy.westudy.user.bean.CheckInviteCodeResponse;
import com.sy.westudy.user.bean.DailyTaskResponse;
import com.sy.westudy.user.bean.EventListResponse;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.user.bean.FollowResponse;
import com.sy.westudy.user.bean.FriendAllResponse;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.HomeItemResponse;
import com.sy.westudy.user.bean.InviteCodeListResponse;
import com.sy.westudy.user.bean.InviteDicResponse;
import com.sy.westudy.user.bean.InviteFillStatusResponse;
import com.sy.westudy.user.bean.LearnDurationRankResponse;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.MinorsModeDisableResponse;
import com.sy.westudy.user.bean.MinorsModeEnableResponse;
import com.sy.westudy.user.bean.MinorsModeGuardianBindResponse;
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyResponse;
import com.sy.westudy.user.bean.MinorsModeHeartbeatResponse;
import com.sy.westudy.user.bean.MinorsModePasswordResetCheckResponse;
import com.sy.westudy.user.bean.MinorsModePasswordResetConfirmResponse;
import com.sy.westudy.user.bean.MinorsModePasswordVerifyResponse;
import com.sy.westudy.user.bean.PayStatusResponse;
import com.sy.westudy.user.bean.PayWayResponse;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.PrivilegeResponse;
import com.sy.westudy.user.bean.RealPersonVerifyResponse;
import com.sy.westudy.user.bean.RegisterResponse;
import com.sy.westudy.user.bean.ScoreSignInRecordResponse;
import com.sy.westudy.user.bean.SetPasswordBean;
import com.sy.westudy.user.bean.SignInRecordResponse;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.user.bean.UpdateDurationOfStudyBean;
import com.sy.westudy.user.bean.UploadAvatarResponse;
import com.sy.westudy.user.bean.UserFeedbackListResponse;
import com.sy.westudy.user.bean.UserGroupResponse;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.user.bean.VersionResponse;
import com.sy.westudy.user.bean.VipPriceResponse;
import com.sy.westudy.user.bean.WechatPayOrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

/**
 * 学伴接口
 */
public interface WestudyApi {

    /**
     * 获取验证码
     */
    @GET("westudy-user/users/send/verify/code")
    Call<LoginResponse> sendVerifyCode(
            @Query("phoneStr") String phoneNumber,
            @Query("reprtContent") String reportContent);

    /**
     *点击统计接口
     */
    @POST("westudy-user/appNotice/{id}/click")
    Call<LoginResponse> clickAppNotice(@Path("id") Long id);

    /**
     * 获取Banner信息
     */
    @GET("westudy-user/appNotice/banner")
    Call<AppNoticeResponse> getAppNoticeBanner(
            @Query("platform") Integer type,
            @Query("version") String version);

    /**
     * 获取当前公告信息
     */
    @GET("westudy-user/appNotice/current")
    Call<AppNoticeListResponse> getCurrentAppNotices(
            @Query("platform") Integer type,
            @Query("version") String version);

    /**
     * 关闭Banner
     */
    @POST("westudy-user/appNotice/{id}/bannerClose")
    Call<LoginResponse> closeAppNoticeBanner(@Path("id") Long id);


    /**
     * 通过密码登陆
     */
    @POST("westudy-user/users/pwd-login")
    Call<LoginResponse> loginWithPassword(@Body RequestBody body);

    /**
     * 通过验证码
     */
    @POST("westudy-user/users/code-login")
    Call<LoginResponse> loginWithCode(@Body RequestBody body);

    /**
     * 微信小程序快速登录
     */
    @POST("westudy-user/users/mp-login")
    Call<LoginResponse> loginWithMp(@Body RequestBody body);

    /**
     * 注册或者登录
     */
    @POST("westudy-user/users/register-login")
    Call<RegisterResponse> registerOrLogin(@Body RequestBody body);

    /**
     * 退出登录
     */
    @GET("westudy-user/users/logout")
    Call<LoginResponse> logout();

    /**
     * 注销
     */
    @GET("westudy-user/users/logoff")
    Call<LoginResponse> logoff();

    /**
     * 更新pushId
     */
    @PUT("westudy-user/users/pushId")
    Call<PersonalInfoResponse> updatePushId(@Query("pushId") String pushId);

    /**
     * 上报设备信息接口
     */
    @PUT("westudy-user/users/device/{deviceId}")
    Call<PersonalInfoResponse> updateDevice(@Path("deviceId") String deviceId,
                                            @Query("pushId") String pushId);

    /**
     * 上报appStatus 和平台
     */
    @POST("westudy-user/users/app-status/report")
    Call<BaseStringResponse> reportAppStatus(@Query("appStatus") Integer appStatus,
                                             @Query("platform") Integer platform);
    /**
     * 绑定手机号
     */
    @POST("westudy-user/users/bindingPhone")
    Call<LoginResponse> bindPhone(@Body RequestBody body);

    /**
     * 免打扰
     */
    @PUT("westudy-user/users/disturb")
    Call<Object> setDisturb(@Query("disturb") Integer disturb);

    /**
     * 获取指定用户的主页信息
     */
    @GET("westudy-user/users/homepage/{id}")
    Call<PersonalInfoResponse> getHomepage(@Path("id") Long id);

    /**
     * 用户查看自己的首页
     */
    @GET("westudy-user/users/homepage/self")
    Call<PersonalInfoResponse> getSelfHomepage();

    /**
     * 获取首页信息
     */
    @POST("westudy-user/homePage/index")
    Call<HomeItemResponse> queryHomePage(@Body RequestBody body);

    /**
     * 检查今天用户是否已经签到
     */
    @GET("westudy-user/signIn/checkIn/{userId}")
    Call<CheckInResponse> getCheckIn(@Path("userId") Long userId, @Query("signInDate") String currentTime);

    /**
     * 积分兑换VIP
     */
    @GET("/westudy-user/score/exchange4Vip/{userId}")
    Call<CheckInResponse> exchangeScoreForVip(@Path("userId") Long userId,
                                              @Query("userId") Long userId1,
                                              @Query("type") Integer type);

    /**
     * 添加目标
     */
    @POST("westudy-user/target/user/add/target")
    Call<AddTargetResponse> addTarget(@Body RequestBody body);

    /**
     * 删除目标
     */
    @POST("westudy-user/target/user/delete/target")
    Call<LoginResponse> deleteTarget(@Body RequestBody body);

    /**
     * 获取个人目标集合
     */
    @GET("westudy-user/target/item/list")
    Call<TargetResponse> getTargetItems(@Query("targetType") Integer targetType);

    /**
     * 获取签到记录
     */
    @GET("westudy-user/signIn/signInRecord/{userId}")
    Call<SignInRecordResponse> getSignInRecords(@Path("userId") Long userId);

    /**
     * 获取积分签到记录
     */
    @GET("westudy-user/score/list/{userId}")
    Call<ScoreSignInRecordResponse> getScoreSignInRecords(@Path("userId") Long userId,
                                                          @Query("page") Integer page,
                                                          @Query("pageSize") Integer pageSize);

    /**
     * 获取版本信息
     */
    @GET("/westudy-user/system/init")
    Call<VersionResponse> initSystem(@Query("app") String appType,
                                     @Query("version") String version);

    /**
     * 获取维护公告信息
     */
    @GET("westudy-user/system/tips")
    Call<VersionResponse> getSystemTips(@Query("app") String appType,
                                        @Query("version") String version);

    /**
     * 更新个人信息
     */
    @PUT("westudy-user/users/{id}")
    Call<PersonalInfoResponse> updatePersonalInfo(@Path("id") Long id,
                                                  @Body RequestBody body);

    /**
     * 获取学习时长汇总
     */
    @GET("westudy-user/study/user/sumnew")
    Call<UserLearnDuraSumResponse> getLearnDurationSum(@Query("date") String date);

    /**
     * 获取我的日历
     */
    @GET("westudy-user/study/user/studyinfo")
    Call<LearnLifeResponse> getLearnLife(@Query("date") String date);

    /**
     * 上传更新学习信息数据
     */
    @POST("westudy-user/study/user/studyinfo/update")
    Call<UpdateDurationOfStudyBean> updateStudyInfo(@Query("id") Long id,
                                                    @Query("status") Integer status,
                                                    @Query("studyMinutes") Integer studyMinutes);


    /**
     * 关注用户/取关
     */
    @POST("westudy-friend/user/follows")
    Call<FollowResponse> followUser(@Body RequestBody body);

    /**
     * 粉丝列表
     */
    @POST("westudy-friend/user/fans")
    Call<FansResponse> getFans(@Body RequestBody body);

    /**
     * 获取排序后的好友列表
     */
    @GET("westudy-friend/user/sortFriends")
    Call<FriendAllResponse> getSortedFriends(@Query("userId") Long userId);

    /**
     * 获取黑名单分页列表
     */
    @GET("westudy-friend/user/page/myBlacklist")
    Call<BlackResponse> getBlacklistPage(@Query("userId") Long userId,
                                                 @Query("page") Integer page,
                                                 @Query("pageSize") Integer pageSize);

    /**
     * 拉黑指定用户
     */
    @GET("westudy-friend/user/joinBlacklist")
    Call<LoginResponse> joinBlacklist(@Query("userId") Long userId,
                                          @Query("friendsUserId") Long friendsUserId);

    /**
     * 将指定用户从黑名单移出
     */
    @GET("westudy-friend/user/cancel/myBlack")
    Call<LoginResponse> cancelBlacklist(@Query("userId") Long userId,
                                       @Query("friendsUserId") Long friendsUserId);

    /**
     * 获取用户所在的群组
     */
    @GET("westudy-user/users/user/groups")
    Call<UserGroupResponse> getUserGroups(@Query("userId") Long userId);

    /**投诉接口
     */
    @POST("westudy-studyroom/complaint/common")
    Call<LoginResponse> submitComplaint(@Query("userId") Long userId,
                                        @Query("complaintType") Integer complaintType,
                                        @Query("complainedObjType") Integer complainedObjType,
                                        @Query("complainedUserId") Long complainedUserId,
                                        @Query("complainedGroupId") String complainedGroupId,
                                        @Query("content") String content,
                                        @Body RequestBody body);

    /**
     * 获取后台配置的邀请信息
     */
    @GET("westudy-user/dic/{code}")
    Call<InviteDicResponse> getInviteDic(@Path("code") String code);

    /**
     * 获取邀请码
     */
    @GET("westudy-user/invite/code/list")
    Call<InviteCodeListResponse> getInviteCodeList();

    /**
     * 校验邀请码
     */
    @GET("westudy-user/invite/check/{code}")
    Call<CheckInviteCodeResponse> checkInviteCode(@Path("code") String code);

    /**
     * 绑定邀请码
     */
    @GET("westudy-user/invite/relation/{code}")
    Call<BindInviteCodeResponse> bindInviteCode(@Path("code") String code);

    /**
     * 获取邀请码填写状态
     */
    @GET("westudy-user/invite/relation/status")
    Call<InviteFillStatusResponse> getInviteFillStatus();

    /**
     * 获取实名认证信息
     */
    @GET("westudy-user/idcard/status/{id}")
    Call<BindingIdcardData> getIdcardStatus(@Path("id") Long id);

    /**
     * 获取我已经实名的信息
     */
    @GET("westudy-user/idcard/info")
    Call<BindingIdcardData> getIdcardInfo();

    /**
     * 上传身份证
     */
    @POST("westudy-user/upload/IdCard")
    Call<UploadAvatarResponse> uploadIdCard(@Body RequestBody body);

    /**
     * 实名认证
     */
    @POST("westudy-user/idcard/auth")
    Call<BindingIdcardData> authIdcard(@Body RequestBody body);

    /**
     * 发送实名验证
     */
    @POST("westudy-user/idcard/auth/v2")
    Call<BindingIdcardData> authIdcardV2(@Body RequestBody body);

    /**
     * 实名认证检查
     */
    @POST("westudy-user/idcard/precheck")
    Call<CanSpeakResult> precheckIdcard();

    /**
     * 实名认证发起
     */
    @POST("westudy-user/idcard/face-verify")
    Call<RealPersonVerifyResponse> verifyRealPerson(@Body RequestBody body);

    /**
     * 上传头像Url
     */
    @POST("westudy-user/upload/avatar-url")
    Call<UploadAvatarResponse> uploadAvatarUrl(@Body RequestBody body);

    /**
     * 上传自习室封面
     */
    @POST("westudy-studyroom/upload/studyRoomCover")
    Call<UploadImgResponse> uploadStudyRoomCover(@Body RequestBody body);

    /**
     * 设置账号的密码
     */
    @POST("westudy-user/users/set-password")
    Call<SetPasswordBean> setPassword(@Body RequestBody body);

    /**
     * 获取支付方式
     */
    @GET("westudy-paycenter/pay/manage/android")
    Call<PayWayResponse> getPayWays();

    /**
     * 微信支付
     */
    @POST("westudy-paycenter/pay/wechat/create-order")
    Call<WechatPayOrderResponse> createWechatOrder(@Body RequestBody body);

    /**
     * 阿里支付
     */
    @POST("westudy-paycenter/pay/alipay/create-order")
    Call<AlipayOrderResponse> createAlipayOrder(@Body RequestBody body);

    /**
     * 支付状态
     */
    @GET("westudy-paycenter/order/status")
    Call<PayStatusResponse> getPayStatus(@Query("outTradeNo") String outTradeNo);

    /**
     * VIP会员价格列表
     */
    @GET("westudy-user/vip/cards/list")
    Call<VipPriceResponse> getVipCards();

    /**
     * VIP会员特权列表
     */
    @GET("westudy-user/vip/privilege/list")
    Call<PrivilegeResponse> getVipPrivileges();

    /**
     * VIP事件列表
     */
    @GET("westudy-user/vip/event/list")
    Call<EventListResponse> getVipEvents();

    /**
     * 获取VIP汇总信息
     */
    @GET("westudy-user/vip/gather")
    Call<UserVipGatherInfoResponse> getVipGatherInfo(@Query("userId") long userId);

    /**
     * 获取当前用户需要展示的弹框信息
     */
    @GET("westudy-user/ad/isShow/{userId}")
    Call<AdIsShowResponse> getAdIsShow(@Path("userId") Long userId);

    /**
     * 获取我的优惠券数量
     */
    @GET("westudy-user/coupon/my-count")
    Call<ResponseBody> getMyCouponCount();

    /**
     * 获取我的优惠券列表
     */
    @GET("westudy-user/coupon/my-list")
    Call<ResponseBody> getMyCoupons(@Query("status") Integer status);

    /**
     * 领取优惠券
     */
    @POST("westudy-user/coupon/receive")
    Call<ResponseBody> receiveCoupon(@Body RequestBody body);

    /**
     * 学伴意见反馈
     */
    @POST("westudy-user/feedback/submit")
    Call<BaseStringResponse> submitFeedback(@Body RequestBody body);

    /**
     * 我的反馈列表
     */
    @GET("westudy-user/feedback/myList")
    Call<UserFeedbackListResponse> getMyFeedbackList();

    /**
     * 我今天的总优学时长排行榜
     */
    @GET("westudy-user/study/user/today/total-learning/ranking")
    Call<LearnDurationRankResponse> getUserTodayTotalLearningRanking();

    /**
     * 我今天的直播优学时长排行榜
     */
    @GET("westudy-user/study/user/today/live-learning/ranking")
    Call<LearnDurationRankResponse> getUserTodayLiveRanking();

    /**
     * 我近7天总优学时长排行榜
     */
    @GET("westudy-user/study/user/7days/total-learning/ranking")
    Call<LearnDurationRankResponse> getUser7DaysTotalLearningRanking();

    /**
     * 我近7天直播优学时长排行榜
     */
    @GET("westudy-user/study/user/7days/live-learning/ranking")
    Call<LearnDurationRankResponse> getUser7DaysLiveRanking();

    /**
     * 好友今天直播时长排行榜
     */
    @GET("westudy-user/study/friend/today/live-learning/ranking")
    Call<LearnDurationRankResponse> getFriendTodayLiveRanking();

    /**
     * 好友近7天直播优学时长排行榜
     */
    @GET("westudy-user/study/friend/7days/live-learning/ranking")
    Call<LearnDurationRankResponse> getFriendLiveRanking7Days();

    /**
     * 获取直播中的好友列表
     */
    @GET("westudy-friend/user/friends/live/list")
    Call<FriendLiveResponse> getFriendsLiveList(
            @Query("userId") long userId,
            @Query("privateRoomInclusive") boolean isContainPrivate
    );

    /**
     * 每日任务
     */
    @GET("westudy-user/dailyTask/list/{userId}")
    Call<DailyTaskResponse> getDailyTasks(@Path("userId") Long userId,
                                          @Query("type") Integer type);

    /**
     * 获取用户日记分页列表
     */
    @GET("westudy-moments/moments/user/page")
    Call<DiaryListResponse> getUserDiaryPage (@Query("userId")Long userId,
                                               @Query("page")Integer page,
                                               @Query("pageSize")Integer pageSize);
    /**
     * 发起监护人人脸验证
     */
    @POST("westudy-user/minors-mode/guardian/face-verify")
    Call<MinorsModeGuardianFaceVerifyResponse> verifyGuardianFace(@Body RequestBody body);

    /**
     * 绑定未成年人监护人
     */
    @POST("westudy-user/minors-mode/guardian/bind")
    Call<MinorsModeGuardianBindResponse> bindMinorsGuardian(@Body RequestBody body);

    /**
     * 开启未成年人模式
     */
    @POST("westudy-user/minors-mode/enable")
    Call<MinorsModeEnableResponse> enableMinorsMode(@Body RequestBody body);

    /**
     * 关闭未成年人模式
     */
    @POST("westudy-user/minors-mode/disable")
    Call<MinorsModeDisableResponse> disableMinorsMode(@Body RequestBody body);

    /**
     * 未成年人模式密码验证
     */
    @POST("westudy-user/minors-mode/password/verify")
    Call<MinorsModePasswordVerifyResponse> verifyMinorsPassword(@Body RequestBody body);

    /**
     * 未成年人模式密码重置-发起申请
     */
    @POST("westudy-user/minors-mode/password/reset/check")
    Call<MinorsModePasswordResetCheckResponse> checkMinorsPasswordReset(@Body RequestBody body);

    /**
     * 未成年人模式密码重置-确认提交
     */
    @POST("westudy-user/minors-mode/password/reset/confirm")
    Call<MinorsModePasswordResetConfirmResponse> confirmMinorsPasswordReset(@Body RequestBody body);

    /**
     * 未成年人模式心跳上报
     */
    @POST("westudy-user/minors-mode/heartbeat")
    Call<MinorsModeHeartbeatResponse> sendMinorsHeartbeat(@Body RequestBody body);
}
