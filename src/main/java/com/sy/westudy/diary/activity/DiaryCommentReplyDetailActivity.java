/*
 * Shows one comment and its paged replies. The comment id comes from the launching intent, and
 * each page of up to 10 replies is fetched with DiaryApi.getReplyDetail. Every successful response
 * rewrites the title count, rebinds the header view through bindHeader, and replaces or extends
 * the shared comments list behind DiaryReplyAdapter. The pageNumber field is the cursor shared by
 * pull-to-refresh, load-more and the response handler. The header also has an optimistic like
 * toggle and a reply button whose ReplyClickListener calls back into startIdentityActivity and
 * postComment, while a bound GlobalSocketService hands its live message socket to the adapter.
 */
package com.sy.westudy.diary.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import diary.adapter.DiaryReplyAdapter;

import app.api.DiaryApi;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryReplyDetailResponse;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.diary.bean.InnerDiaryReplyBean;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.ConfirmDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.SpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.api2.ApiClient;
import app.api2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.sy.westudy.widgets.OnViewClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

public class DiaryCommentReplyDetailActivity extends BaseActivity {

    public CustomBaseHeader header;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public long userId;
    public int commentId;
    /**
     * Next page to request. It starts at 1, is overwritten with the page number the server
     * reports, and is then incremented after each page that returned rows. A failed request leaves
     * it unchanged, so the same page is asked for again.
     */
    public int pageNumber = 1;
    /**
     * Total reply count from the last page response; it is compared with pageNumber * 10 to decide
     * whether more pages remain.
     */
    public int total;
    /**
     * Reply count from the last page response, used for the title; posting a reply shows this
     * value plus one without storing it, and the next page response overwrites it.
     */
    public int commentCount;
    /**
     * Backing list handed to the adapter by reference; it is cleared, added to or inserted into in
     * place and followed by a notify call, never replaced.
     */
    public List<CommentBean> comments;
    public DiaryReplyAdapter adapter;
    /** 列表头部布局 */
    public View headerView;
    /**
     * Set when the socket service connects; it stays null until then and keeps its value after a
     * disconnect.
     */
    public LiveMessageSocket liveMessageSocket;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_comment_reply_detail;
    }

    @Override
    public void initViewsAndEvents() {
        // init must run first because it creates the adapter that onServiceConnected passes the
        // socket to.
        init();
        initSocketService();
    }

    @Override
    public void destroyViewAndThing() {
        // Undoes the bindService in initSocketService, which is why the same serviceConnection
        // instance is used for both calls.
        unbindService(serviceConnection);
    }

    public final void initSocketService(){
        Intent intent = new Intent(this, GlobalSocketService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void init() {
        // A missing preference gives -1, and that value is then sent as the user id in requests
        // and request bodies.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        // Defaults to -1 when the intent has no commentId extra, and the first request still uses
        // it.
        commentId = getIntent().getIntExtra("commentId", -1); // 回复 id

        header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        // Inflated without a parent, so the layout params of the XML root are dropped; they are
        // set by hand below so the header spans the full width.
        headerView = getLayoutInflater().inflate(R.layout.diary_reply_detail_header, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        recyclerView.addHeaderView(headerView);
        
        // Empty footer view that adds 30dp of space below the last reply.
        View itemSpaceView = new View(this);
        ViewGroup.LayoutParams footerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 30.0F));
        itemSpaceView.setLayoutParams(footerParams);
        recyclerView.addFooterView(itemSpaceView);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Puts the load-more footer back into its has-more state before page 1 is fetched
                // again, so loading can resume after an earlier end of list.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                loadReplyPage(commentId, pageNumber, true);
            }
        });
        int itemSpace = DensityUtil.dpToPx(this, 30.0F);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(itemSpace, 1, false);
        recyclerView.addItemDecoration(spacingItemDecoration);
        comments = new ArrayList<>();
        adapter = new DiaryReplyAdapter(comments, this);
        // The title becomes commentCount + 1: with 5 loaded replies it reads "6条回复", because the
        // two ints are added before the string is appended.
        adapter.setListener(new DiaryReplyAdapter.ReplyActionListener() {
            @Override
            public void onCommentPosted() {
                // 添加评论成功，更新下标题
                header.setHeaderTitle(commentCount + 1 + "条回复");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Auto load-more with the library's default footer. The loadMoreFinish(false, true) call
        // below marks the list as having more to load, so reaching the end triggers onLoadMore.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field, which the previous successful response already advanced to the
                // next page.
                loadReplyPage(commentId, pageNumber, false);
            }
        });

        // The first page is loaded as a refresh, so the list is cleared first and the refresh
        // spinner is stopped when it arrives.
        loadReplyPage(commentId,1, true);

    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 服务与活动成功绑定
            Log.e("CommentReplyDetailAct", "服务与活动成功绑定");
            // The cast requires the service binder to be a JWebSocketClientBinder; any other
            // binder throws ClassCastException here.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService globalSocketService = binder.getService();
            liveMessageSocket = globalSocketService.liveMessageSocket;
            if(adapter != null){
                adapter.setLiveMessageSocket(liveMessageSocket);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("CommentReplyDetailAct", "服务与活动绑定断开");
        }
    };

    /**
     * 获取评论回复列表
     * @param replyId 评论 id
     * @param pageNumber 页码
     * @param ifRefresh 是否为刷新
     */
    public final void loadReplyPage(int replyId, int pageNumber, boolean ifRefresh) {
        // Requests one page of 10 replies for the given comment. The pageNumber parameter shadows
        // the field, which is why the callback writes
        // DiaryCommentReplyDetailActivity.this.pageNumber.
        ApiClient.getInstance().createService(DiaryApi.class).getReplyDetail(
                replyId, userId, pageNumber, 10)
                .enqueue(new Callback<DiaryReplyDetailResponse>() {
                    @Override
                    public void onResponse(Call<DiaryReplyDetailResponse> call, Response<DiaryReplyDetailResponse> response) {
                        DiaryReplyDetailResponse body = response.body();
                        // A missing body, a non-zero code, or null data, page or rows all end in
                        // setErrorRequest, so each nested branch goes on only with complete data.
                        if(body != null && body.getCode() == 0){
                            DiaryReplyRows data = body.getData();
                            if(data != null){
                                // The header comment is rebound on every page, load-more pages
                                // included, so its like state and count are refreshed from the
                                // server each time.
                                commentCount = data.getCommentReplyCount();
                                header.setHeaderTitle(commentCount + "条回复"); // 更新头部标题
                                // 设置头部布局
                                bindHeader(data);
                                InnerDiaryReplyBean innerDiaryReplyListPage = data.getInnerDiaryReplyListPage();
                                if(innerDiaryReplyListPage != null){
                                    total = innerDiaryReplyListPage.getTotal();
                                    // The page number reported by the server replaces the local
                                    // cursor before it is incremented below.
                                    DiaryCommentReplyDetailActivity.this.pageNumber = innerDiaryReplyListPage.getPageNumber();
                                    List<CommentBean> rows = innerDiaryReplyListPage.getRows();
                                    if(rows != null){
                                        if(ifRefresh){
                                            comments.clear();
                                            comments.addAll(rows);
                                            refreshLayout.setRefreshing(false);
                                            // Only the refresh path checks this. If total is 10 or
                                            // less (for example 7), everything fits on the first
                                            // page and load-more is switched off; otherwise the
                                            // footer keeps its has-more state.
                                            if(10 >= total){
                                                recyclerView.loadMoreFinish(false, false);
                                            }
                                        }else {
                                            comments.addAll(rows);
                                            if(rows.size() > 0){
                                                // More pages remain while pageNumber * 10 < total.
                                                // For example, page 2 with total 25 gives 20 < 25,
                                                // so loading continues, while page 3 gives 30 >= 25
                                                // and loading stops.
                                                recyclerView.loadMoreFinish(false, DiaryCommentReplyDetailActivity.this.pageNumber * 10 >= total ? false : true);
                                            }else {
                                                // An empty page is reported as empty data, and the
                                                // same page-versus-total test decides whether more
                                                // is still offered.
                                                recyclerView.loadMoreFinish(true, DiaryCommentReplyDetailActivity.this.pageNumber * 10 < total ? true : false);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Advances the cursor only after the rows were applied; a
                                        // response for page 2 leaves pageNumber at 3 for the next
                                        // onLoadMore.
                                        DiaryCommentReplyDetailActivity.this.pageNumber += 1;
                                    }else {
                                        setErrorRequest(ifRefresh);
                                    }
                                }else {
                                    setErrorRequest(ifRefresh);
                                }
                            }else {
                                setErrorRequest(ifRefresh);
                            }
                        }else {
                            setErrorRequest(ifRefresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<DiaryReplyDetailResponse> call, Throwable t) {
                        // A network or parsing failure takes the same path as a bad response.
                        setErrorRequest(ifRefresh);
                    }
                });
    }

    public final void setErrorRequest(boolean ifRefresh){
        // A failed refresh only needs its spinner stopped; a failed load-more shows the error
        // state in the footer instead.
        if(ifRefresh){
            refreshLayout.setRefreshing(false);
        }else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * 绑定头部布局
     */
    public final void bindHeader(DiaryReplyRows rows){
        // Runs on every page response, so each call replaces the listeners on these views and
        // captures the newest rows object.
        ExpandableTextViewLayout content = headerView.findViewById(R.id.content);
        ImageView avatar = headerView.findViewById(R.id.image);
        TextView name = headerView.findViewById(R.id.username);
        TextView identity = headerView.findViewById(R.id.identity);
        TextView count = headerView.findViewById(R.id.count);
        ImageView likeBtn = headerView.findViewById(R.id.iv_like_icon);

        content.setText(rows.getCommentContent());

        Glide.with(this).load(rows.getUserAvatarUrl())
                .into(avatar);
        avatar.setOnClickListener(new AuthorClickListener(this, rows));

        // The name is followed by the current learn target in full-width parentheses; a null
        // target is appended as the text "null".
        name.setText(rows.getUserName() + "（" + rows.getUserCurrentLearnTargetName() + "）");
        identity.setText(rows.getIdentityName());
        Integer zan = rows.getZanCommentCount();
        // A null or zero like count shows an empty label instead of 0.
        if(zan != null && zan > 0){
            count.setText(String.valueOf(zan));
        }else {
            count.setText("");
        }
        boolean isLike = rows.isZan();
        likeBtn.setImageResource(isLike ? R.mipmap.icon_like : R.mipmap.icon_un_like);
        count.setTextColor(getResources().getColor(isLike ? R.color.theme_color : R.color.ce6e6e6));
        // Optimistic toggle: the icon, colour and count change at once, and the local rows object
        // is updated after the request is queued. A failed request only shows a toast; the change
        // is not rolled back.
        likeBtn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // State is read from rows at click time rather than from the isLike captured at
                // bind time, so repeated taps alternate between like and unlike.
                Integer zanCount = rows.getZanCommentCount();
                if(zanCount == null){
                    zanCount = 0;
                }
                boolean isLike = rows.isZan();
                if(isLike){
                    // 点赞-》取消点赞
                    likeBtn.setImageResource(R.mipmap.icon_un_like);
                    count.setTextColor(getResources().getColor(R.color.ce6e6e6));
                    zanCount -= 1;
                    // put body ---------------------
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Both branches send the same payload; only the endpoint differs, and the
                        // current like state chooses it.
                        jsonObject.put("targetId", rows.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", rows.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    // put body ---------------------
                    unlikeComment(body);
                }else {
                    // 取消点赞-》点赞
                    likeBtn.setImageResource(R.mipmap.icon_like);
                    count.setTextColor(getResources().getColor(R.color.theme_color));
                    zanCount += 1;
                    // put body ---------------------
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", rows.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", rows.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    // put body ---------------------
                    likeComment(body);
                }
                // 更新本地数据
                rows.setZan(!isLike);
                // For example, 4 likes and not liked becomes liked with 5, and tapping again
                // returns to 4 and not liked.
                rows.setZanCommentCount(zanCount);
                if(zanCount > 0){
                    count.setText(String.valueOf(zanCount));
                }else {
                    count.setText("");
                }
            }
        });
        headerView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));

        // The reply button is outside the header view, so it is found on the activity; its
        // listener replies to the same rows shown in the header.
        findViewById(R.id.btn_reply).setOnClickListener(new ReplyClickListener(this, rows));
    }

    // 点赞
    public final void likeComment(RequestBody body) {
        ApiClient.getInstance().createService(DiaryApi.class).likeComment(body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        // Success needs no further action because the UI was updated before the
                        // request was sent.
                        if(body != null && body.getCode() == 0){

                        }else {
                            Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 取消点赞
    public final void unlikeComment(RequestBody body) {
        ApiClient.getInstance().createService(DiaryApi.class).unlikeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                // As with liking, success leaves the already-updated UI as it is, and only failure
                // is reported.
                if(body != null && body.getCode() == 0){

                }else {
                    Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setStatusBar() {
        // Tints the status bar with the page background at alpha 0, and light mode switches to
        // dark status bar icons.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.f7f7f7),0);
        StatusBarUtil.setLightMode(this);
    }

    private void openIdentityVerification() {
        Intent intent = new Intent(this, IdentityVerificationActivityKt2.class);
        intent.putExtra("type", "interaction");
        startActivity(intent);
    }
    
    public final void startIdentityActivity() {
        // Skipped when the activity is finishing or destroyed, so a call that arrives as the
        // screen closes shows nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setForced(false);
        // Only the confirm callback opens identity verification; dismissing the dialog does
        // nothing more.
        confirmDialog.setCallback(() -> {
            // 确认后的回调，跳转到实名认证页面
            openIdentityVerification();
        });
        confirmDialog.show(getSupportFragmentManager(), "UpgradeDialog");
    }

    /**
     * 发送回复
     */
    public final void postComment(RequestBody body, CommentInputDialog dialog) {
        // Called by ReplyClickListener with a ready JSON body. The input dialog stays open unless
        // the server returns code 0.
        ApiClient.getInstance().createService(DiaryApi.class).addComment(body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        if(body != null){
                            if(body.getCode() == 0){
                                dialog.dismiss();
                                CommentBean commentBean = body.getData();
                                if(commentBean != null){
                                    // The new reply goes to the top: it is inserted at index 0 of
                                    // the shared list and announced with notifyItemInserted(0)
                                    // instead of a full refresh.
                                    comments.add(0, commentBean);
                                    adapter.notifyItemInserted(0);
                                    header.setHeaderTitle(commentCount+1 + "条回复");
                                }
                            }else if(body.getCode() == 13002){
                                Toast.makeText(getApplicationContext(), body.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(),
                                    "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(),
                                "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
