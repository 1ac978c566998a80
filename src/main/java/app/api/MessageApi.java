/*
 * Declares the Retrofit endpoints for the message centre: paged and unsynced message lists,
 * deleting and marking messages read one at a time or in batches, system notices, friend requests
 * and binding, moment likes, replies and forwards, and unread chat counts. Each method returns an
 * unexecuted Call, and the results come back as the message and friend bean types.
 */
package app.api;

import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.message.bean.DeleteMessageBean;
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.message.bean.MessageForwardResponse;
import com.sy.westudy.message.bean.MessageListResponse;
import com.sy.westudy.message.bean.MessageReplyReponse;
import com.sy.westudy.message.bean.MessageResponse;
import com.sy.westudy.message.bean.MessageZanResponse;
import com.sy.westudy.message.bean.SystemMessageResponse;
import com.sy.westudy.message.bean.UnReadMessageResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Paging is expressed in two ways: message and system lists take page and pageSize, moment lists
 * take page and size, and afterId gives a further cursor on the message lists. A null boxed query
 * value is left out of the URL.
 */
public interface MessageApi {

    //旧消息
    @GET("westudy-message/message/allList")
    Call<MessageListResponse> getAllMessageList(
            @Query("userId") Long userId,
            @Query("afterId") Integer afterId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    //未同步消息
    @GET("westudy-message/unsynced")
    Call<MessageResponse> getUnsyncedMessages(@Query("userId") Long userId);

    //获取私信消息
    @GET("westudy-message/message/privateList")
    Call<MessageListResponse> getPrivateMessageList(
            @Query("userId") Long userId,
            @Query("afterId") Integer afterId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    //清空聊天记录
    @POST("westudy-websocket/chat/clear")
    Call<DeleteMessageBean> clearChat(@Body RequestBody body);

    //删除聊天
    @POST("westudy-websocket/chat/delete")
    Call<DeleteMessageBean> deleteChat(@Body RequestBody body);

    //获取离线消息
    @GET("westudy-message/message")
    Call<MessageResponse> getMessages(@Query("userId") Long userId);

    /**
     * Retrofit expands a List query into one parameter per element, so ids [3, 7] becomes
     * ids=3&ids=7. An empty list sends no ids parameter at all, and a null list is also left out.
     */
    @POST("westudy-message/message/deleteBatch")
    Call<BaseStringResponse> deleteMessages(@Query("userId") long userId, @Query("ids") List<Integer> ids);

    /**
     * Single-message counterpart of deleteMessages; the id is a Long here while the batch ids are
     * Integer, so a caller that moves between the two must convert.
     */
    @POST("westudy-message/message/delete")
    Call<BaseStringResponse> deleteMessage(@Query("userId") long userId, @Query("id") Long id);

    /**
     * PUT with no body; userId and id both go in the query string.
     */
    @PUT("westudy-message/message/markAsRead")
    Call<BaseStringResponse> markAsRead(@Query("userId") long userId, @Query("id") Long id);

    /**
     * Expands ids into repeated query parameters the same way deleteMessages does.
     */
    @PUT("westudy-message/message/markAsRead/batch")
    Call<BaseStringResponse> markAsReadBatch(@Query("userId") long userId, @Query("ids") List<Integer> ids);

    /**
     * System notices are paged by page and pageSize, and any of the three values can be null to
     * leave it out of the request.
     */
    @GET("westudy-message/message/_system")
    Call<SystemMessageResponse> getSystemMessages(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("userId") Long userId
    );

    /**
     * A GET request that passes userId and friendUserId in the query string.
     */
    @GET("westudy-friend/user/ignore")
    Call<FriendIgnoreResponse> ignoreFriend(@Query("userId") Long userId, @Query("friendUserId") Long friendUserId);

    /**
     * Takes the same two ids as ignoreFriend and returns the same response type.
     */
    @GET("westudy-friend/user/deleteInvitationRecord")
    Call<FriendIgnoreResponse> deleteInvitationRecord(@Query("userId") Long userId, @Query("friendUserId") Long friendUserId);

    /**
     * Paging values for the friend-request records travel in the JSON body built by the caller,
     * not in query parameters.
     */
    @POST("westudy-friend/user/pageFriendsRecord")
    Call<MessageApplyFriendResponse> getFriendsRecordPage(@Body RequestBody body);

    /**
     * actionType picks what happens to the request; when it is null, Retrofit sends no actionType
     * parameter.
     */
    @GET("westudy-friend/user/bindFriends")
    Call<FriendOPResponse> bindFriends(@Query("userId") Long userId, @Query("friendsUserId") Long friendsUserId,@Query("actionType")Integer actionType);

    /**
     * Clears every invitation record for one user, keyed only by userId.
     */
    @GET("westudy-friend/user/deleteAllInvitationRecord")
    Call<FriendIgnoreResponse> deleteAllInvitationRecords(@Query("userId") Long userId);

    /**
     * 获取点赞回复消息列表
     */
    @GET("westudy-moments/comments//likeList")
    Call<MessageZanResponse> getLikeList(
            @Query("userId") Long userId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    /**
     * 获取回复消息列表
     */
    @GET("westudy-moments/comments//page/message")
    Call<MessageReplyReponse> getReplyMessages(
            @Query("userId") Long userId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    /**
     * 获取转发消息列表
     */
    @GET("westudy-moments/user/forward/page")
    Call<MessageForwardResponse> getForwardPage(
            @Query("userId") Long userId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );
    // 删除通知消息
    @POST("westudy-moments/comments/delete/messageNotify")
    Call<BaseStringResponse> deleteMessageNotify(
            @Query("id") Integer id
    );



    /**
     * 获取未读消息
     */
    @GET("westudy-websocket/chat/unread")
    Call<UnReadMessageResponse> getUnreadMessages(
            @Query("userId") String userId,
            @Query("type") String type,
            @Query("maxReadId") String maxReadId,
            @Query("destId") String destId
    );


}
