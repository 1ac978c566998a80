/*
 * Shows one study diary post and its paged list of replies. The post id comes from the intent and
 * the post is fetched by id; the header is bound in one of two layouts, one for an original post
 * and one for a forwarded post. Replies then load ten per page into a list that supports
 * pull-to-refresh and automatic load-more. The callbacks share state: pageNumber and total from
 * the last reply page, commentCount from the last header bind, a header view that is inflated
 * once, and the loaded diary. Header actions (like, comment, forward, report, visibility, menu)
 * call the diary, live and homepage APIs through ApiClient and report failures with toasts. A
 * bound GlobalSocketService supplies the LiveMessageSocket that the reply adapter uses.
 */
package com.sy.westudy.diary.activity;

import diary.adapter.DiaryCommentAdapter;
import diary.adapter.DiaryListAdapter;

import app.api.DiaryApi;
import app.api.LiveApi;
import app.api.WestudyApi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DeleteReplyResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryDetailHeaderResponse;
import com.sy.westudy.diary.bean.DiaryReplyData;
import com.sy.westudy.diary.bean.DiaryReplyReponse;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.ConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DiaryShareBottomFuncDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.sy.westudy.widgets.PlainPopupWindow;
import com.sy.westudy.widgets.SpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LiveSpeakPermission;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.internal.LinkedTreeMap;

import com.sy.westudy.widgets.OnViewClickListener;

import app.preview.ImagePreviewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import com.jaeger.library.StatusBarUtil;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDetailActivity extends BaseActivity {

    /**
     * The reply list. It also carries the inflated post header and the load-more footer, so header
     * and replies scroll together.
     */
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CustomBaseHeader header;
    /**
     * Set from the "diaryId" intent extra, and -1 when that extra is missing. Every detail load
     * and reply page load uses this value, not the id inside the loaded bean.
     */
    private int diaryId;
    /**
     * This is the same list object the reply adapter holds. It is changed in place (cleared,
     * refilled or appended) and then announced with notifyDataSetChanged, so it must never be
     * replaced with a new list.
     */
    private List<DiaryReplyRows> replyRows;
    private DiaryCommentAdapter replyAdapter;
    /**
     * The next reply page to request. Each successful page response sets it to the server's page
     * number and then adds one, so it only reaches 2 once the first page has arrived.
     */
    private int pageNumber = 1;
    /**
     * The total reply count reported by the last page response. The first-page check in
     * loadReplyPage and the count shown after a reply is deleted both read it.
     */
    private int total;
    /**
     * Inflated by whichever bind method runs first and added to the list once. Later binds only
     * look up views inside it, and they never swap its layout.
     */
    private View headerView;
    /**
     * The comment count shown in the header title, formatted with R.string.post_comment. Both bind
     * methods, raiseCommentCount and deleteReply write to it.
     */
    private TextView commentCountView;
    /**
     * The plain comment number in the header footer. It is left empty when the count is zero or
     * missing.
     */
    private TextView footerCommentCountView;
    /**
     * The comment count from the last header bind, raised by one for each reply posted here; it
     * may be null.
     */
    private Integer commentCount;
    /**
     * Shared by the image grid adapter and the preview helper, which opens at the tapped position.
     * It is refilled in place so both keep the same reference.
     */
    private List<String> imageUrls;
    private DiaryImgAdapter imageAdapter;
    private SwipeRecyclerView imageRecyclerView;
    /**
     * The video card exists only in the original-post header. It is configured once, when that
     * header is first inflated.
     */
    private CardView videoCard;
    private ImageView videoCover;
    /**
     * Looked up again on every bind. onActivityResult writes the new visibility label into
     * whichever instance was bound last.
     */
    private TextView visibilityText;
    /**
     * The last post returned by loadDiaryDetail. onActivityResult updates its visible scope after
     * the visibility screen returns.
     */
    private DiaryBean diary;
    //分享操作对象
    private WbShareHandler shareHandler;
    /**
     * Taken from the bound service in onServiceConnected and passed to the reply adapter.
     */
    private LiveMessageSocket socket;

    //当前登录用户ID
    private long userId;

    /**
     * Set from the "needScroll" intent extra. After the first reply page arrives, the list scrolls
     * past the header only when this field and the needScroll argument passed down from the first
     * load are both true.
     */
    private boolean needScroll;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
    }

    @Override
    public void initViewsAndEvents() {
        init();
        initSocketService();

    }

    /**
     * Opens the share sheet for a post. Choosing to share in-app opens PostDiaryActivity in
     * forward mode.
     */
    private void forward(DiaryBean data) {
        DiaryShareBottomFuncDialog dialog = new DiaryShareBottomFuncDialog();
        dialog.setTarget(1, data, null);
        dialog.setPresenter(shareCallback);
        dialog.setShareHandler(shareHandler);
        dialog.setListener(new DiaryShareBottomFuncDialog.DiaryShareListener() {
            @Override
            public void onShare() {
                DiaryBean post = null;
                // A create type of 0 forwards the post itself. Any other type forwards its root
                // diary, so forwarding a forwarded post points at the original.
                if (data.getCreateType() == 0) {
                    post = data;
                } else {
                    post = data.getRootDiary();
                }
                Intent intent = new Intent(DiaryDetailActivity.this, PostDiaryActivity.class);
                intent.putExtra("isForward", true);
                intent.putExtra("forwardId", post.getId());
                intent.putExtra("forwardContent", post.getContent());
                intent.putExtra("forwardUsername", post.getUserName());
                List<String> imgUrls = post.getImgUrls();
                // The preview image is the post's first picture, or the author's avatar when the
                // post has no pictures.
                if (imgUrls != null && imgUrls.size() > 0) {
                    intent.putExtra("forwardImg", imgUrls.get(0));
                } else {
                    intent.putExtra("forwardImg", post.getUserAvatarUrl());
                }
                startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager(), "DiaryShareBottomFuncDialog");
    }

    /**
     * Reads the logged-in user id from shared preferences, with -1 when it is absent. It then
     * reads the intent extras, builds the reply list, pull-to-refresh, load-more and the header
     * bar, and starts the first detail load last, once every view it touches exists.
     */
    private void init() {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        Intent intent = getIntent();
        diaryId = intent.getIntExtra("diaryId", -1);
        needScroll = intent.getBooleanExtra("needScroll", false);

        recyclerView = findViewById(R.id.recycler_view);

        // Puts 30 dp of spacing between reply rows.
        int itemDecoration = DensityUtil.dpToPx(this, 30.f);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(itemDecoration, 1, false);
        recyclerView.addItemDecoration(spacingItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        replyRows = new ArrayList<>();
        // The adapter receives replyRows itself, which is why that list is only ever changed in
        // place.
        replyAdapter = new DiaryCommentAdapter(this, replyRows);
        replyAdapter.setListener(new DiaryCommentAdapter.CommentChangeListener() {
            @Override
            public void onCommentChanged() {
                // A reply to a comment raises the stored count by one, like a comment posted here.
                raiseCommentCount();
            }
        });
        recyclerView.setAdapter(replyAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh first resets the footer to a "has more" state. It then reloads the whole
        // post with needScroll false so a refresh never jumps; the detail response in turn reloads
        // reply page 1 and stops the spinner.
        refreshLayout.setOnRefreshListener(() -> {
            recyclerView.loadMoreFinish(false, true);
            loadDiaryDetail(diaryId, false);
        });

        // SwipeRecyclerView's loadMoreFinish takes (dataEmpty, hasMore). Starting with (false,
        // true) lets the footer trigger loads as the user reaches the end.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(() -> {
            // A pageNumber below 2 means no first page has arrived yet, so the footer is reset
            // instead of requesting a page out of order. For example, once the first response
            // reports page 1, pageNumber becomes 2 and the next load-more asks for page 2.
            if (pageNumber < 2) {
                recyclerView.loadMoreFinish(false, true);
            } else {
                loadReplyPage(diaryId, pageNumber, false, false);
            }
        });

        header = findViewById(R.id.header);
        // The left button closes the screen and the right button does nothing.
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The first load passes needScroll true. The list still scrolls only if the intent asked
        // for it too.
        loadDiaryDetail(diaryId, true);

    }

    private void initSocketService() {
        // 初始化Service
        Intent bindIntent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The socket arrives later and
        // asynchronously through serviceConnection.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 按动态类型绑定头部视图，并加载第一页回复
     */
    private void refreshDiary(@NonNull DiaryBean data, boolean needScroll) {
        // Routes by create type: 0 is bound as an original post, and any other value as a
        // forwarded post that reads its root diary.
        if (data.getCreateType() == 0) {
            bindOriginalDiary(data);
        } else {
            bindForwardedDiary(data);
        }
        headerView.requestFocus();
        // Page 1 is loaded with cleanPreData true, so the rows from a previous load are replaced,
        // not appended to.
        loadReplyPage(diaryId, 1, true, needScroll);

        View reply = findViewById(R.id.ll_reply_bottom);
        // The bottom reply bar gets a new listener holding the freshly loaded bean on every
        // refresh.
        reply.setOnClickListener(new ReplyClickListener(this, data));

    }

    /**
     * Binds a forwarded post. The upper part shows the forwarding user's post and footer actions,
     * and the forward_body section shows the root post with its images and a one-line summary of
     * its counts.
     */
    private void bindForwardedDiary(DiaryBean data) {
        // Inflation, the image grid and the preview click run only on the first bind; later binds
        // reuse these views and only rebind data.
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_diary_detail_forwarded, recyclerView, false);
            recyclerView.addHeaderView(headerView);

            commentCountView = headerView.findViewById(R.id.comment_title_count);

            imageUrls = new ArrayList<>();
            imageRecyclerView = headerView.findViewById(R.id.recycler_view_img);

            imageRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePreviewHelper.INSTANCE.showRecyclerImages(DiaryDetailActivity.this, imageRecyclerView, imageUrls, position);
                }
            });

            // The image grid has three columns with 3 dp spacing and fixed-size items.
            int itemDecoration = DensityUtil.dpToPx(this, 3.f);
            GridSpacingItemDecoration2 spacingItemDecoration = new GridSpacingItemDecoration2(3, itemDecoration, 1, false);
            imageRecyclerView.addItemDecoration(spacingItemDecoration);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);

            imageRecyclerView.setLayoutManager(layoutManager);
            imageAdapter = new DiaryImgAdapter(this);
            imageRecyclerView.setHasFixedSize(true);
            imageAdapter.setData(imageUrls);
            imageRecyclerView.setAdapter(imageAdapter);
        }

        ExpandableTextViewLayout expandableTextViewLayout = headerView.findViewById(R.id.expandable_text_view_layout);
        TextView topic = headerView.findViewById(R.id.topic);
        ImageView avatar = headerView.findViewById(R.id.avatar);
        TextView userName = headerView.findViewById(R.id.username);
        TextView identity = headerView.findViewById(R.id.identity);
        TextView createTime = headerView.findViewById(R.id.create_time);
        ImageView menu = headerView.findViewById(R.id.menu_icon);
        visibilityText = headerView.findViewById(R.id.visibility_text);

        View footerView = headerView.findViewById(R.id.footer);
        View report = footerView.findViewById(R.id.report);
        TextView zanCount = footerView.findViewById(R.id.zan_count);
        footerCommentCountView = footerView.findViewById(R.id.comment_count);
        TextView forwardCount = footerView.findViewById(R.id.forward_count);
        ImageView zanIcon = footerView.findViewById(R.id.zan_icon);
        ImageView commentIcon = footerView.findViewById(R.id.comment_icon);
        ImageView forwardIcon = footerView.findViewById(R.id.forward_icon);

        // The forward_body section reuses the same view ids as the outer post, so its views must
        // be looked up inside forwardBody, not headerView.
        View forwardBody = headerView.findViewById(R.id.forward_body);
        ExpandableTextViewLayout expandableTextViewLayout2 = forwardBody.findViewById(R.id.expandable_text_view_layout);
        TextView topic2 = forwardBody.findViewById(R.id.topic);
        ImageView avatar2 = forwardBody.findViewById(R.id.avatar);
        TextView userName2 = forwardBody.findViewById(R.id.username);
        TextView identity2 = forwardBody.findViewById(R.id.identity);
        TextView createTime2 = forwardBody.findViewById(R.id.create_time);
        TextView zanCountComment2 = forwardBody.findViewById(R.id.zan_count_comment);

        String topicName = data.getTopicName();
        // An empty or null topic hides the tag. Otherwise it is shown wrapped in '#', so "math"
        // becomes "#math#".
        if (TextUtils.isEmpty(topicName)) {
            topic.setVisibility(View.GONE);
        } else {
            topic.setVisibility(View.VISIBLE);
            topic.setText("#" + topicName + "#");
        }
        topic.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, DiaryTopicActivity.class);
                intent.putExtra("topicId", data.getTopicId());
                startActivity(intent);
            }
        });

        // Glide.with throws when given a destroyed activity, so the avatar only loads while the
        // screen is alive.
        if (ActivityChecker.isAlive(this)) {
            Glide.with(this)
                    .load(data.getUserAvatarUrl())
                    .into(avatar);
        }
        avatar.setOnClickListener(new OpenUserAvatarClickListener(this, data));

        // Shows the user name followed by their current learning target in full-width brackets.
        userName.setText(data.getUserName() + "（" + data.getUserCurrentLearnTargetName() + "）");
        identity.setText(data.getIdentityName());
        createTime.setText(data.getCreateTime());

        // The authorship flag picks the menu icon. The same listener class handles the menu
        // whether or not the viewer is the author.
        menu.setImageResource((data.isAuthor()) ? R.mipmap.live_menu : R.mipmap.menu2);
        menu.setOnClickListener(new DynamicDeleteOrProfileClickListener(this, data, menu));

        DiaryDetailActivity.this.visibilityText.setOnClickListener(v -> openVisibilitySettings(data, v));

        expandableTextViewLayout.setText(data.getContent());
        expandableTextViewLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Collapsing long text scrolls the list back to the top so the header stays in
                // view.
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        // A null like count is stored as 0 so the like handler can add or subtract one from it
        // without unboxing a null. The local zan stays null, so the label is still shown empty.
        Integer zan = data.getZanCount();
        if (zan == null) {
            data.setZanCount(0);
        }
        // Stored in the field so raiseCommentCount can keep counting up from the bound value.
        commentCount = data.getCommentCount();
        Integer forward = data.getForwardCount();

        if (zan != null && zan > 0) {
            zanCount.setText(String.valueOf(zan));
        } else {
            zanCount.setText("");
        }

        report.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", 2);
                intent.putExtra("complainedObjType", 1);
                intent.putExtra("diaryId", data.getId());
                startActivity(intent);
            }
        });

        // The footer number appears only when the count is above zero, while the title always
        // shows a number and falls back to 0. For example, a null count gives an empty footer and
        // a title formatted with 0.
        if (commentCount != null && commentCount > 0) {
            footerCommentCountView.setText(String.valueOf(commentCount));
            commentCountView.setText(String.format(getString(R.string.post_comment), commentCount));
        } else {
            footerCommentCountView.setText("");
            commentCountView.setText(String.format(getString(R.string.post_comment), 0));
        }

        if (forward != null && forward > 0) {
            forwardCount.setText(String.valueOf(forward));
        } else {
            forwardCount.setText("");
        }

        boolean isZan = data.isZan();
        zanIcon.setImageResource(isZan ? R.mipmap.like_blue : R.mipmap.like_black);
        zanCount.setTextColor(getResources().getColor(isZan ? R.color.blue_3b : R.color.grey_9d));
        // Likes are toggled optimistically. The icon, colour, bean flag and count change at once,
        // and the request's result only decides whether a toast appears. For example, a count of 3
        // that is not liked becomes liked with the label "4", and a liked count of 1 becomes 0
        // with an empty label.
        zanIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Integer count = data.getZanCount();
                int result;
                String jsonString = null;
                RequestBody requestBody = null;
                boolean isLiked = data.isZan();

                if (isLiked) {
                    zanIcon.setImageResource(R.mipmap.like_black);
                    zanCount.setTextColor(getResources().getColor(R.color.grey_9d));
                    result = count - 1;

                    // Like and unlike send identical JSON bodies (target, liking user, liked user,
                    // type 1); only the endpoint called afterwards differs.
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("targetId", data.getId());
                        jsonParams.put("zanUserId", userId);
                        jsonParams.put("zanedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    cancelLike(requestBody);

                } else {
                    zanIcon.setImageResource(R.mipmap.like_blue);
                    zanCount.setTextColor(getResources().getColor(R.color.blue_3b));

                    result = count + 1;

                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("targetId", data.getId());
                        jsonParams.put("zanUserId", userId);
                        jsonParams.put("zanedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    like(requestBody);
                }

                data.setZan(!isLiked);
                data.setZanCount(result);
                if (result > 0) {
                    zanCount.setText(String.valueOf(result));
                } else {
                    zanCount.setText("");
                }
            }
        });

        // Opens a comment input dialog. Sending goes through the real-name check in sendReply
        // before anything is posted.
        commentIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                CommentInputDialog dialog = new CommentInputDialog();
                dialog.setOnSendListener(input -> sendReply(data, dialog, input));
                dialog.show(getSupportFragmentManager(), "DiaryListCommentDialog");
            }

            private void sendReply(DiaryBean data, CommentInputDialog dialog1, String input) {
                // 没有互动权限时提示去认证
                if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
                    startIdentityActivity();
                } else {
                    RequestBody requestBody = null;
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("replyContent", input);
                        jsonParams.put("replyUserId", userId);
                        jsonParams.put("replyedId", data.getId());
                        jsonParams.put("replyedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    // The dialog is handed to postComment so it can be dismissed only after the
                    // server accepts the comment.
                    postComment(requestBody, data, dialog1);
                }
            }
        });

        forwardIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Forwarding uses the outer post; forward picks the root diary itself because this
                // post's create type is not 0.
                forward(data);
            }
        });

        // 以下为被转发帖子的绑定数据部分
        DiaryBean post = data.getRootDiary();

        String postTopicName = post.getTopicName();
        if (TextUtils.isEmpty(postTopicName)) {
            topic2.setVisibility(View.GONE);
        } else {
            topic2.setVisibility(View.VISIBLE);
            topic2.setText("#" + postTopicName + "#");
        }
        topic2.setOnClickListener(new OpenTopicClickListener(this, post));

        if (ActivityChecker.isAlive(this)) {
            Glide.with(this)
                    .load(post.getUserAvatarUrl())
                    .into(avatar2);
        }
        avatar2.setOnClickListener(new OpenUserProfileClickListener(this, data));

        userName2.setText(post.getUserName() + "（" + post.getUserCurrentLearnTargetName() + "）");
        identity2.setText(post.getIdentityName());
        createTime2.setText(post.getCreateTime());

        expandableTextViewLayout2.setText(post.getContent());
        expandableTextViewLayout2.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        List<String> imgUrls = post.getImgUrls();
        // A null or empty list leaves imageUrls, and so the grid, as it was.
        if (imgUrls != null && imgUrls.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(imgUrls);
            imageAdapter.setData(imageUrls);
            imageAdapter.notifyDataSetChanged();
        }

        Integer zanCount2 = post.getZanCount();
        Integer commentCount2 = post.getCommentCount();
        Integer forwardCount2 = post.getForwardCount();

        // Builds a summary from the root post's counts, skipping any that are null or zero. For
        // example, 5 likes, 0 replies and 2 forwards give "共5人觉得很赞，2次转发，", which becomes
        // "共5人觉得很赞，2次转发" after the trim below.
        StringBuilder sb = new StringBuilder();
        if (zanCount2 != null && zanCount2 > 0) {
            sb.append("共" + zanCount2 + "人觉得很赞，");
        }
        if (commentCount2 != null && commentCount2 > 0) {
            sb.append(commentCount2 + "条回复，");
        }
        if (forwardCount2 != null && forwardCount2 > 0) {
            sb.append(forwardCount2 + "次转发，");
        }

        // When all three counts are missing or zero the builder stays empty and the summary line
        // is hidden.
        if (TextUtils.isEmpty(sb.toString())) {
            zanCountComment2.setVisibility(View.GONE);
        } else {
            // Removes the trailing full-width comma that each appended part ends with.
            sb.delete(sb.length() - 1, sb.length());
            zanCountComment2.setVisibility(View.VISIBLE);
            zanCountComment2.setText(sb.toString());
        }

        // A visible scope of 0 is labelled public and any other value private.
        visibilityText.setText((data.getVisibleScope() == 0) ? "可见范围：公开" : "可见范围：私密");
    }

    /**
     * Binds an original post. It has the same footer actions as a forwarded post, plus a video
     * card read from the post's video list, and the menu is shown only to the author.
     */
    private void bindOriginalDiary(DiaryBean data) {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_diary_detail_original, recyclerView, false);
            recyclerView.addHeaderView(headerView);

            commentCountView = headerView.findViewById(R.id.comment_title_count);

            imageUrls = new ArrayList<>();
            imageRecyclerView = headerView.findViewById(R.id.recycler_view_img);

            imageRecyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePreviewHelper.INSTANCE.showRecyclerImages(DiaryDetailActivity.this, imageRecyclerView, imageUrls, position);
                }
            });

            int itemDecoration = DensityUtil.dpToPx(this, 3.f);
            GridSpacingItemDecoration2 spacingItemDecoration = new GridSpacingItemDecoration2(3, itemDecoration, 1, false);
            imageRecyclerView.addItemDecoration(spacingItemDecoration);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);

            imageRecyclerView.setLayoutManager(layoutManager);
            imageAdapter = new DiaryImgAdapter(this);
            imageRecyclerView.setHasFixedSize(true);
            imageAdapter.setData(imageUrls);
            imageRecyclerView.setAdapter(imageAdapter);

            // 初始化视频相关UI组件
            videoCard = headerView.findViewById(R.id.card_video);
            videoCover = headerView.findViewById(R.id.video_cover);

            // 检查帖子是否包含视频URL
            List<String> videoUrls = data.getVideoUrls();
            // Index 0 is the video address, 1 the cover and 2 the video id; missing entries stay
            // null. For example, a two-item list sets a cover and leaves videoId null.
            if (videoUrls != null && !videoUrls.isEmpty() && videoUrls.size() > 0) {
                // 显示视频卡片
                videoCard.setVisibility(View.VISIBLE);

                // 第一项为视频URL
                String videoUrl = videoUrls.get(0);

                // 第二项为视频封面，第三项为视频ID
                String coverUrl = null;
                if (videoUrls.size() > 1) {
                    coverUrl = videoUrls.get(1);
                }
                String videoId = videoUrls.size() > 2 ? videoUrls.get(2) : null;

                // 圆角半径
                int borderRadius = 40;
                Glide.with(getApplicationContext())
                    .load(coverUrl)
                    .transform(new DiaryListAdapter.BottomCropTransformation(borderRadius), new CenterCrop())
                    .into(videoCover);
                // Copies coverUrl into an effectively final local because the click lambda cannot
                // capture a variable that was reassigned.
                String finalCoverUrl = coverUrl;

                videoCover.setOnClickListener(v -> openVideoPlayer(videoUrl, finalCoverUrl, videoId, v));
            } else {
                // 隐藏视频卡片
                videoCard.setVisibility(View.GONE);
                // Removes any earlier click listener when there is no video.
                videoCover.setOnClickListener(null);
            }
        }
        ExpandableTextViewLayout expandableTextViewLayout = headerView.findViewById(R.id.expandable_text_view_layout);
        visibilityText = headerView.findViewById(R.id.visibility_text);
        TextView topic = headerView.findViewById(R.id.topic);
        ImageView avatar = headerView.findViewById(R.id.avatar);
        TextView userName = headerView.findViewById(R.id.username);
        TextView identity = headerView.findViewById(R.id.identity);
        TextView createTime = headerView.findViewById(R.id.create_time);
        ImageView menu = headerView.findViewById(R.id.menu_icon);

        View footerView = headerView.findViewById(R.id.footer);
        View report = footerView.findViewById(R.id.report);
        TextView zanCount = footerView.findViewById(R.id.zan_count);
        footerCommentCountView = footerView.findViewById(R.id.comment_count);
        TextView forwardCount = footerView.findViewById(R.id.forward_count);
        ImageView zanIcon = footerView.findViewById(R.id.zan_icon);
        ImageView commentIcon = footerView.findViewById(R.id.comment_icon);
        ImageView forwardIcon = footerView.findViewById(R.id.forward_icon);
        // Same rule as in the forwarded header: a scope of 0 means public, and anything else means
        // private.
        visibilityText.setText((data.getVisibleScope() == 0) ? "可见范围：公开" : "可见范围：私密");

        String topicName = data.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            topic.setVisibility(View.GONE);
        } else {
            topic.setVisibility(View.VISIBLE);
            topic.setText("#" + topicName + "#");
        }
        topic.setOnClickListener(new OpenTopicLinkClickListener(this, data));

        if (ActivityChecker.isAlive(this)) {
            Glide.with(this)
                    .load(data.getUserAvatarUrl())
                    .into(avatar);
        }
        avatar.setOnClickListener(new OpenUserLinkClickListener(this, data));

        visibilityText.setOnClickListener(view -> openVisibilitySettingsFromMenu(data, view));

        userName.setText(data.getUserName() + "（" + data.getUserCurrentLearnTargetName() + "）");
        identity.setText(data.getIdentityName());
        createTime.setText(data.getCreateTime());
        // Non-authors do not see the menu at all, and only authors get a click listener for it.
        if (data.isAuthor()) {
            menu.setImageResource((data.isAuthor()) ? R.mipmap.live_menu : R.mipmap.menu2);
        } else {
            menu.setVisibility(View.GONE);
        }

        if (data.isAuthor()) {
            menu.setOnClickListener(new ArticleDeleteOrProfileClickListener(this, data, menu));
        }

        expandableTextViewLayout.setText(data.getContent());
        expandableTextViewLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        List<String> imgUrls = data.getImgUrls();
        if (imgUrls != null && imgUrls.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(imgUrls);
            imageAdapter.setData(imageUrls);
            imageAdapter.notifyDataSetChanged();
        }

        // Same null handling as in the forwarded header: the bean gets 0 so later ±1 arithmetic
        // works, and the label stays empty.
        Integer zan = data.getZanCount();
        if (zan == null) {
            data.setZanCount(0);
        }
        commentCount = data.getCommentCount();
        Integer forward = data.getForwardCount();

        if (zan != null && zan > 0) {
            zanCount.setText(String.valueOf(zan));
        } else {
            zanCount.setText("");
        }

        report.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", 2);
                intent.putExtra("complainedObjType", 1);
                intent.putExtra("diaryId", data.getId());
                startActivity(intent);
            }
        });

        if (commentCount != null && commentCount > 0) {
            footerCommentCountView.setText(String.valueOf(commentCount));
            commentCountView.setText(String.format(getString(R.string.post_comment), commentCount));
        } else {
            footerCommentCountView.setText("");
            commentCountView.setText(String.format(getString(R.string.post_comment), 0));
        }

        if (forward != null && forward > 0) {
            forwardCount.setText(String.valueOf(forward));
        } else {
            forwardCount.setText("");
        }

        boolean isZan = data.isZan();
        zanIcon.setImageResource(isZan ? R.mipmap.like_blue : R.mipmap.like_black);
        zanCount.setTextColor(getResources().getColor(isZan ? R.color.blue_3b : R.color.grey_9d));
        // Same optimistic toggle as in the forwarded header. The UI and the bean change first, and
        // a failed request only shows a toast.
        zanIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Integer count = data.getZanCount();
                int result;
                String jsonString = null;
                RequestBody requestBody = null;
                boolean isLiked = data.isZan();

                if (isLiked) {
                    zanIcon.setImageResource(R.mipmap.like_black);
                    zanCount.setTextColor(getResources().getColor(R.color.grey_9d));
                    result = count - 1;

                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("targetId", data.getId());
                        jsonParams.put("zanUserId", userId);
                        jsonParams.put("zanedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    cancelLike(requestBody);

                } else {
                    zanIcon.setImageResource(R.mipmap.like_blue);
                    zanCount.setTextColor(getResources().getColor(R.color.blue_3b));

                    result = count + 1;

                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("targetId", data.getId());
                        jsonParams.put("zanUserId", userId);
                        jsonParams.put("zanedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    like(requestBody);
                }

                data.setZan(!isLiked);
                data.setZanCount(result);
                if (result > 0) {
                    zanCount.setText(String.valueOf(result));
                } else {
                    zanCount.setText("");
                }
            }
        });

        commentIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                CommentInputDialog dialog = new CommentInputDialog();
                dialog.setOnSendListener(input -> sendReply(data, dialog, input));
                dialog.show(getSupportFragmentManager(), "DiaryListCommentDialog");
            }

            // A verified user's comment is sent as type 1 with the post's id and author; the
            // post's own id is used, not diaryId.
            private void sendReply(DiaryBean data, CommentInputDialog dialog1, String input) {
                // 没有互动权限时提示去认证
                if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
                    startIdentityActivity();
                } else {
                    RequestBody requestBody = null;
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("replyContent", input);
                        jsonParams.put("replyUserId", userId);
                        jsonParams.put("replyedId", data.getId());
                        jsonParams.put("replyedUserId", data.getUserId());
                        jsonParams.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String jsonString = jsonParams.toString();
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
                    postComment(requestBody, data, dialog1);
                }
            }
        });

        forwardIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                forward(data);
            }
        });
    }

    /**
     * On code 0 the dialog closes. If the response carries data, page 1 is reloaded, replacing all
     * rows, and the stored count goes up by one. For code 13002 the server's message is toasted
     * and the dialog stays open; any other code does nothing visible.
     */
    private void postComment(RequestBody requestBody, DiaryBean data, CommentInputDialog dialog) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .addComment(requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null) {
                            Integer code = commentResponse.getCode();
                            if (code == 0) {
                                dialog.dismiss();
                                if (commentResponse.getData() != null) {
                                    loadReplyPage(diaryId, 1, true, false);
                                    // The stored comment count is raised by one for each post, so
                                    // posts in a row keep adding to it.
                                    raiseCommentCount();
                                }
                            } else if (code == 13002) {
                                Toast.makeText(getApplicationContext(), commentResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A missing body, such as an HTTP error, gets the same toast as a
                            // network failure.
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * Deletes a post by id and closes the screen only when the server returns code 0. Every other
     * outcome shows the same failure toast.
     */
    private void deleteDiary(int diaryId) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .deleteDiary(diaryId)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Asks the server for userId to follow targetUserId, and toasts success only for code 0.
     */
    private void follow(long userId, long targetUserId) {
        ApiClient.getInstance().createService(LiveApi.class)
                .followUser(userId, targetUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<LiveResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<LiveResponse> call, @NonNull Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null && liveResponse.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Mirror of follow using the unfollow endpoint, with the same code-0 check.
     */
    private void cancelFollow(long userId, long targetUserId) {
        ApiClient.getInstance().createService(LiveApi.class)
                .unfollowUser(userId, targetUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<LiveResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<LiveResponse> call, @NonNull Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null && liveResponse.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The body is untyped, so Gson parses it into a LinkedTreeMap.
     */
    private void addFriend(long userId, long friendId) {
        ApiClient.getInstance()
                .createService(LiveApi.class)
                .applyBindFriends(userId, friendId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        LinkedTreeMap res = (LinkedTreeMap) response.body();
                        if (res != null) {
                            // Gson reads untyped JSON numbers as Double, so a code of 0 appears as
                            // the string "0.0". Any other code shows the server's message.
                            if (res.get("code").toString().equals("0.0")) {
                                Toast.makeText(getApplicationContext(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), res.get("message").toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Fetches the target user's homepage data, then branches on it. When the users are not
     * friends, a follow popup opens, in its "unfollow" form if the fans flag is non-zero. When
     * they are friends and the fans flag is 1, a tip dialog opens instead; any other case shows
     * nothing.
     */
    private void showUserCard(View view, long tUserId) {
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getHomepage(tUserId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<PersonalInfoResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<PersonalInfoResponse> call, @NonNull Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo personalInfo = personalInfoResponse.getData();
                            if (personalInfo.getIsFriend() == 0) {
                                if (personalInfo.getIsFans() == 0) {
                                    showFollowPopup(view, false, tUserId);
                                } else {
                                    showFollowPopup(view, true, tUserId);
                                }
                            } else if (personalInfo.getIsFans() == 1) {
                                Dialog dialog2 = new Dialog(DiaryDetailActivity.this, R.style.Dialog_FS);
                                dialog2.setContentView(R.layout.dialog_tip);
                                dialog2.show();
                                WindowManager.LayoutParams params2 = dialog2.getWindow().getAttributes();
                                // The tip dialog is 70% of the display width, so a 1080 px wide
                                // screen gives 756 px.
                                params2.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                                dialog2.getWindow().setAttributes(params2);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void startIdentityActivity() {
        // Skips the prompt while the activity is finishing or destroyed, so no dialog is attached
        // to a dying window.
        if (!isFinishing() && !isDestroyed()) {
            // 弹窗提示升级
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setForced(false);
            dialog.setCallback(() -> {
                // 跳转到身份认证页面
                startInteractionVerification();
            });
            dialog.show(getSupportFragmentManager(), "UpgradeDialog");
        }
    }

    /**
     * Requests one page of ten replies. With cleanPreData true the rows are replaced and the
     * refresh spinner stops; with false the new rows are appended and the load-more footer is
     * updated. Every failure path goes through setErrorRequest with the same flag.
     */
    private void loadReplyPage(int diaryId, int pageNum, boolean cleanPreData, boolean needScroll) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .getCommentList(diaryId, pageNum, 10)
                .enqueue(new Callback<DiaryReplyReponse>() {
                    @Override
                    public void onFailure(@NonNull Call<DiaryReplyReponse> call, @NonNull Throwable t) {
                        setErrorRequest(cleanPreData);
                    }

                    @Override
                    public void onResponse(@NonNull Call<DiaryReplyReponse> call, @NonNull Response<DiaryReplyReponse> response) {
                        DiaryReplyReponse resData = response.body();
                        if (resData != null && resData.getCode() == 0) {
                            DiaryReplyData data = resData.getData();
                            if (data != null) {
                                // total and pageNumber are taken from the server before the rows
                                // are checked, so they update even when rows turn out to be null.
                                total = data.getTotal();
                                pageNumber = data.getPageNumber();

                                List<DiaryReplyRows> rows = data.getRows();
                                if (rows != null) {
                                    if (cleanPreData) {
                                        replyRows.clear();
                                        replyRows.addAll(rows);
                                        refreshLayout.setRefreshing(false);

                                        // When the total fits on one page, the footer is told
                                        // there is nothing more to load. For example, with a total
                                        // of 25 the footer stays open, pages 2 and 3 load, and an
                                        // empty fourth page ends the loading below.
                                        if (10 >= total) {
                                            recyclerView.loadMoreFinish(false, false);
                                        }
                                    } else { // 加载更多
                                        replyRows.addAll(rows);
                                        // An appended page with rows keeps load-more open. An
                                        // empty page marks the data exhausted and stops it.
                                        if (rows.size() > 0) {
                                            recyclerView.loadMoreFinish(false, true);
                                        } else {
                                            recyclerView.loadMoreFinish(true, false);
                                        }
                                    }
                                    replyAdapter.notifyDataSetChanged();

                                    // Scrolls only for a first-page load requested with needScroll
                                    // and only if the intent asked for it. After 500 ms it scrolls
                                    // by the header's height so the replies start at the top.
                                    if (needScroll && cleanPreData) {
                                        if (DiaryDetailActivity.this.needScroll) {
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.smoothScrollBy(0, headerView.getHeight());
                                                }
                                            }, 500);
                                        }
                                    }

                                    // Advances past the page the server just reported, so
                                    // load-more requests the following page.
                                    ++pageNumber;
                                } else {
                                    // A null row list is treated like a failed request.
                                    setErrorRequest(cleanPreData);
                                }
                            } else {
                                setErrorRequest(cleanPreData);
                            }
                        } else {
                            setErrorRequest(cleanPreData);
                        }
                    }
                });
    }

    /**
     * On code 0 with a bean, stores it, passes it to the reply adapter and rebinds everything
     * through refreshDiary; the spinner is then stopped by the reply page load. For code 12011 it
     * toasts and closes the screen after one second. Every other outcome stops the spinner and
     * toasts.
     */
    private void loadDiaryDetail(int diaryId, boolean needScroll) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .getDiaryDetail(diaryId)
                .enqueue(new Callback<DiaryDetailHeaderResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<DiaryDetailHeaderResponse> call, @NonNull Throwable t) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<DiaryDetailHeaderResponse> call, @NonNull Response<DiaryDetailHeaderResponse> response) {
                        DiaryDetailHeaderResponse resData = response.body();
                        if (resData != null) {
                            Integer code = resData.getCode();
                            if (code == 0) {
                                DiaryBean data = resData.getData();
                                if (data != null) {
                                    diary = data;

                                    // The adapter receives the new post before the header and the
                                    // replies are rebound.
                                    if (replyAdapter != null) {
                                        replyAdapter.setDiary(DiaryDetailActivity.this.diary);
                                    }

                                    refreshDiary(diary, needScroll);
                                    return;
                                }
                            } else if (code == 12011) { // 动态不存在
                                Toast.makeText(getApplicationContext(), "学习动态不存在！", Toast.LENGTH_LONG).show();
                                // 1000毫秒后关闭页面
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                                return;
                            }

                        }
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 删除评论后刷新回复列表和评论数
     */
    public void deleteReply(int replyId) {
        // Any response, whatever its body, reloads page 1 and shows the last known total minus one
        // in both count views. For example, a total of 8 shows 7. The commentCount field is left
        // unchanged.
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .deleteReply(replyId)
                .enqueue(new Callback<DeleteReplyResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<DeleteReplyResponse> call, @NonNull Throwable t) {
                        Toast.makeText(DiaryDetailActivity.this, "评论删除失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<DeleteReplyResponse> call, @NonNull Response<DeleteReplyResponse> response) {
                        loadReplyPage(diaryId, 1, true, false);
                        int count = total - 1;
                        footerCommentCountView.setText(String.valueOf(count));
                        commentCountView.setText(String.format(getString(R.string.post_comment), count));
                    }
                });
    }

    private void showFollowPopup(View view, boolean followed, long tUserId) {
        // Builds the follow popup. The action row gets a dismiss listener and the tab row gets a
        // listener that branches on the followed flag.
        PlainPopupWindow popupWindow = new PlainPopupWindow(this, R.layout.popup_follow_on_user_card, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();
        View action = contentView.findViewById(R.id.ll_popup_action);
        action.setOnClickListener(new PopupDismissClickListener(this, popupWindow, tUserId));
        ImageView icon = contentView.findViewById(R.id.icon);
        // The followed flag picks both the icon and the label: "取消关注" (unfollow) when already
        // followed, and "关注TA" (follow) otherwise.
        icon.setImageResource(followed ? R.mipmap.follow_cancel : R.mipmap.follow_user);
        TextView text = contentView.findViewById(R.id.text);
        text.setText(followed ? "取消关注" : "关注TA");

        View tab = contentView.findViewById(R.id.lv_tab);
        tab.setOnClickListener(new PopupBranchClickListener(this, followed, popupWindow, tUserId));
        // Shows the popup right-aligned to the anchor view, offset 5 vertically, and then changes
        // the window's background through the helper.
        popupWindow.showBashOfAnchor(view, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT), 0, 5);

        PopupWindow pop = popupWindow.getPopupWindow();
        popupWindow.changeBackground(pop);
    }

    /**
     * Success is silent. A missing body, a non-zero code or a network failure shows the same
     * toast.
     */
    private void cancelLike(RequestBody requestBody) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .unlikeComment(requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode() == 0) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same rules as cancelLike, but for the like endpoint.
     */
    private void like(RequestBody requestBody) {
        ApiClient.getInstance()
                .createService(DiaryApi.class)
                .likeComment(requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode() == 0) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setErrorRequest(boolean cleanPreData) {
        // A failed refresh only stops the spinner, while a failed load-more marks the footer as
        // failed with "请求失败" (request failed).
        if (cleanPreData) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10100 passes the listed result codes to Tencent.handleResultData with the
        // share callback. Request code 100 comes from the visibility screen.
        switch (requestCode) {
            case 10100:
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, shareCallback);
                }
                break;
            case 100:
                // The new scope is applied only when the result is OK, the intent carries the
                // extra, and its value is not -1, which is the missing-value default. It updates
                // both the loaded bean and the label.
                if (resultCode == RESULT_OK && replyAdapter != null) {
                    if (data != null) {
                        int visibilityRangeValue = data.getIntExtra("visibility_range_value", -1);
                        if (visibilityRangeValue != -1) {
                            this.diary.setVisibleScope(visibilityRangeValue);
                            visibilityText.setText((visibilityRangeValue == 0) ? "可见范围：公开" : "可见范围：私密");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results from the Weibo SDK arrive as a new intent and are handled only when
        // shareHandler is set.
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void setStatusBar() {
        // Colours the status bar with the header background and switches it to light mode so its
        // icons stay readable.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.header_top_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 跳转到互动功能的实名认证页面
     */
    private void startInteractionVerification() {
        // Opens the verification screen with type "interaction"; this is the confirm action of the
        // prompt in startIdentityActivity.
        Intent intent = new Intent(this, IdentityVerificationActivityKt2.class);
        intent.putExtra("type", "interaction");
        startActivity(intent);
    }

    /**
     * 打开可见范围设置界面
     * @param data 日记数据
     * @param v 点击的视图
     */
    private void openVisibilitySettings(DiaryBean data, View v) {
        // Uses request code 100 so that onActivityResult applies the returned scope. The current
        // scope is passed in so the screen can show it.
        Intent intent = new Intent(DiaryDetailActivity.this, VisibilityRangeActivity.class);
        intent.putExtra("diaryId", data.getId());
        intent.putExtra("visibilityRange", data.getVisibleScope());
        startActivityForResult(intent, 100);
    }

    /**
     * 打开视频播放Activity
     * @param videoUrl 视频URL
     * @param coverUrl 视频封面URL
     * @param videoId 视频ID
     * @param v 点击的视图
     */
    private void openVideoPlayer(String videoUrl, String coverUrl, String videoId, View v) {
        // Passes the video address, cover and id as extras, any of which after the first may be
        // null, then applies the slide-in transition.
        Intent intent = new Intent(DiaryDetailActivity.this, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("videoId", videoId);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 打开可见范围设置界面
     * @param data 日记数据
     * @param view 点击的视图
     */
    private void openVisibilitySettingsFromMenu(DiaryBean data, View view) {
        // Identical to openVisibilitySettings, including the request code; the original-post
        // header uses this one.
        Intent intent = new Intent(DiaryDetailActivity.this, VisibilityRangeActivity.class);
        intent.putExtra("diaryId", data.getId());
        intent.putExtra("visibilityRange", data.getVisibleScope());
        startActivityForResult(intent, 100);
    }

    //分享回调监听
    private IUiListener shareCallback = new IUiListener() {
        // Shared by the share dialog and by Tencent.handleResultData in onActivityResult. Each
        // outcome only shows a toast.
        @Override
        public void onError(UiError shareError) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Casts the binder to the service's own binder type, takes its socket and, if the adapter
     * exists, hands the socket to it. A disconnect only logs, and the old socket reference is
     * kept.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiaryDetailActivity", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService service = binder.getService();
            socket = service.liveMessageSocket;

            if (replyAdapter != null) {
                replyAdapter.setLiveSocket(socket);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DiaryDetailActivity", "服务与活动绑定断开");
        }
    };

    // Static entry points for this screen's click listeners (the compiler's access$ methods).
    public static long getUserId(DiaryDetailActivity activity) {
        // Each static helper below just forwards to the instance member of the activity it is
        // given, so outside listener classes can reach private state.
        return activity.userId;
    }

    /**
     * Shows the verification prompt on the given activity.
     */
    public static void startIdentityActivityFor(DiaryDetailActivity activity) {
        activity.startIdentityActivity();
    }

    /**
     * Posts a comment through the given activity, with the same success, dialog and count handling
     * as postComment.
     */
    public static void postCommentFor(DiaryDetailActivity activity, RequestBody requestBody, DiaryBean data, CommentInputDialog dialog) {
        activity.postComment(requestBody, data, dialog);
    }

    /**
     * Opens the user card for tUserId anchored at view.
     */
    public static void showUserCardFor(DiaryDetailActivity activity, View view, long tUserId) {
        activity.showUserCard(view, tUserId);
    }

    /**
     * Forwards to deleteDiary, which deletes the post with this id and closes the activity when
     * the delete succeeds.
     */
    public static void deleteCommentFor(DiaryDetailActivity activity, int diaryId) {
        activity.deleteDiary(diaryId);
    }

    /**
     * Forwards to follow; the caller supplies both user ids.
     */
    public static void followFor(DiaryDetailActivity activity, long userId, long targetUserId) {
        activity.follow(userId, targetUserId);
    }

    /**
     * Forwards to cancelFollow; the caller supplies both user ids.
     */
    public static void cancelFollowFor(DiaryDetailActivity activity, long userId, long targetUserId) {
        activity.cancelFollow(userId, targetUserId);
    }

    /**
     * Forwards to addFriend; the caller supplies both user ids.
     */
    public static void addFriendFor(DiaryDetailActivity activity, long userId, long friendId) {
        activity.addFriend(userId, friendId);
    }

    /** Raises the stored comment count by one and shows it in the header and the footer. */
    private void raiseCommentCount() {
        // A null count is treated as 0, so the first raise gives 1 and a bound count of 4 becomes
        // 5. Both count views must already exist, so this must not run before a header has been
        // bound.
        commentCount = (commentCount == null ? 0 : commentCount) + 1;
        footerCommentCountView.setText(String.valueOf(commentCount));
        commentCountView.setText(String.format(getString(R.string.post_comment), commentCount));
    }
}
