/*
 * Declares the Retrofit calls for the westudy-group service: browsing and searching discussion
 * groups, check-in group lists, details and rankings, creating and editing groups, membership
 * changes, join approvals, member settings, and leaving or dissolving a group. Group and user ids
 * travel as Strings here, unlike the numeric ids of the diary and friend calls. Paging uses
 * currPage for most listings but page for the check-in lists. State-changing calls such as
 * setDontDisturb, signOutGroup, kickOutGroupUser and dissolveGroup use GET with query parameters.
 * Creation, editing, member addition and approvals send a caller-built RequestBody by POST.
 */
package app.api;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.DakaGroupListResponse;
import com.sy.westudy.group.bean.DakaTaotaiResponse;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.group.bean.DiscussGroupListResponse;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupJoinApplyResponse;
import com.sy.westudy.group.bean.GroupListResponse;
import com.sy.westudy.group.bean.GroupMemberResponse;
import com.sy.westudy.group.bean.GroupStayTimeResponse;
import com.sy.westudy.group.bean.KickOutResponse;
import com.sy.westudy.group.bean.PendingJoinRequests;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Built by Retrofit.create, and each method returns a Call that runs once. Null query values are
 * omitted from the URL, so a null userId sends the request without that parameter rather than with
 * an empty one. setDontDisturb is typed Call<Object>, so its reply is whatever generic structure
 * the configured converter produces, not a response class. getPendingJoinRequests and
 * getApprovedJoinRequests share the PendingJoinRequests type. applyToJoinGroup, approveJoinApply
 * and rejectJoinApply all share GroupJoinApplyResponse, so the same parsing code handles both
 * sides of an application. kickOutGroupUser sends userId and operatorId as separate parameters.
 */
public interface GroupApi {
    // 获取讨论群分类列表
    @GET("westudy-group/group/page/lists")
    Call<DiscussGroupListResponse> getDiscussGroupPage(
            @Query("typeId") Integer typeId,
            @Query("userId") String userId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 获取讨论群搜索
    @GET("westudy-group/group/search")
    Call<DiscussGroupListResponse> searchGroups(
            @Query("keyword") String keyword,
            @Query("typeId") Integer typeId,
            @Query("userId") String userId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 获取热门小组
    @GET("westudy-group/group/hot/list")
    Call<GroupListResponse> getHotGroups(
            @Query("userId") String userId,
            @Query("size") Integer size
    );

    // 打卡小组-获取打卡小组列表
    @GET("westudy-group/group/find/groupListByType")
    Call<DakaGroupListResponse> getGroupListByType(
            @Query("type") Integer type,
            @Query("userId") String userId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("createTime") String createTime
    );

    // 查找小组信息
    @GET("westudy-group/group/find/groupInfo")
    Call<GroupInfoResponse> getGroupInfo(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 打卡小组-查找打卡小组信息
    @GET("westudy-group/group/find/clockGroupInfo")
    Call<DakaGroupDetailResponse> getClockGroupInfo(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 打卡小组-查找打卡小组排行榜
    @GET("westudy-group/group/find/clockGroupMemberDays")
    Call<DakaUserSortResponse> getClockGroupMemberDays(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    // 打卡小组-查找打卡小组成员总数
    @GET("westudy-group/group/find/clockGroupMemberCount")
    Call<DakaTaotaiResponse> getClockGroupMemberCount(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    // 查找小组简要信息
    @GET("westudy-group/group/find/groupSimpleInfo")
    Call<GroupInfoResponse> getGroupSimpleInfo(
            @Query("groupId") String groupId
    );

    // 创建讨论小组
    @POST("westudy-group/group/create")
    Call<GroupInfoResponse> createGroup(
            @Body RequestBody requestBody
    );

    // 创建打卡小组-发布
    @POST("westudy-group/group/createClock")
    Call<DakaGroupDetailResponse> createClock(
            @Body RequestBody requestBody
    );

    // 编辑讨论小组
    @POST("westudy-group/group/update")
    Call<GroupInfoResponse> updateGroup(
            @Body RequestBody requestBody
    );

    // 添加小组成员
    @POST("westudy-group/group/addUser")
    Call<GroupInfoResponse> addGroupUser(
            @Body RequestBody requestBody
    );

    // 获取小组成员列表
    @GET("westudy-group/group/user/list")
    Call<GroupMemberResponse> getGroupMembers(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 获取小组动态列表
    @GET("westudy-group/groupMember/group-dynamics/page")
    Call<DiaryListResponse> getGroupDynamics(
            @Query("groupId") String groupId,
            @Query("currPage") Integer currPage,
            @Query("pageSize") Integer pageSize
    );

    // 申请加入小组
    @POST("westudy-group/group/approval/apply")
    Call<GroupJoinApplyResponse> applyToJoinGroup(
            @Body RequestBody requestBody
    );

    // 获取待审批的入群申请列表
    @GET("westudy-group/group/approval/pending")
    Call<PendingJoinRequests> getPendingJoinRequests(
            @Query("groupId") String groupId
    );

    // 获取已通过的入群申请列表
    @GET("westudy-group/group/approval/approved")
    Call<PendingJoinRequests> getApprovedJoinRequests(
            @Query("groupId") String groupId
    );
    // 站内审批：通过申请（入群）
    @POST("westudy-group/group/approval/approve")
    Call<GroupJoinApplyResponse> approveJoinApply(
            @Body RequestBody requestBody
    );

    // 站内审批：拒绝申请（入群）
    @POST("westudy-group/group/approval/reject")
    Call<GroupJoinApplyResponse> rejectJoinApply(
            @Body RequestBody requestBody
    );

    /**
     * 获取小组停留时间
     */
    @GET("westudy-group/group/pre/stay")
    Call<GroupStayTimeResponse> getPreStayTime(
            @Query("groupId") String groupId
    );

    // 群设置-消息免打扰
    @GET("westudy-group/group/user/dontDisturb")
    Call<Object> setDontDisturb(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("announcement") Integer announcement
    );

    // 群设置-群内昵称
    @POST("westudy-group/group/update/group-nick-name")
    Call<GroupInfoResponse> updateGroupNickName(
            @Body RequestBody requestBody
    );

    // 群设置-退出小组
    @GET("westudy-group/group/signOutGroup")
    Call<BaseStringResponse> signOutGroup(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );

    /**
     * 踢出小组
     */
    @GET("westudy-group/group/kickOutGroupUser")
    Call<KickOutResponse> kickOutGroupUser(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("operatorId") String operatorId
    );

    /**
     * 解散小组
     */
    @GET("westudy-group/group/dissolution")
    Call<BaseStringResponse> dissolveGroup(
            @Query("groupId") String groupId,
            @Query("userId") String userId
    );
}
