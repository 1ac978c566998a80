/*
 * Declares the Retrofit HTTP calls for diary posts, their comments and likes, reports, topics and
 * image uploads. Every method returns an unexecuted Call, which the caller runs with execute or
 * enqueue. The converter the Retrofit instance was built with parses the reply into the named
 * response class. No path has a leading slash, so each is appended to the base URL's path, and its
 * first segment selects the backend: westudy-studyroom for reportDiary, westudy-user for
 * uploadJishiImage and uploadChatImage, and westudy-moments for the rest. Null query arguments are
 * dropped from the URL, and RequestBody arguments are sent exactly as the caller built them.
 */
package app.api;

import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DeleteReplyResponse;
import com.sy.westudy.diary.bean.DiaryDetailHeaderResponse;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.DiaryReplyDetailResponse;
import com.sy.westudy.diary.bean.DiaryReplyReponse;
import com.sy.westudy.diary.bean.DiaryZanResponse;
import com.sy.westudy.diary.bean.PostDiaryResponse;
import com.sy.westudy.diary.bean.RecommendListResponse;
import com.sy.westudy.diary.bean.SaveTopicResponse;
import com.sy.westudy.diary.bean.TopicDetailResponse;
import com.sy.westudy.diary.bean.TopicHotResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface DiaryApi {

    /**
     * 获取日记列表（首页）
     * GET /moments/index
     */
    @GET("westudy-moments/moments/index")
    Call<DiaryListResponse> getIndexDiaryList(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("createTime") String createTime
    );

    /**
     * 获取日记详情
     * GET /moments/{id}
     */
    @GET("westudy-moments/moments/{id}")
    Call<DiaryDetailHeaderResponse> getDiaryDetail(@Path("id") Integer id);

    /**
     * 获取日记回复列表
     * GET /moments/commentList
     */
    @GET("westudy-moments/moments/commentList")
    Call<DiaryReplyReponse> getCommentList(
            @Query("diaryId") Integer diaryId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    /**
     * 获取回复详情-二级评论列表
     * GET /comments/detail
     */
    @GET("westudy-moments/comments/detail")
    Call<DiaryReplyDetailResponse> getReplyDetail(
            @Query("id") Integer id,
            @Query("userId") Long userId,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    /**
     * 添加评论（一级/二级）
     * POST /comments/add
     */
    @POST("westudy-moments/comments/add")
    Call<CommentResponse> addComment(
            @Body RequestBody requestBody
    );

    /**
     * 删除日记
     * DELETE /moments/{id}
     */
    @DELETE("westudy-moments/moments/{id}")
    Call<CommentResponse> deleteDiary(@Path("id") Integer id);

    /**
     * 获取点赞列表
     * GET /moments/likeList
     */
    @GET("westudy-moments/moments/likeList")
    Call<DiaryZanResponse> getLikeList(
            @Query("targetId") Integer targetId,
            @Query("type") Integer type,
            @Query("page") Integer page,
            @Query("size") Integer size
    );

    /**
     * 点赞
     * POST /comments/like
     */
    @POST("westudy-moments/comments/like")
    Call<CommentResponse> likeComment(
            @Body RequestBody requestBody
    );

    /**
     * 取消点赞
     * POST /comments/notlike
     */
    @POST("westudy-moments/comments/notlike")
    Call<CommentResponse> unlikeComment(
            @Body RequestBody requestBody
    );

    /**
     * 举报投诉
     * POST /westudy-studyroom/complaint/diary
     */
    @POST("westudy-studyroom/complaint/diary")
    Call<CommentResponse> reportDiary(
            @Query("userId") Long userId,
            @Query("complaintType") Integer complaintType,
            @Query("complainedObjType") Integer complaintObjType,
            @Query("diaryId") Integer diaryId,
            @Query("replyId") Integer replyId,
            @Query("content") String content,
            @Body RequestBody requestBody
    );

    /**
     * 转发日记
     * POST /user/forward/moments/publish
     */
    @POST("westudy-moments/user/forward/moments/publish")
    Call<PostDiaryResponse> forwardDiary(
            @Body RequestBody requestBody
    );

    /**
     * 发表日记
     * POST /moments/publish
     */
    @POST("westudy-moments/moments/publish")
    Call<PostDiaryResponse> publishDiary(
            @Body RequestBody requestBody
    );

    /**
     * 发表日记图片上传
     * POST /moments/upload/image
     */
    @POST("westudy-moments/moments/upload/image")
    Call<UploadImgResponse> uploadDiaryImage(
            @Body RequestBody requestBody
    );

    /**
     * 更改日记可见性
     * GET  /westudy-moments/moments/update
     */
    @GET("westudy-moments/moments/update")
    Call<Object> updateDiary(@Query("diaryId") Integer id, @Query("visibleScope") Integer type);

    /**
     * Sends the user id as a query parameter. Passing null removes the parameter from the URL
     * instead of sending an empty value, so the server then receives no userId at all.
     */
    @GET("westudy-moments/topic/history_recommend")
    Call<TopicHotResponse> getHistoryRecommendTopics(@Query("userId") Long userId);

    /* 保存话题 */
    @POST("westudy-moments/topic/save")
    Call<SaveTopicResponse> saveTopic(@Body RequestBody requestBody);

    /**
     * Unlike the GET lookups in this interface, topic details are requested with POST. Whatever
     * identifies the topic must therefore be encoded in the caller's RequestBody rather than in
     * the URL.
     */
    @POST("westudy-moments/topic/topic_detail")
    Call<TopicDetailResponse> getTopicDetail(@Body RequestBody requestBody);

    /**
     * The reply is parsed as CommentResponse. The same type is used by addComment, likeComment,
     * unlikeComment, reportDiary, deleteDiary and deleteTopic, so one result handler can serve all
     * of them.
     */
    @POST("westudy-moments/topic/attention")
    Call<CommentResponse> attentionTopic(@Body RequestBody requestBody);

    /**
     * Posts to the westudy-user service instead of westudy-moments. Like uploadChatImage, it
     * parses the reply as UploadAvatarResponse rather than the UploadImgResponse of
     * uploadDiaryImage. The caller builds the body, for instance as a multipart request holding
     * the image.
     */
    @POST("westudy-user/upload/jishi-image")
    Call<UploadAvatarResponse> uploadJishiImage(
            @Body RequestBody requestBody
    );

    /**
     * 上传聊天图片
     */
    @POST("westudy-user/upload/chat-image")
    Call<UploadAvatarResponse> uploadChatImage(
            @Body RequestBody requestBody
    );

    /**
     * 获取推荐日记列表
     * GET /moments/recommend/page
     */
    @GET("westudy-moments/moments/recommend/page")
    Call<RecommendListResponse> getRecommendDiaries(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * 获取热门日记列表
     * GET /moments/hot
     */
    @GET("westudy-moments/moments/hot")
    Call<DiaryListResponse> getHotDiaries(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("createTime") String createTime
    );

    /**
     * 获取学圈列表
     */
    @GET("westudy-moments/moments/learning-circle/page")
    Call<DiaryListResponse> getCircleDiaryPage(
            @Query("topicId") Integer topicId,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * 删除话题
     */
    @DELETE("westudy-moments/topic/delete/{userId}")
    Call<CommentResponse> deleteTopic(@Path("userId") Long userId);

    /**
     * 删除回复
     * POST /westudy-moments/comments/delete/reply
     */
    @POST("westudy-moments/comments/delete/reply")
    Call<DeleteReplyResponse> deleteReply(
            @Query("id") Integer id
    );
}
