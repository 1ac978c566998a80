/*
 * Declares Retrofit calls to the westudy-user service for study timing: learn-content listing,
 * saving, updating and deleting, background text, timing actions, confirm, cancel and fast steps,
 * white-noise tracks, and time overviews and charts. getLearnInfo takes a primitive long, so it
 * cannot be called with a null id. Apart from it, no call here passes a user id.
 */
package app.api;

import com.sy.westudy.learntime.bean.LearnAllTimeResponse;
import com.sy.westudy.learntime.bean.LearnBgTextResponse;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnChartWeekResponse;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.learntime.bean.LearnDoneResponse;
import com.sy.westudy.learntime.bean.LearnInfoResponse;
import com.sy.westudy.learntime.bean.LearnOverviewResponse;
import com.sy.westudy.learntime.bean.LearnStartTimeResponse;
import com.sy.westudy.learntime.bean.LearnStopTimeResponse;
import com.sy.westudy.learntime.bean.LearnTimeMusicBeanResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Created with Retrofit.create, and every method yields a single-use Call.
 */
public interface LearnTimeApi {

    /* 获取用户学习信息 */
    @GET("westudy-user/study/learnInfo")
    Call<LearnInfoResponse> getLearnInfo(@Query("userId") long userId);

    // ---------- 学习内容 ----------
    @GET("westudy-user/learn/content/list")
    Call<LearnContentListResponse> getLearnContentList();

    /**
     * Save uses POST and update uses PUT. Both take a caller-built body and both are parsed as
     * LearnContentResponse.
     */
    @POST("westudy-user/learn/content/save")
    Call<LearnContentResponse> saveLearnContent(@Body RequestBody requestBody);

    @PUT("westudy-user/learn/content/update")
    Call<LearnContentResponse> updateLearnContent(@Body RequestBody requestBody);

    @DELETE("/westudy-user/learn/content/delete/{id}")
    Call<LearnContentResponse> deleteLearnContent(@Path("id") Integer contentId);
    @GET("westudy-user/learn/content/background")
    Call<LearnBgTextResponse> getLearnBackground();

    // ---------- 动作 ----------
    @POST("westudy-user/study/user/add/timing")
    Call<LearnStartTimeResponse> addStartTiming(@Body RequestBody body);

    /**
     * Uses the same POST endpoint as addStartTiming, and only the declared response type differs.
     * The caller picks the method whose type matches the reply its body will produce.
     */
    @POST("westudy-user/study/user/add/timing")
    Call<LearnStopTimeResponse> addStopTiming(@Body RequestBody body);

    /**
     * Also uses the shared add/timing endpoint, but here the reply is parsed as
     * LearnAllTimeResponse.
     */
    @POST("westudy-user/study/user/add/timing")
    Call<LearnAllTimeResponse> addAllTiming(@Body RequestBody body);

    // ---------- 完成 ----------
    @GET("westudy-user/study/user/learn-time/study-info")
    Call<LearnDoneResponse> getLearnStudyInfo();

    // ---------- 确认 / 取消 ----------
    @GET("westudy-user/learn/confirm")
    Call<LearnStopTimeResponse> confirmLearn();

    /**
     * Cancel and confirm take no arguments. Confirm is parsed as LearnStopTimeResponse, while
     * cancel is parsed as LearnContentResponse.
     */
    @GET("westudy-user/learn/cancel")
    Call<LearnContentResponse> cancelLearn();

    /**
     * A POST with no parameters, so the request carries no caller content.
     */
    @POST("westudy-user/learn/content/fast")
    Call<LearnContentResponse> fastLearnContent();

    // ---------- 白噪音 ----------
    @GET("westudy-user/learn/whiteNoise/list")
    Call<LearnTimeMusicBeanResponse> getWhiteNoiseList();

    // ---------- 时间概览 ----------
    @GET("westudy-user/learn/time/overview")
    Call<LearnOverviewResponse> getTimeOverview();

    // ---------- 周图表 ----------
    @GET("westudy-user/learn/time/chart/reference/week")
    Call<LearnChartWeekResponse> getChartReferenceWeek();


    // ---------- 时间参照 ----------
    @GET("westudy-user/learn/time/chart/reference/content")
    Call<LearnChartResponse> getChartReferenceContent(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime
    );

    // ---------- 日期参照 ----------
    @GET("westudy-user/learn/time/chart/reference/date")
    Call<LearnChartResponse> getChartReferenceDate(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime
    );
}
