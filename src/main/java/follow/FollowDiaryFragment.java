/*
 * Shows diaries from followed users in a paged list with pull-to-refresh and automatic load-more,
 * and swaps in a recommended-user list when a refresh returns no diaries. Diary paging keeps its
 * position in the page and total fields, which each successful reply rewrites, while
 * recommendations are fetched from pages drawn at random, without repeats, out of a pool of 1 to
 * 10. Recommendation rows can follow a user, open a profile, or, for status 3, ask the server for
 * room state before opening a video room. Both lists share one scrolling flag and one delayed
 * runnable, which post EventBus events when scrolling starts and about 1.5 s after it stops.
 * Saving an image runs on a worker thread and reports back through a weakly referencing Handler.
 */
package follow;

import org.greenrobot.eventbus.EventBus;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.RecommendBean;
import com.sy.westudy.follow.bean.RecommendResponse;
import com.sy.westudy.live.OpenVideoActivityNewUIKotlin;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import diary.adapter.DiaryListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import app.diary.ui.LazyFragment;

import app.api.FriendApi;
import app.api.LiveApi;

import app.api2.ApiClient;
import app.api2.DensityUtil;

import aspect.SingleClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注动态页面：<br>
 * 显示关注的人的日记，关注的人没有日记时显示推荐用户列表
 */
public class FollowDiaryFragment extends LazyFragment {

    /**
     * Container of the recommendation list, made visible in place of diaryRecycler only when a
     * refresh returns zero diaries.
     */
    private View emptyView;
    private SwipeRecyclerView recommendRecycler;
    /**
     * Filled in setUpViews and passed as the first argument to followUser and joinRoom.
     */
    private long userId;
    /**
     * Backing list of EmptyRecommendAdapter: a refresh load replaces its contents, and a load-more
     * appends to it.
     */
    private List<RecommendBean> recommends;
    private EmptyRecommendAdapter recommendAdapter;
    /**
     * Pages not yet requested. resetPageOrder fills it with 1 to 10 and each draw removes one
     * entry, so at most ten recommendation pages are fetched per reset.
     */
    private List<Integer> pageOrder; // 页码顺序

    /**
     * Total row count from the last successful diary reply, compared against page * 10 to decide
     * whether more pages exist.
     */
    private int total;
    /**
     * Next diary page for load-more. Each successful reply sets it to the server's pageNumber and
     * then adds one, so a reply for page 2 leaves it at 3.
     */
    private int page = 1;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRecyclerView diaryRecycler; // 日记列表
    private List<DiaryBean> diaries; // 日记
    private DiaryListAdapter diaryAdapter; // 日记适配器

    /**
     * Used only to delay and cancel idleRunnable.
     */
    private Handler handler = new Handler();  //定义滚动停止监听Handler及Runnable
    /**
     * Shared by the scroll listeners of both lists, so scrolling in either one counts as
     * scrolling.
     */
    private boolean scrolling; //定义全局滚动状态
    /**
     * Posted 1500 ms after scrolling stops. Any new scroll removes it first, so INVITE_PIC_NORMAL
     * is sent only after 1.5 s with no scrolling at all.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_NORMAL));
            scrolling = false;
        }
    };
    /**
     * URL that saveImageRunnable reads at the moment the save thread starts.
     */
    private String avatarUrl;
    /**
     * Shown in onRequestPermissionsResult and dismissed either by SaveImageHandler or by the error
     * branches of saveImage.
     */
    private ProgressDialog progressDialog; // 保存进度条
    // 图片保存完成Handler
    private Handler saveHandler = new SaveImageHandler(this);

    /**
     * All view wiring and the first diary request happen in setUpViews.
     */
    @Override
    public void initViews(View view) {
        setUpViews(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_diary;
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Left empty because setUpViews already makes the first diary request.
     */
    @Override
    public void loadData() {

    }

    /**
     * Sets up the recommendation list, pull-to-refresh, and the diary list, then requests diary
     * page 1. The refresh listener refers to diaryRecycler, which is assigned a few lines later,
     * but that listener only runs after this method has returned.
     */
    private void setUpViews(View v) {
        // Falls back to -1 when no value is stored under this key.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        emptyView = v.findViewById(R.id.include_empty_recommend);
        recommendRecycler = emptyView.findViewById(R.id.recycler_view);
        pageOrder = new ArrayList<>();

        // The header is inflated without a parent, so its layout params are set by hand: full
        // width, height wrapped to its content.
        View view = getLayoutInflater().inflate(R.layout.recommend_tile, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tile stays above the recommended users as a header view.
        recommendRecycler.addHeaderView(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recommendRecycler.setLayoutManager(layoutManager); //设置layoutManager
        // Divider height of 1 dp, converted to pixels for the current screen.
        int height = DensityUtil.dpToPx(getActivity(), 1);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(height, 1, false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recommendRecycler.addItemDecoration(itemDecoration); //设置分割线
        recommendAdapter = new EmptyRecommendAdapter();
        recommends = new ArrayList<>();
        recommendRecycler.setAdapter(recommendAdapter);

        recommendRecycler.setAutoLoadMore(true); //设置自动加载更多
        recommendRecycler.useDefaultLoadMore();
        // The first argument false means the data is not empty, and the second argument true means
        // more can be loaded.
        recommendRecycler.loadMoreFinish(false, true); //设置加载更多可用
        recommendRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 随机获取页面并加载
                if (pageOrder.size() <= 0)
                    return;
                Random random = new Random();
                // Because pageOrder is a List<Integer>, remove(int) removes by index. With
                // pageOrder [2, 5, 9] and nextInt(3) returning 1, page 5 is loaded and [2, 9]
                // remains.
                int index = random.nextInt(pageOrder.size());
                int newPage = pageOrder.get(index);
                pageOrder.remove(index);
                loadRecommends(newPage, false);
            }
        });

        // 设置下拉刷新
        refreshLayout = v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are re-enabled so that a list that earlier reported no more data can
                // load again after the refresh.
                diaryRecycler.loadMoreFinish(false, true); //设置加载更多可用
                recommendRecycler.loadMoreFinish(false, true); //设置加载更多可用
                // Page 1 is asked for with the refresh flag set, so the reply replaces the list
                // instead of appending. page itself changes only on a successful reply.
                loadDiaries(1, true);
            }
        });
        diaryRecycler = (SwipeRecyclerView) v.findViewById(R.id.diary_recycler_view);
        diaries = new ArrayList<>();
        // 10 dp gap between diary cards.
        int height2 = DensityUtil.dpToPx(getContext(), 10);
        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(height2, 1, false);
        itemDecoration2.setDividerColor(Color.parseColor("#F9F9F9"));
        diaryRecycler.addItemDecoration(itemDecoration2);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        diaryRecycler.setLayoutManager(layoutManager2); //设置layoutManager
        diaryRecycler.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            // 跳转到日记详情页面
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes diaries directly, so an empty list has nothing to open.
                if (diaries == null || diaries.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                intent.putExtra("diaryId", diaries.get(position).getId());
                startActivity(intent);
            }
        });
        // 设置滚动事件监听
        diaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the NORMAL event is scheduled only if a scroll was actually in
                // progress.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        handler.postDelayed(idleRunnable, 1500);
                    }
                } else {
                    // EDGE is posted only on the change from idle to scrolling. If the user drags
                    // again within 1.5 s, the pending NORMAL is cancelled and, because scrolling
                    // is still true, no second EDGE is posted.
                    if (!scrolling) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_EDGE));
                    }
                    scrolling = true;
                    handler.removeCallbacks(idleRunnable);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Same logic as the diary list and the same shared flag, so switching between the two
        // lists does not post duplicate events.
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        handler.postDelayed(idleRunnable, 1500);
                    }
                } else {
                    if (!scrolling) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_EDGE));
                    }
                    scrolling = true;
                    handler.removeCallbacks(idleRunnable);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The adapter shares the diaries list, which loadDiaries modifies in place before calling
        // notifyDataSetChanged.
        diaryAdapter = new DiaryListAdapter(getActivity(), diaries);
        diaryAdapter.setZanListener(new DiaryListAdapter.ZanActionListener() {
            @Override
            public void onZanAction(long reportUserId, int type, int complainedObjType, int reportDiaryId, int postion) {
                // 举报，跳转到举报页面
                Intent reportIntent = new Intent(getContext(), ReportActivity.class);
                reportIntent.putExtra("userId", reportUserId);
                reportIntent.putExtra("type", type);
                reportIntent.putExtra("complainedObjType", complainedObjType);
                reportIntent.putExtra("diaryId", reportDiaryId);
                reportIntent.putExtra("postion", postion);
                // Request code 1001 is what onActivityResult checks to remove the reported row.
                startActivityForResult(reportIntent, 1001);
            }
        });
        diaryRecycler.setAdapter(diaryAdapter); //设置adapter
        // Opens detail with the diary id supplied by the adapter.
        diaryAdapter.setActionListener((i1, i2) -> openDiaryDetail(i1, i2));

        diaryRecycler.setAutoLoadMore(true); //设置自动加载更多
        diaryRecycler.useDefaultLoadMore();
        diaryRecycler.loadMoreFinish(false, true); //设置加载更多可用
        diaryRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page field, which the previous successful reply has already advanced.
                loadDiaries(page, false);
            }
        });
        // 获取日记列表
        loadDiaries(1, true);
    }

    // 跳转到日记详情页面
    private void openDiaryDetail(int diaryId, int position) {
        Log.d("TAG", "initEvent:doDetails onclick");
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        startActivity(intent);
    }

    // 重置页码列表 1~10
    private void resetPageOrder() {
        // Clearing first means each empty refresh starts again from all ten pages.
        if (pageOrder != null) {
            pageOrder.clear();
            for (int i = 1; i <= 10; i++) {
                pageOrder.add(i);
            }
        }
    }

    /**
     * 【获取日记列表，即动态列表】
     *
     * @param page    页码
     * @param refresh 是否更新
     */
    private void loadDiaries(Integer page, boolean refresh) {
        Call<DiaryListResponse> diaryListResponseCall = ApiClient.getInstance().createService(FriendApi.class).getFollowDiaries(page, 10);
        diaryListResponseCall.enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                // Only a non-null body with code 0 counts as success. A null body, a non-zero
                // code, null data, or null rows all go to handleLoadError.
                if (diaryListResponse != null && diaryListResponse.getCode() == 0) {
                    DiaryListData diaryListData = diaryListResponse.getData();
                    if (diaryListData != null) {
                        total = diaryListData.getTotal();
                        // With 10 or fewer rows in total, one page holds everything, so load-more
                        // is switched off whether this is a refresh or not.
                        if (10 >= total) {
                            // 没有更多数据了
                            diaryRecycler.loadMoreFinish(false, false);
                        }
                        // Trusts the page number reported by the server rather than the one that
                        // was requested.
                        FollowDiaryFragment.this.page = diaryListData.getPageNumber();
                        List<DiaryBean> rows = diaryListData.getRows();
                        if (rows != null) {
                            if (refresh) {
                                diaries.clear();
                                diaries.addAll(rows);
                                refreshLayout.setRefreshing(false);
                                // An empty refresh hides the diary list, shows the recommendation
                                // container, and loads a random recommendation page in replace
                                // mode.
                                if (diaries.size() == 0) {
                                    //异步请求为空时，显示关注的人没有发表动态
                                    diaryRecycler.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    resetPageOrder();
                                    // 随机获取页面并加载
                                    Random random = new Random();
                                    // resetPageOrder has just filled ten entries, so nextInt
                                    // receives 10 and cannot fail on an empty list.
                                    int index = random.nextInt(pageOrder.size());
                                    int newPage = pageOrder.get(index);
                                    pageOrder.remove(index);
                                    loadRecommends(newPage, true);
                                } else {
                                    diaryRecycler.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                diaries.addAll(rows);
                                // Non-empty rows report data present. Empty rows report data
                                // empty. In both cases hasMore is page * 10 < total.
                                if (rows.size() > 0) {
                                    diaryRecycler.loadMoreFinish(false, FollowDiaryFragment.this.page * 10 < total);
                                } else {
                                    diaryRecycler.loadMoreFinish(true, FollowDiaryFragment.this.page * 10 < total);
                                }
                            }
                            diaryAdapter.notifyDataSetChanged();
                            // Increments only after a successful reply, so a failed load-more
                            // retries the same page.
                            FollowDiaryFragment.this.page++;
                        } else {
                            handleLoadError(refresh);
                        }
                    } else {
                        handleLoadError(refresh);
                    }

                } else {
                    handleLoadError(refresh);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                handleLoadError(refresh);
            }
        });
    }

    /**
     * A failed refresh only stops the spinner and leaves the existing list untouched. A failed
     * load-more puts diaryRecycler into its error state with code -1.
     */
    private void handleLoadError(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            // 加载更多失败
            diaryRecycler.loadMoreError(-1, "请求失败");
        }
    }

    // 举报页面返回，移除对应的日记
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled report or a missing result intent leaves the list unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            if (diaryAdapter != null) {
                // A sent report hands back the position it was given under "postion".
                diaryAdapter.removeItem(data.getIntExtra("postion", -1));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. The progress dialog is indeterminate, and the
        // download runs on a new thread so the UI thread is not blocked.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，保存图片
                progressDialog = ProgressDialog.show(getActivity(),
                        "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(saveImageRunnable).start();
            }
        }
    }

    // 跳转到直播间
    private void joinRoom(Integer roomId, Long hostUserId) {
        Call<UserLiveStatusResponse> userLiveStatusResponseCall = ApiClient.getInstance().createService(LiveApi.class).getUserLiveStatus(null, hostUserId);
        userLiveStatusResponseCall.enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse userResponse = response.body();
                if (userResponse != null && userResponse.getCode() == 0) {
                    UserLiveStatusData statusData = userResponse.getData();
                    if (statusData != null) {
                        int inRoomState = statusData.getInRoomState(); // 0-未在房间
                        if (inRoomState == 0) {
                            enterRoom(roomId, hostUserId);
                        } else {
                            // 检查是否已在目标房间中
                            int targetRoomId = statusData.getRoomId();
                            // Comparing an int with an Integer unboxes roomId, so the values are
                            // compared rather than object references.
                            if (targetRoomId == roomId) {
                                // 跳转到目标房间
                                openVideoRoom(roomId, hostUserId, 1, 2);
                            } else {
                                Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 查询房间状态并进入
    private void enterRoom(Integer roomId, Long hostUserId) {
        Call<UserLiveStatusResponse> userLiveStatusResponseCall = ApiClient.getInstance().createService(LiveApi.class).getUserLiveStatus(roomId, hostUserId);
        userLiveStatusResponseCall.enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse userLiveStatusResponse = response.body();
                if (userLiveStatusResponse != null && userLiveStatusResponse.getCode() == 0) {
                    UserLiveStatusData data = userLiveStatusResponse.getData();
                    if (data != null) {
                        int inRoomState = data.getInRoomState(); // 0-未在房间
                        if (inRoomState == 0) {
                            // 判断该房间是否已关闭
                            if (data.getRoomValidState() == 0) {
                                Toast.makeText(MainApplication.getInstance(), "该房间已关闭！", Toast.LENGTH_LONG).show();
                            } else {
                                // 跳转到直播间
                                openVideoRoom(roomId, hostUserId, 0, 2);
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both callers pass 2 for cRole and differ only in inRoomState, which is 1 when already inside
     * and 0 when entering fresh.
     */
    private void openVideoRoom(int roomId, long hostUserId, int inRoomState, int cRole) {
        Intent intent = new Intent(getActivity(), OpenVideoActivityNewUIKotlin.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", hostUserId);
        intent.putExtra("roomState", inRoomState);
        intent.putExtra("fromList", true);
        intent.putExtra("C_Role", cRole);
        startActivity(intent);
    }

    /**
     * Binds recommends into rows with avatar, name, sex, VIP, age, and a follow button. Status 3
     * rows get a wave and an endless pulse animator, kept in the itemView tag so that rebinding or
     * recycling can stop it.
     */
    private class EmptyRecommendAdapter extends RecyclerView.Adapter<EmptyRecommendAdapter.RecommendViewHolder> {

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recommend_item, parent, false);
            return new RecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
            RecommendBean bean = recommends.get(position);
            Glide.with(getActivity()).load(bean.getAvatarUrl()).into(holder.avatar);
            int state = bean.getStatus();
            // The click listener captures status at bind time, so a rebind is needed for a status
            // change to take effect.
            holder.avatar.setOnClickListener(new AvatarClickListener(state, bean));
            if (state == 3) {
                holder.wave.setVisibility(View.VISIBLE);
                holder.outline.setVisibility(View.VISIBLE);
                holder.avatar.setBorderWidth(1);
                holder.avatar.setBorderColor(Color.BLACK);
                // A 60 dp diameter gives a starting radius of 30 dp, and the wave spreads to a 35
                // dp radius.
                holder.wave.setInitRadius(DensityUtil.dpToPx(getActivity(), 60) / 2.0f);
                holder.wave.setWaveRadius(DensityUtil.dpToPx(getActivity(), 70) / 2.0f);
                holder.wave.setDuration(1000);
                holder.wave.start();
                // Scales the avatar from 0.9 to 1.0 and back every 1000 ms, repeating forever.
                ObjectAnimator animator = animatePulse(holder.avatar, 0.9f, 1.0f, 1000);
                holder.itemView.setTag(animator);
            } else {
                holder.wave.setVisibility(View.GONE);
                holder.outline.setVisibility(View.GONE);
                holder.avatar.setBorderWidth(0);
                // A holder that previously showed a status 3 row still carries its pulse animator
                // in the tag, and it is stopped here.
                Object tag = holder.itemView.getTag();
                if (tag instanceof ObjectAnimator) { // 取消未完成的动画
                    ObjectAnimator animator = (ObjectAnimator) tag;
                    animator.setDuration(0);
                    animator.end();
                    animator.cancel();
                }
                holder.avatar.clearAnimation();
            }
            // Shows the name with the learn target in parentheses, for example Alex(English).
            holder.nameText.setText(bean.getName() + "(" + bean.getCurrentLearnTargetName() + ")"); // 昵称
            // 性别
            holder.sexIcon.setImageResource(bean.getSex() == 0 ? R.drawable.woman : R.drawable.man);
            // VIP标识
            holder.vipIcon.setVisibility(bean.getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            // 年龄
            holder.ageText.setText(String.valueOf(bean.getAge()));
            // 关注状态
            if (bean.getFollowState() == 1) {
                holder.followButton.setText("已关注");
                holder.followButton.setBackgroundResource(R.drawable.rectangle_round_grey);
            } else {
                holder.followButton.setText("加关注");
                holder.followButton.setBackgroundResource(R.drawable.btn_round_two);
            }
            // 添加关注
            holder.followButton.setOnClickListener(new FollowClickListener(bean, holder));
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }

        /**
         * Keyframes at fractions 0, 0.5, and 1 take both axes from scaleMin to 1.0 and back to
         * scaleMin. The animator has already started when it is returned.
         */
        private ObjectAnimator animatePulse(View view, float scaleMin, float scaleMax, long duration) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                            Keyframe.ofFloat(0.0f, scaleMin),
                            Keyframe.ofFloat(0.5f, 1.0f),
                            Keyframe.ofFloat(1.0f, scaleMin)),
                    PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                            Keyframe.ofFloat(0.0f, scaleMin),
                            Keyframe.ofFloat(0.5f, 1.0f),
                            Keyframe.ofFloat(1.0f, scaleMin)));
            animator.setDuration(duration);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            return animator;
        }

        // 回收时释放动画资源
        @Override
        public void onViewRecycled(@NonNull RecommendViewHolder holder) {
            // Without this, an endless animator would keep running on a holder reused for another
            // row.
            super.onViewRecycled(holder);
            Object tag = holder.itemView.getTag();
            if (tag instanceof ObjectAnimator) { // 取消未完成的动画
                ObjectAnimator animator = (ObjectAnimator) tag;
                animator.setDuration(0);
                animator.end();
                animator.cancel();
                holder.avatar.clearAnimation();
            }
        }

        /**
         * Looks up each child view once so that binding does not search the layout again.
         */
        public class RecommendViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView avatar;
            private SpreadWaveView wave;
            private View outline;
            private ImageView icon;
            private TextView nameText; // 昵称和主修课程
            private ImageView sexIcon; // 性别标识
            private ImageView vipIcon; // VIP标识
            private TextView ageText; // 年龄
            private TextView followButton; // 关注按钮

            public RecommendViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.head_avatar_iv);
                wave = (SpreadWaveView) itemView.findViewById(R.id.wave);
                outline = itemView.findViewById(R.id.center_outline);
                icon = (ImageView) itemView.findViewById(R.id.iv_live);
                nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
                sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex_icon);
                ageText = (TextView) itemView.findViewById(R.id.tv_age);
                followButton = (TextView) itemView.findViewById(R.id.btn_follow);
                vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
            }

        }

        /**
         * Status 3 takes the room-joining path using the bean's room id. Any other status opens
         * the personal info screen for the bean's id.
         */
        private class AvatarClickListener implements View.OnClickListener {
            private int status;
            private RecommendBean bean;

            public AvatarClickListener(int status, RecommendBean bean) {
                this.status = status;
                this.bean = bean;
            }

            @Override
            @SingleClick
            public void onClick(View v) {
                if (status == 3) { // 加入直播间
                    joinRoom(bean.getRoomId(), userId);
                } else { // 跳转到个人信息页面
                    Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", bean.getId());
                    startActivity(intent);
                }
            }
        }

        /**
         * After a successful follow the bean's followState becomes 1, so later taps return early
         * and send no duplicate request.
         */
        private class FollowClickListener implements View.OnClickListener {
            private RecommendBean bean;
            private RecommendViewHolder holder;

            public FollowClickListener(RecommendBean bean, RecommendViewHolder holder) {
                this.bean = bean;
                this.holder = holder;
            }

            @Override
            @SingleClick
            public void onClick(View v) {
                if (bean.getFollowState() == 1) { // 已关注
                    return;
                }
                followUser(userId, bean.getId(), holder, bean);
            }
        }
    }


    // 关注某个用户
    private void followUser(long userId, long followUserId, EmptyRecommendAdapter.RecommendViewHolder holder, RecommendBean bean) {
        Call<LiveResponse> followResponse = ApiClient.getInstance().createService(LiveApi.class).followUser(userId, followUserId);
        followResponse.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse response1 = response.body();
                if (response1 != null && response1.getCode() == 0) {
                    // 关注成功
                    Toast.makeText(MainApplication.getInstance(), "关注成功", Toast.LENGTH_LONG).show();
                    holder.followButton.setText("已关注");
                    holder.followButton.setBackgroundResource(R.drawable.rectangle_round_grey);
                    bean.setFollowState(1);
                } else {
                    Toast.makeText(MainApplication.getInstance(), "关注失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches 10 users per page without checking the response code. A refresh replaces the list. A
     * load-more appends and keeps loading while the list holds fewer than 100 users, which equals
     * ten full pages. A failed refresh is silent, and a failed load-more shows the error state.
     */
    private void loadRecommends(int page, boolean refresh) {
        Call<RecommendResponse> recommendResponseCall = ApiClient.getInstance().createService(FriendApi.class).getRecommendUsers(page, 10);
        recommendResponseCall.enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                RecommendResponse response1 = response.body();
                if (response1 != null) {
                    List<RecommendBean> data = response1.getData();
                    if (data != null) {
                        if (refresh) {
                            recommends.clear();
                            recommends.addAll(data);
                        } else {
                            recommends.addAll(data);
                            if (data.size() > 0) {
                                recommendRecycler.loadMoreFinish(false, recommends.size() < 100);
                            } else {
                                recommendRecycler.loadMoreFinish(true, recommends.size() < 100);
                            }
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                if (!refresh) {
                    recommendRecycler.loadMoreError(-1, "请求失败");
                }
            }
        });
    }

    /**
     * Holds the fragment only through a WeakReference, so a pending message does not keep it from
     * being garbage collected. The message code 33 dismisses the dialog and confirms the save.
     */
    private static class SaveImageHandler extends Handler {
        private WeakReference<FollowDiaryFragment> fragmentRef;

        public SaveImageHandler(FollowDiaryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FollowDiaryFragment fragment = fragmentRef.get();
            if (msg.what == 33) {
                fragment.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //子线程下载图片
    private Runnable saveImageRunnable = new Runnable() {
        @Override
        public void run() {
            saveImage(avatarUrl);
        }
    };

    // 保存图片到本地相册
    private void saveImage(String imgUrlString) {
        if (!TextUtils.isEmpty(imgUrlString)) {
            try {
                URL imgUrl = new URL(imgUrlString);
                InputStream inputStream = imgUrl.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // 保存图片到相册
                String imgName = UUID.randomUUID().toString() + ".jpg";
                String uriPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, imgName, null);
                // A null result is turned into an IOException so it follows the same dismiss path
                // as other I/O errors.
                if (uriPath == null) {
                    throw new IOException("insertImage returned null");
                }
                //通知系统相册刷新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The returned content URI is resolved to a file path because the scan broadcast
                // is given a file URI.
                String realPath = getImagePath(Uri.parse(uriPath), getActivity());
                intent.setData(Uri.fromFile(new File(realPath)));
                getActivity().sendBroadcast(intent);
                Message message = saveHandler.obtainMessage();
                message.what = 33;
                saveHandler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                saveHandler.post(() -> progressDialog.dismiss());
            } catch (IOException e) {
                e.printStackTrace();
                saveHandler.post(() -> progressDialog.dismiss());
            }
        }
    }

    /**
     * Reads the DATA column of the first row that the content resolver returns for the given URI.
     */
    private String getImagePath(Uri uri, Context context) {
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imagePath = cursor.getString(columnIndexOrThrow);
        cursor.close();
        return imagePath;
    }
}
