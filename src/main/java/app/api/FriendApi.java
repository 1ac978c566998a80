/*
 * Declares Retrofit calls for finding users by name or invite code, listing recommended users and
 * friends, following a user and paging the diaries of followed users. Each returns an unexecuted
 * Call, and the path prefix picks the westudy-user, westudy-friend or westudy-moments service.
 */
package app.api;

import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.follow.bean.RecommendResponse;
import com.sy.westudy.follow.bean.SearchResponse;
import com.sy.westudy.follow.bean.searchInviteCode;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Obtained through Retrofit.create. The page and pageSize parameters are boxed, so passing null
 * drops them from the query string.
 */
public interface FriendApi {

    /**
     * Name search is paged with page and pageSize. Retrofit URL-encodes the name, and a null name
     * omits the parameter entirely.
     */
    @GET("westudy-user/users/list/search")
    Call<SearchResponse> searchUsers(@Query("name") String name, @Query("page") Integer page, @Query("pageSize") Integer pageSize);

    /**
     * 获取推荐用户列表
     */
    @GET("westudy-friend/user/recommend")
    Call<RecommendResponse> getRecommendUsers(@Query("page") Integer page, @Query("pageSize") Integer pageSize);
    /**
     * 获取关注用户的日记列表
     * GET /moments/follows/page
     */
    @GET("westudy-moments/moments/follows/page")
    Call<DiaryListResponse> getFollowDiaries(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * 添加好友（关注用户）
     * POST /westudy-friend/user/friends
     */
    @POST("westudy-friend/user/friends")
    Call<FriendResponse> addFriend(
            @Body RequestBody requestBody
    );
    // 按邀请码搜索用户
    @GET("westudy-user/users/inviteCode/search")
    Call<searchInviteCode> searchUsersByInviteCode(
            @Query("inviteCode") String inviteCode,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * 获取好友列表
     * POST /westudy-friend/user/friendsList
     */
    @POST("westudy-friend/user/friendsList")
    Call<FriendResponse> getFriendsList(
            @Body RequestBody requestBody
    );
}
