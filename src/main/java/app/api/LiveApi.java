/*
 * Declares the Retrofit HTTP endpoints the client uses for live study rooms: cheers (likes) and
 * their history, the room lifecycle from create through join, exit and close, on-mic publishing
 * with mic and video control, following and friend binding, recorded-video upload and bookkeeping,
 * and complaints. Each method only describes a request and returns a Retrofit Call, which the
 * caller must execute or enqueue once, or clone to send again. Relative paths resolve against the
 * Retrofit base URL, @Path values fill the braces, and @Query values are appended to the URL.
 * Methods that take a RequestBody send it unchanged, so the caller builds both the content and its
 * media type. Recording upload runs in order: initMultipartUpload returns the response that
 * carries the upload id, then uploadPart is called once per part with that uploadId, key and a
 * partNumber, and then either completeMultipartUpload or abortMultipartUpload ends the upload.
 */
package app.api;

import com.sy.westudy.live.bean.ApplyListResponse;
import com.sy.westudy.live.bean.CheerPageData;
import com.sy.westudy.live.bean.InitMultipartUploadResponse;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.LiveSocketResponse;
import com.sy.westudy.live.bean.MyPublisherRoomResponse;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.bean.RecentChatResponse;
import com.sy.westudy.live.bean.RecentVideoResponse;
import com.sy.westudy.live.bean.RoomTotalCheerResponse;
import com.sy.westudy.live.bean.SearchLiveBean;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.live.bean.UploadVideoResponse;
import com.sy.westudy.live.bean.UserCheersResponse;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.live.bean.roomCheerResponse;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface LiveApi {
    // 点赞接口
    @POST("westudy-studyroom/interaction/cheer/add")
    Call<roomCheerResponse> addCheer(@Query("roomId") int roomId,
                                    @Query("fromUserId") long fromUserId,
                                    @Query("toUserId") long toUserId);

    // 获取点赞总数
    @GET("westudy-studyroom/interaction/cheer/roomTotal")
    Call<RoomTotalCheerResponse> getRoomTotalCheer(@Query("roomId") int roomId);

    // 获取用户累计点赞（已获赞）
    @GET("westudy-studyroom/interaction/user/cheers")
    Call<UserCheersResponse> getUserCheers(@Query("userId") Long userId);

    // 获取赞记录-已送赞
    @GET("westudy-studyroom/interaction/cheer/history/sent")
    Call<CheerPageData> getSentCheerHistory(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("userId") Long userId);

    // 获取赞记录-已获赞
    @GET("westudy-studyroom/interaction/cheer/history/received")
    Call<CheerPageData> getReceivedCheerHistory(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("userId") Long userId);

    // 获取赞记录
    @GET("westudy-studyroom/interaction/cheer/room/history")
    Call<CheerPageData> getRoomCheerHistory(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("roomId") int roomId);


    // 推流/停止推流回调接口
    @POST("westudy-studyroom/liveRoom/createCallBack")
    Call<LiveResponse> createRoomCallback(@Body RequestBody body);

    // 创建房间
    @POST("westudy-studyroom/liveRoom/create")
    Call<LiveResponse> createRoom(@Body RequestBody body);
    //房间信息更新
    @POST("westudy-studyroom/liveRoom/updateRoom/v3")
    Call<LiveResponse> updateRoom(@Body RequestBody body);

    // 加入房间
    @POST("westudy-studyroom/liveRoom/join")
    Call<LiveResponse> joinRoom(@Body RequestBody body);

    // 退出房间
    @POST("westudy-studyroom/liveRoom/exitRoom")
    Call<LiveResponse> exitRoom(@Body RequestBody body);

    // 获取直播间信息
    @GET("westudy-studyroom/liveRoom/roomInfo/{roomId}")
    Call<LiveResponse> getRoomInfo(
            @Path("roomId") int roomId,
            @Query("userId") long userId);
    // 关闭直播间
    @POST("westudy-studyroom/liveRoom/close")
    Call<LiveResponse> closeRoom(@Body RequestBody body);

    // 获取房间列表
    @GET("westudy-studyroom/liveRoom/roomList")
    Call<LiveListResponse> getRoomList(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("userId") Long userId,
            @Query("createTime") String createTime,
            @Query("privateRoomInclusive") boolean privateRoomInclusive,
            @Query("notCheckUserStatus") boolean notCheckUserStatus
    );

    // 查找直播间
    @GET("westudy-studyroom/liveRoom/search")
    Call<SearchLiveBean> searchLiveRoom(@Query("roomName") String roomName);

    // 踢人
    @GET("westudy-studyroom/liveRoom/kickingUser")
    Call<LiveResponse> kickUser(
            @Query("ownerUserId") long ownerUserId,
            @Query("targetUserId") long targetUserId,
            @Query("roomId") int roomId
    );

    // 获取各种地址
    @POST("westudy-studyroom/publisher/liveTask/{roomId}/{userId}")
    Call<LiveSocketResponse> requestLiveTask(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );

    // 获取多人连线列表
    @GET("westudy-studyroom/publisher/applyList/{hostUserId}/{roomId}")
    Call<ApplyListResponse> getApplyList(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId
    );

    // 申请上麦
    @POST("westudy-studyroom/publisher/apply/v3")
    Call<LiveResponse> applyPublish(@Body RequestBody body);

    // 房主同意上麦
    @PUT("westudy-studyroom/publisher/agree/{hostUserId}/{roomId}/{userId}")
    Call<LiveResponse> agreeApplyPublish(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );

    // 主播下麦
    @PUT("westudy-studyroom/publisher/quit/{roomId}/{userId}")
    Call<LiveResponse> quitPublisher(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );

    // 主播自己取消上麦申请
    @PUT("westudy-studyroom/publisher/cancel/{roomId}/{userId}")
    Call<LiveResponse> cancelPublish(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );

    // 主播关闭/打开麦克风
    @PUT("westudy-studyroom/publisher/selfMic/{roomId}/{userId}")
    Call<LiveResponse> setSelfMic(
            @Path("roomId") int roomId,
            @Path("userId") long userId,
            @Query("micState") int micState
    );

    // 主播关闭/打开视频
    @PUT("westudy-studyroom/publisher/pauseVideo/{roomId}/{userId}")
    Call<LiveResponse> pauseVideo(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );
    /**
     * Undoes pauseVideo and takes the same room and user path. Mic state is set through one
     * endpoint with a micState query, but video uses two separate PUT endpoints and no state
     * value, so the caller picks the method that matches the state it wants.
     */
    @PUT("westudy-studyroom/publisher/resumeVideo/{roomId}/{userId}")
    Call<LiveResponse> resumeVideo(
            @Path("roomId") int roomId,
            @Path("userId") long userId
    );


    // 主播被房主全体开麦
    @PUT("westudy-studyroom/publisher/allMic/{hostUserId}/{roomId}")
    Call<LiveResponse> setAllMic(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId,
            @Query("micState") int micState
    );

    // 新增关注接口
    @GET("westudy-friend/user/followUser")
    Call<LiveResponse> followUser(
            @Query("userId") long userId,
            @Query("followUserId") long followUserId
    );

    // 取消关注接口
    @GET("westudy-friend/user/unFollowUser")
    Call<LiveResponse> unfollowUser(
            @Query("userId") long userId,
            @Query("unFollowUserId") long unFollowUserId
    );

    // 获取最近聊天列表
    @GET("westudy-websocket/chat/recentChatList")
    Call<RecentChatResponse> getRecentChatList(@Query("userId") long userId);

    // 获取个人主页信息
    @GET("westudy-user/users/homepage/{id}")
    Call<PersonalInfoResponse> getHomepageInfo(@Path("id") long id);

    // 快速加入房间
    @GET("westudy-studyroom/liveRoom/quickJoinRoom")
    Call<QuickJoinResponse> quickJoinRoom();

    // 查找正在连线的用户
    @GET("westudy-studyroom/publisher/statusInfo")
    Call<UserLiveStatusResponse> getUserLiveStatus(
            @Query("roomId") Integer roomId,
            @Query("userId") Long userId
    );

    // 获取学习时长
    @GET("westudy-user/study/learnTime")
    Call<LearnTimeResponse> getLearnTime(@Query("userId") long userId);

    // 上传日志
    @POST("westudy-user/upload/log-file/{userId}")
    Call<UploadAvatarResponse> uploadLogFile(
            @Path("userId") Long userId,
            @Body RequestBody body
    );

    // 申请绑定好友
    @GET("westudy-friend/user/applyBindFriends")
    Call<Object> applyBindFriends(
            @Query("userId") long userId,
            @Query("friendsUserId") long friendsUserId,
            @Query("applyContent") String applyContent,
            @Query("friendsType") int friendsType
    );

    // /解绑好友
    @GET("westudy-friend/user/unBindFriends")
    Call<Object> unbindFriends(
            @Query("userId") long userId,
            @Query("relationUserId") long relationUserId
    );

    // 开始视频录制（获取 upload id）
    @POST("westudy-studyroom/videoRecord/init-multipart")
    Call<InitMultipartUploadResponse> initMultipartUpload(
            @Query("fileName") String fileName
    );

    // 上传视频分片
    @POST("westudy-studyroom/videoRecord/upload-part")
    Call<InitMultipartUploadResponse> uploadPart(
            @Body RequestBody body,
            @Query("uploadId") String uploadId,
            @Query("key") String key,
            @Query("partNumber") Long partNumber
    );

    // 停止视频录制（分片合并）
    @POST("westudy-studyroom/videoRecord/complete-multipart")
    Call<InitMultipartUploadResponse> completeMultipartUpload(
            @Body RequestBody body
    );

    // 中途结束录制（视为无效）
    @POST("westudy-studyroom/videoRecord/abort-multipart")
    Call<InitMultipartUploadResponse> abortMultipartUpload(
            @Body RequestBody body
    );

    // 上传视频录制封面
    @POST("westudy-studyroom/upload/videoRecordCover")
    Call<UploadImgResponse> uploadVideoRecordCover( @Body RequestBody body);

    // 视频结束后上传视频信息
    @POST("westudy-studyroom/videoRecord/update")
    Call<UploadVideoResponse> updateVideoRecord(@Body RequestBody body);

    // 添加视频record
    @POST("westudy-studyroom/videoRecord/add")
    Call<UploadVideoResponse> addVideoRecord(@Body RequestBody body);
    // 删除视频
    @POST("westudy-studyroom/videoRecord/delete")
    Call<UploadVideoResponse> deleteVideoRecord(@Body RequestBody body);


    //获取最近个人录制的视频
    @GET("westudy-studyroom/videoRecord/list")
    Call<RecentVideoResponse> getRecentVideos();



    // 创建者的历史直播间列表
    @GET("westudy-studyroom/liveRoom/publisherHistory/{userId}")
    Call<MyPublisherRoomResponse> getPublisherHistory(
            @Path("userId") Long userId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );


    // 上传截图
    @POST("westudy-studyroom/upload/snapshot")
    Call<UploadImgResponse> uploadImg(
            @Body RequestBody body
    );

    // 申请取消上麦
    @POST("westudy-studyroom/publisher/ackCancelApplyPublish/{hostUserId}/{roomId}")
    Call<LiveResponse> ackCancelApplyPublish(
            @Path("hostUserId") long hostUserId,
            @Path("roomId") int roomId,
            @Body RequestBody body
    );


    // 投诉
    @POST("westudy-studyroom/complaint/submit/{roomId}/{userId}")
    Call<LiveResponse> submitComplaint(
            @Path("roomId") int roomId,
            @Path("userId") long userId,
            @Query("complaintType") int complaintType,
            @Query("complainedUserId") long complainedUserId,
            @Query("content") String content,
            @Body RequestBody recordingsBody
    );

    // 获取投诉结果
    @POST("westudy-studyroom/complaint/picCheck/{roomId}/{userId}")
    Call<LiveResponse> checkComplaintPic(
            @Path("roomId") int roomId,
            @Path("userId") long userId,
            @Body RequestBody body
    );

// 图片上传
    @POST("westudy-studyroom/complaint/upload/image")
    Call<UploadImgResponse> uploadComplaintImage(
            @Body RequestBody body
    );


}
