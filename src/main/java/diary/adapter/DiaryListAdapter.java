/*
 * Adapts a shared list of DiaryBean items to a RecyclerView with three row kinds chosen by
 * getItemViewType: original posts (type 0), forwarded posts that embed their root post (type 1)
 * and advert images (type 2). onBindViewHolder rebuilds every view and listener on each bind. Taps
 * open other activities, toggle likes optimistically, open comment dialogs or show popups. Each
 * network action is a Retrofit call enqueued by a public method such as likeDiary, sendComment,
 * followUser or deleteComment, whose callback only toasts or patches the tapped row. The popup
 * listener classes of this package reach the adapter through the static get and call helpers.
 */
package diary.adapter;

import com.google.gson.internal.LinkedTreeMap;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DiaryApi;
import app.api.LiveApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.AnimationUtils2;
import app.api2.DateUtils2;
import app.api2.DensityUtil;
import app.api2.LiveSpeakPermission;
import app.api2.ScreenUtil;
import app.preview.ImagePreviewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.DiaryTopicActivity;
import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.activity.PostDiaryActivity;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryShareBottomFuncDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.sy.westudy.widgets.PlainPopupWindow;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import com.sy.westudy.widgets.OnViewClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caller-owned list, kept by reference. getItemCount, getItemViewType and onBindViewHolder all
     * index it, and removeItem, updateVisibleScope and DeleteConfirmListener change it in place.
     * Every change must be followed by a matching notify call, or positions and rows drift apart.
     */
    public List<DiaryBean> diaries;
    /**
     * Host screen used for inflation, Glide, toasts and startActivity. The comment and share
     * dialogs cast it to FragmentActivity, so the host must be one for those dialogs to open.
     */
    public Activity activity;
    /**
     * Set only in onAttachedToRecyclerView, so it is null before attachment. The collapse
     * listeners use it to scroll back to their row.
     */
    public RecyclerView recyclerView;
    /**
     * Told only after deleteComment gets code 0 from the server, so the host can reload its data.
     */
    public DataChangedListener dataChangedListener;
    /**
     * Id of the signed-in user, sent as the acting user in like, comment, follow and friend
     * requests. It is 0 until attachment and -1 when the preference is missing.
     */
    public long currentUserId;
    /**
     * Receives report taps from original-post rows only; forwarded rows open ReportActivity
     * themselves.
     */
    public ZanActionListener zanListener;
    /**
     * Receives the second option of the author's more popup through MenuOptionClickListener; it
     * may stay null.
     */
    public MenuActionListener menuListener;
    /**
     * Expanded or collapsed state of each row's text, keyed by adapter position. It is shared with
     * ExpandableTextViewLayout.bindText so a recycled holder shows the state of the post it now
     * displays.
     */
    public final SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Optional; taps routed through dispatchItemClick are dropped while it is null.
     */
    public ItemClickListener itemClickListener;

    public DiaryListAdapter(Activity activity, List<DiaryBean> diaries) {
        this.activity = activity;
        this.diaries = diaries;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Read on every attach, so re-attaching to a RecyclerView picks up the currently stored
        // value.
        currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        this.recyclerView = recyclerView;
    }

    /**
     * Sizes the advert image once per holder: full screen width less 18dp on each side, with the
     * height keeping a 340:96 ratio. Binding then only has to load the picture.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder{

        public ImageView advertImage;
        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);
            advertImage = itemView.findViewById(R.id.iv_live_course);
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int margin = DensityUtil.dpToPx(activity, 18);
            int itemWidth = screenWidth - (margin * 2);
            //原始图片尺寸
            int originWidth = 340;
            int originHeight = 96;
            // Width times 96 is an int product, then divided as float and truncated. Example: a
            // 1080px screen at 3x density has 54px margins, so the width is 972 and the height is
            // 972*96/340 = 274.4, truncated to 274.
            int itemHeight = (int) (itemWidth * originHeight / (float) originWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            advertImage.setLayoutParams(layoutParams);
        }
    }
    /**
     * 自定义图片裁剪转换器，保留顶部区域并裁剪底部指定像素
     */
    public static class BottomCropTransformation extends BitmapTransformation {
        /**
         * Number of rows cut from the bottom of the source bitmap. equals, hashCode and the
         * disk-cache key all depend only on this value.
         */
        public final int bottomOffset;

        public BottomCropTransformation(int bottomOffset) {
            this.bottomOffset = bottomOffset;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide keys cached transformed results with this digest, so covers cut by different
            // offsets never share a cache entry.
            messageDigest.update(("bottom_crop_" + bottomOffset).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool,
                        @NonNull Bitmap toTransform,
                        int outWidth,
                        int outHeight) {
            // Works on the source bitmap only and ignores outWidth and outHeight. At the call site
            // CenterCrop runs after it and fits the cropped bitmap to the view.
            int originalHeight = toTransform.getHeight();
            // 使用顶部保留区域，具体保留高度 = 原高度 - 底部裁剪高度
            int keepHeight = originalHeight - bottomOffset;
            // Example: a 300px-high cover with offset 40 keeps the top 260 rows. A 30px-high cover
            // gives -10, so at least one row is kept and createBitmap never gets a height of zero
            // or less.
            if (keepHeight <= 0) {
                keepHeight = 1; // 至少保留1像素，避免异常
            }
            // Takes the full width from x 0 and the top keepHeight rows of the source.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), keepHeight);
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by offset alone, matching hashCode, so Glide treats two instances with
            // the same offset as the same transformation for caching.
            if (!(o instanceof BottomCropTransformation)) return false;
            BottomCropTransformation other = (BottomCropTransformation) o;
            return this.bottomOffset == other.bottomOffset;
        }

        @Override
        public int hashCode() {
            // Constant seed plus offset times 31; equal instances have equal offsets and therefore
            // equal hashes.
            return 1084673589 + bottomOffset * 31;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType: 0 original, 1 forwarded, 2 advert. Any other value
        // returns null, so non-advert items must carry createType 0 or 1.
        if(viewType == 0){
            View itemLayout = inflater.inflate(R.layout.item_my_diary_layout,parent,false);
            holder = new DiaryViewHolder(itemLayout);
        }else if(viewType == 1){
            View itemLayout = inflater.inflate(R.layout.item_diary_layout_forward,parent,false);
            holder = new ForwardDiaryViewHolder(itemLayout);
        } else if(viewType == 2){
            View itemLayout = inflater.inflate(R.layout.item_advert_layout_forward,parent,false);
            holder = new AdvertViewHolder(itemLayout);
        }
        return holder;
    }

    /**
     * The same view ids appear twice in this layout: once for the forwarding post and once inside
     * forwardContainer for the root post. The forward* fields are looked up through
     * forwardContainer so they land in the embedded block.
     */
    public class ForwardDiaryViewHolder extends RecyclerView.ViewHolder {

        public TextView topicText;

        public ImageView avatarView;
        public TextView nameText;
        public TextView identityText;
        public TextView visibleScopeText;
        public ImageView moreButton;
        public ExpandableTextViewLayout contentLayout;
        public View reportView;
        public TextView zanHintText;
        public TextView zanCountText;
        public TextView commentCountText;
        public TextView forwardCountText;
        public ImageView zanIcon;
        public ImageView commentIcon;
        public ImageView forwardIcon;
        public DiaryCommentsView commentsView;

        // 转发区域的字段
        public View forwardContainer;
        public TextView forwardTopicText;
        public ImageView forwardAvatar;
        public TextView forwardNameText;
        public TextView forwardIdentityText;
        public ExpandableTextViewLayout forwardContentLayout;
        public SwipeRecyclerView forwardImageList;
        public TextView forwardCountsText;

        public ForwardDiaryViewHolder(@NonNull View itemView) {
            super(itemView);

            topicText = itemView.findViewById(R.id.tv_topic_name);
            avatarView = itemView.findViewById(R.id.civ_avatar_header);
            nameText = itemView.findViewById(R.id.tv_community_detail_name);
            identityText = itemView.findViewById(R.id.community_detail_tag);
            zanHintText = itemView.findViewById(R.id.tv_list_zan_hint);
            moreButton = itemView.findViewById(R.id.iv_community_detail_more);
            contentLayout = itemView.findViewById(R.id.expandable_layout);
            // The report, like, comment and forward controls and their counts live in the included
            // in_actions layout and are looked up inside it.
            View actionsView = itemView.findViewById(R.id.in_actions);
            reportView = actionsView.findViewById(R.id.ll_report);
            zanCountText = actionsView.findViewById(R.id.tv_list_zan_count);
            commentCountText = actionsView.findViewById(R.id.tv_list_comment_count);
            forwardCountText = actionsView.findViewById(R.id.tv_list_forward_count);
            visibleScopeText = itemView.findViewById(R.id.tv_visible_scope);
            zanIcon = actionsView.findViewById(R.id.tv_list_zan);
            commentIcon = actionsView.findViewById(R.id.tv_list_comment);
            forwardIcon = actionsView.findViewById(R.id.tv_list_forward);
            commentsView = itemView.findViewById(R.id.diary_forward_comments);

            // 初始化转发区域的字段
            forwardContainer = itemView.findViewById(R.id.cl_item_diary);
            forwardContentLayout = forwardContainer.findViewById(R.id.expandable_layout);
            forwardImageList = forwardContainer.findViewById(R.id.rv_pics);
            // The 3dp grid spacing decoration is added once here, not during binding, so rebinding
            // a recycled holder never stacks a second decoration.
            int divider = DensityUtil.dpToPx(activity, 3);
            GridSpacingItemDecoration2 forwardItemDecoration = new GridSpacingItemDecoration2(3, divider, 1, false);
            forwardImageList.addItemDecoration(forwardItemDecoration);
            forwardTopicText = forwardContainer.findViewById(R.id.tv_topic_name);
            forwardAvatar = forwardContainer.findViewById(R.id.civ_avatar_header);
            forwardNameText = forwardContainer.findViewById(R.id.tv_community_detail_name);
            forwardIdentityText = forwardContainer.findViewById(R.id.community_detail_tag);
            forwardCountsText = forwardContainer.findViewById(R.id.tv_answer_counts);
        }
    }
    /**
     * Views for an original post: header, text, either one large image or a 3-column thumbnail
     * grid, a video cover card, the action row, inline comments, and the timing badge with its
     * wave animation.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView topicText;
        public TextView recommendText;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView identityText;
        public TextView visibleScopeText;
        public ImageView moreButton;
        public ExpandableTextViewLayout contentLayout;
        public SwipeRecyclerView imageList;
        public ImageView firstImage;
        public CardView cardView;
        public ImageView coverImage;
        public View reportView;
        public TextView zanHintText;
        public TextView zanCountText;
        public TextView commentCountText;
        public TextView forwardCountText;
        public ImageView zanIcon;
        public ImageView commentIcon;
        public ImageView forwardIcon;
        public DiaryCommentsView commentsView;

        public View statusContainer;
        public LinearLayout statusLayout;
        public TextView statusText;
        public SpreadWaveView waveView;
        public TextView timeText;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.expandable_layout);
            imageList = itemView.findViewById(R.id.rv_pics);

            // Same once-per-holder spacing decoration as the forwarded grid.
            int divider = DensityUtil.dpToPx(activity, 3);
            GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(3, divider, 1, false);
            imageList.addItemDecoration(itemDecoration);

            topicText = itemView.findViewById(R.id.tv_topic_name);
            recommendText = itemView.findViewById(R.id.diary_include_in_rmd_text_view);
            avatarView = itemView.findViewById(R.id.civ_avatar_header);
            nameText = itemView.findViewById(R.id.tv_community_detail_name);
            identityText = itemView.findViewById(R.id.community_detail_tag);
            zanHintText = itemView.findViewById(R.id.tv_list_zan_hint);
            moreButton = itemView.findViewById(R.id.iv_community_detail_more);
            View actionsView = itemView.findViewById(R.id.in_actions);
            reportView = actionsView.findViewById(R.id.ll_report);
            zanCountText = actionsView.findViewById(R.id.tv_list_zan_count);
            commentCountText = actionsView.findViewById(R.id.tv_list_comment_count);
            visibleScopeText = itemView.findViewById(R.id.tv_visible_scope);
            forwardCountText = actionsView.findViewById(R.id.tv_list_forward_count);
            zanIcon = actionsView.findViewById(R.id.tv_list_zan);
            commentIcon = actionsView.findViewById(R.id.tv_list_comment);
            forwardIcon = actionsView.findViewById(R.id.tv_list_forward);
            commentsView = itemView.findViewById(R.id.diary_comments);
            // Timing-status views, shown during binding only for status 2 or 3.
            statusContainer = itemView.findViewById(R.id.in_voice);
            statusLayout = itemView.findViewById(R.id.ll_timing);
            statusText = itemView.findViewById(R.id.tv_status);
            waveView = itemView.findViewById(R.id.spreadWaveView);
            timeText = itemView.findViewById(R.id.tv_time);

            cardView = itemView.findViewById(R.id.cv_item_diary_video);
            coverImage = itemView.findViewById(R.id.iv_item_diary_video_cover);
            firstImage = itemView.findViewById(R.id.diary_first_img);

        }
    }

    /**
     * Reads the position at tap time rather than bind time. A holder that is being removed reports
     * NO_POSITION, and the tap is dropped.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder holder, View v) {
        if (itemClickListener != null) {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        }
    }
    /**
     * Passes the video URL, cover URL and id as extras; each may be null when the video list had
     * fewer than three entries.
     */
    private void openVideoPlayer(String videoUrl, String videoCoverUrl, String id, View view) {
        // 跳转到播放器页面
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", videoCoverUrl);
        intent.putExtra("videoId", id);
        activity.startActivity(intent);
        // Must follow startActivity to replace the default transition with the scale animations.
        activity.overridePendingTransition(R.anim.activity_with_scale_in_anim,R.anim.activity_with_scale_out_anim);
    }
    /**
     * Reports the row to actionListener.onItemMoved with the diary id and the position captured at
     * bind time. It does nothing when no listener is set.
     */
    private void notifyCommentAction(DiaryBean diary, int position, View v) {
        if (actionListener != null) {
            actionListener.onItemMoved(diary.getId(), position);
        }
    }
    /**
     * Same report as notifyCommentAction; used as the row tap of forwarded posts.
     */
    private void notifyShareAction(DiaryBean diary, int position, View v) {
        if (actionListener != null) {
            actionListener.onItemMoved(diary.getId(), position);
        }
    }
    /**
     * For forwarded rows this receives the root post, so the detail page shows the original post
     * rather than the forward.
     */
    private void openDiaryDetail(DiaryBean diary, View v) {
        Log.d("TAG", "initEvent:onCheckAllClick3 onclick");
        Intent intent = new Intent(activity, DiaryDetailActivity.class);
        intent.putExtra("diaryId", diary.getId());
        activity.startActivity(intent);
    }
    /**
     * The preview starts at the tapped index in the root post's image list, with the forwarded
     * grid passed as the list view.
     */
    private void openImagePreview(ForwardDiaryViewHolder holder, List<String> imgList, View v, int index) {
        ImagePreviewHelper.INSTANCE.showRecyclerImages(
                activity,
                holder.forwardImageList,
                imgList,
                index
        );
    }

    /**
     * The static get and call helpers below give the popup listener classes of this package access
     * to adapter fields and actions. Each one reads a single field or forwards to the instance
     * method of the same purpose.
     */
    public static RecyclerView getRecyclerView(DiaryListAdapter adapter) {
        return adapter.recyclerView;
    }

    public static ZanActionListener getZanListener(DiaryListAdapter adapter) {
        return adapter.zanListener;
    }

    /**
     * Returns the id read at attachment, or 0 before it.
     */
    public static long getCurrentUserId(DiaryListAdapter adapter) {
        return adapter.currentUserId;
    }

    public static Activity getActivity(DiaryListAdapter adapter) {
        return adapter.activity;
    }

    public static void callUnlike(DiaryListAdapter adapter, RequestBody requestBody) {
        adapter.unlikeDiary(requestBody);
    }

    public static void callLike(DiaryListAdapter adapter, RequestBody requestBody) {
        adapter.likeDiary(requestBody);
    }

    public static void callSendComment(DiaryListAdapter adapter, RequestBody requestBody, DiaryCommentsView commentsView, DiaryBean diary, CommentInputDialog dialog, TextView commentCountText) {
        adapter.sendComment(requestBody, commentsView, diary, dialog, commentCountText);
    }

    public static void callForward(DiaryListAdapter adapter, DiaryBean diary) {
        adapter.showForwardDialog(diary);
    }

    public static void callShowFollowPopup(DiaryListAdapter adapter, View anchorView, boolean isFan, long targetUserId, boolean isFriend, int isFriendId) {
        adapter.showFollowPopup(anchorView, isFan, targetUserId, isFriend, isFriendId);
    }

    public static DataChangedListener getDataChangedListener(DiaryListAdapter adapter) {
        return adapter.dataChangedListener;
    }

    public static void callAddFriend(DiaryListAdapter adapter, long currentUserId, long targetUserId) {
        adapter.addFriend(currentUserId, targetUserId);
    }

    public static void callUnfollow(DiaryListAdapter adapter, long currentUserId, long targetId) {
        adapter.unfollowUser(currentUserId, targetId);
    }

    public static void callFollow(DiaryListAdapter adapter, long currentUserId, long targetId) {
        adapter.followUser(currentUserId, targetId);
    }

    /**
     * Returns the raw, live list. Removing through it changes the adapter's data immediately, so
     * the caller must notify the adapter itself, as DeleteConfirmListener does.
     */
    public static List getDiaries(DiaryListAdapter adapter) {
        return adapter.diaries;
    }

    public static void callDeleteComment(DiaryListAdapter adapter, int diaryId) {
        adapter.deleteComment(diaryId);
    }

    public static MenuActionListener getMenuListener(DiaryListAdapter adapter) {
        return adapter.menuListener;
    }

    /**
     * flag is the visible scope captured at bind time.
     */
    public static void callShowMorePopup(DiaryListAdapter adapter, View anchorView, int position, int diaryId, int flag) {
        adapter.showMorePopup(anchorView, position, diaryId, flag);
    }

    public static void callLoadUserInfo(DiaryListAdapter adapter, View anchorView, long targetUserId) {
        adapter.loadUserInfoAndShowPopup(anchorView, targetUserId);
    }

    /**
     * Holders are recycled between posts, so every branch resets visibility, text and listeners
     * for its views. Each listener closes over this bind's diary and position, which stay as they
     * were until the row is bound again.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DiaryBean diary = diaries.get(position);
        // Recomputed from the same item, so the casts below match the holder that
        // onCreateViewHolder built for it.
        int itemViewType = getItemViewType(position);
        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            // Only advert rows keep this handler; the original and forwarded branches replace
            // itemView's listener further down.
            dispatchItemClick(holder, v);
        });
        if (itemViewType == 0) {
            DiaryViewHolder diaryHolder = (DiaryViewHolder) holder;
            String topicName = diary.getTopicName();
            // A null or empty topic hides the label; otherwise the name is shown between # marks.
            if (TextUtils.isEmpty(topicName)) {
                diaryHolder.topicText.setVisibility(View.GONE);
            } else {
                diaryHolder.topicText.setVisibility(View.VISIBLE);
                diaryHolder.topicText.setText("#" + topicName + "#");
            }
            
            // 处理推荐理由
            String recommendReason = diary.getRecommendReason();
            // The recommendation line appears only when the server sent a reason.
            if (TextUtils.isEmpty(recommendReason)) {
                diaryHolder.recommendText.setVisibility(View.GONE);
            } else {
                diaryHolder.recommendText.setVisibility(View.VISIBLE);
                diaryHolder.recommendText.setText(recommendReason);
            }

            diaryHolder.topicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // When already on a topic page the tap is ignored, so no second topic page is
                    // stacked on top.
                    if(getActivity(DiaryListAdapter.this ) instanceof DiaryTopicActivity){
                        return;
                    }
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryTopicActivity.class);
                    intent.putExtra("topicId", diary.getTopicId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });
            // 加载头像
            Glide.with(activity).load(diary.getUserAvatarUrl()).into(diaryHolder.avatarView);

            diaryHolder.avatarView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Ignored on any profile screen, whichever user it shows; elsewhere it opens
                    // the poster's profile.
                    if(getActivity(DiaryListAdapter.this ) instanceof PersonalInfoActivityKotlin){
                        return;
                    }
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", diary.getUserId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // 绑定数据到视图
            String targetName = diary.getUserCurrentLearnTargetName();
            // Shows the name alone, or the name followed by the current learning target in
            // full-width parentheses when there is one.
            if(TextUtils.isEmpty(targetName)){
                diaryHolder.nameText.setText(diary.getUserName());
            }else{
                diaryHolder.nameText.setText(diary.getUserName()+"（"+targetName+"）");
            }
            diaryHolder.identityText.setText(diary.getIdentityName());

            // The null check lets layouts without the scope label share this holder. Only the
            // author sees the label: scope 0 reads public, any other value private.
            if(diaryHolder.visibleScopeText != null){
                if(diary.isAuthor()){
                    diaryHolder.visibleScopeText.setVisibility(View.VISIBLE);
                    //0 公开
                    diaryHolder.visibleScopeText.setText(diary.getVisibleScope() == 0?"公开":"私密");
                }else{
                    diaryHolder.visibleScopeText.setVisibility(View.GONE);
                }
            }

            diaryHolder.moreButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Authors get the delete and menu popup. For other posters the relation is
                    // fetched first, and the follow popup appears only when that call returns.
                    if(diary.isAuthor()){
                        showMorePopup(diaryHolder.moreButton, position, diary.getId(),diary.getVisibleScope());
                    }else{
                        loadUserInfoAndShowPopup(diaryHolder.moreButton, diary.getUserId());
                    }
                }
            });
            //内容
            String content = diary.getContent();
            // Passing expandStates and position lets the layout restore this post's expanded state
            // on a recycled holder.
            diaryHolder.contentLayout.bindText(content, expandStates, position);
            diaryHolder.contentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // After a collapse the list scrolls back to this row's bind-time position so
                    // the shortened post stays in view.
                    if (!isExpanded) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
            //图片视频封面
            List<String> imgList = diary.getImgUrls();
            // Three image layouts: no images hides both image views, exactly one shows firstImage
            // large, and two or more fill the 3-column grid.
            if (imgList != null && imgList.size() > 0) {
                // The grid's adapter and listener are cleared so a recycled holder neither keeps
                // nor reacts to an earlier post's thumbnails.
                if(imgList.size() == 1){
                    diaryHolder.imageList.setVisibility(View.GONE);
                    diaryHolder.imageList.setOnItemClickListener(null);
                    diaryHolder.imageList.setAdapter(null);
                    diaryHolder.firstImage.setVisibility(View.VISIBLE);
                    // The image is decoded at half size (sizeMultiplier 0.5), centre-cropped, then
                    // given 5dp rounded corners. DiskCacheStrategy.ALL keeps both source and
                    // transformed data on disk.
                    RequestOptions options = new RequestOptions()
                            .sizeMultiplier(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(DensityUtil.dpToPx(activity, 5))
                            );

                    Glide.with(activity)
                            .asBitmap()
                            .apply(options)
                            .load(imgList.get(0))
                            .into(diaryHolder.firstImage);
                    // Single image: the preview opens at index 0 of the one-item list.
                    diaryHolder.firstImage.setOnClickListener(new OnViewClickListener() {

                        @Override
                        public void onViewClick(View v) {
                            ImagePreviewHelper.INSTANCE.showImageGrid(
                                    activity,
                                    diaryHolder.firstImage,
                                    imgList,
                                    0
                            );
                        }
                    });
                } else {
                // The adapter is nulled before a new listener and a fresh DiaryImgAdapter are
                // attached, so each bind replaces the previous grid entirely.
                diaryHolder.firstImage.setVisibility(View.GONE);
                diaryHolder.imageList.setVisibility(View.VISIBLE);
                diaryHolder.imageList.setAdapter(null);
                // listPosition is the tapped cell; the preview opens at that index of imgList.
                diaryHolder.imageList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int listPosition) {
                        ImagePreviewHelper.INSTANCE.showRecyclerImages(
                                activity,
                                diaryHolder.imageList,
                                imgList,
                                listPosition
                        );
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
                DiaryImgAdapter imgAdapter = new DiaryImgAdapter(activity);
                // Fixed size tells RecyclerView that changes to the grid's contents do not resize
                // the grid view itself.
                diaryHolder.imageList.setHasFixedSize(true);
                diaryHolder.imageList.setAdapter(imgAdapter);
                diaryHolder.imageList.setLayoutManager(gridLayoutManager);
                imgAdapter.setData(imgList);
                imgAdapter.notifyDataSetChanged();
                }
            } else {
                // No images: hide both views and detach the grid's adapter and listener for reuse.
                diaryHolder.firstImage.setVisibility(View.GONE);
                diaryHolder.imageList.setVisibility(View.GONE);
                diaryHolder.imageList.setOnItemClickListener(null);
                diaryHolder.imageList.setAdapter(null);
            }
            //视频
            List<String> videoList = diary.getVideoUrls();
            // The video list is positional: index 0 is the video URL, 1 the cover URL, 2 the id.
            // Missing entries stay null; a two-entry list, for example, yields a URL and a cover
            // but no id.
            if (videoList != null && !videoList.isEmpty()) {
                int size = videoList.size();
                diaryHolder.cardView.setVisibility(View.VISIBLE);
                String videoUrl = null;
                String videoCoverUrl = null;
                String id = null;
                if(videoList.size() > 0){
                    videoUrl = videoList.get(0);
                }
                if(videoList.size() > 1){
                    videoCoverUrl = videoList.get(1);
                }
                if(videoList.size() > 2){
                    id = videoList.get(2);
                }
                // The cover gets 40 rows cut from its bottom, then a centre crop to fill the card.
                RequestBuilder<Drawable> coverPic = Glide.with(activity)
                        .load(videoCoverUrl)
                        .transform(new BottomCropTransformation(40),new CenterCrop());
                coverPic.into(diaryHolder.coverImage);

                // Effectively final copies are needed because the lambda below cannot capture
                // locals that were reassigned.
                String finalVideoUrl = videoUrl;
                String finalVideoCoverUrl = videoCoverUrl;
                String finalId = id;
                diaryHolder.coverImage.setOnClickListener(view->{
                    openVideoPlayer(finalVideoUrl, finalVideoCoverUrl, finalId,view);
                });
            } else {
                // No video: hide the card and clear the cover listener so a recycled holder cannot
                // open an earlier post's video.
                diaryHolder.cardView.setVisibility(View.GONE);
                diaryHolder.coverImage.setOnClickListener(null);
            }
            // Authors cannot report their own post, so the report entry is hidden for them.
            if(diary.isAuthor()){
                diaryHolder.reportView.setVisibility(View.GONE);
            }else{
                diaryHolder.reportView.setVisibility(View.VISIBLE);
            }

            // Reports on original posts go to zanListener.onZanAction with the current user, 2, 1,
            // the diary id and the position. Nothing happens without a listener.
            diaryHolder.reportView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(zanListener != null){
                        zanListener.onZanAction(currentUserId,2,1,diary.getId(),position);
                    }
                }
            });
            //互动区域
            //点赞数量
            Integer zanCount = diary.getZanCount();
            //评论数量
            Integer commentCount = diary.getCommentCount();
            //转发数量
            Integer forwardCount = diary.getForwardCount();
            // Null or zero likes leave the count blank instead of showing 0 and hide the summary;
            // a positive count shows both.
            if (zanCount != null && zanCount > 0) {
                diaryHolder.zanHintText.setVisibility(View.VISIBLE);
                diaryHolder.zanHintText.setText("共" + zanCount + "人觉得很赞");
                diaryHolder.zanCountText.setText(String.valueOf(zanCount));
            } else {
                diaryHolder.zanHintText.setVisibility(View.GONE);
                diaryHolder.zanCountText.setText("");
            }

            // Opens the list of users who liked this post, passing type 1 and the diary id.
            diaryHolder.zanHintText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 点击后跳转到点赞用户列表页面
                    Intent intent = new Intent(activity, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    activity.startActivity(intent);
                }
            });

            // Comment and forward counts follow the same rule: blank unless positive.
            if (commentCount != null && commentCount > 0) {
                diaryHolder.commentCountText.setText(String.valueOf(commentCount));
            } else {
                diaryHolder.commentCountText.setText("");
            }

            if (forwardCount != null && forwardCount > 0) {
                diaryHolder.forwardCountText.setText(String.valueOf(forwardCount));
            } else {
                diaryHolder.forwardCountText.setText("");
            }

            // The initial like state comes from the bean. Liked shows the selected icon with
            // COMMON_RED count text; otherwise the unselected icon with DENIM305.
            boolean zan = diary.isZan();

            diaryHolder.zanIcon.setImageResource(zan?R.mipmap.post_like_icon_selected:R.mipmap.post_like_icon_unselected);
            diaryHolder.zanCountText.setTextColor(activity.getResources().getColor(zan?R.color.COMMON_RED:R.color.DENIM305));

            // Optimistic toggle: the icon, colour, count and bean change at once, and the like or
            // unlike request is only queued. likeDiary and unlikeDiary just toast on failure and
            // leave the toggled state in place.
            diaryHolder.zanIcon.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // State is read from the bean on every tap, not from bind-time locals, so taps
                    // keep alternating. Example: liked with 3 sends unlike and gives count 2; the
                    // next tap sends like and gives count 3. A null count starts from 0.
                    Integer itemZanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    boolean itemZan = diary.isZan();
                    if (itemZan) {
                        diaryHolder.zanIcon.setImageResource(R.mipmap.post_like_icon_unselected);
                        diaryHolder.zanCountText.setTextColor(getActivity(DiaryListAdapter.this).getResources().getColor(R.color.DENIM305));
                        -- itemZanCount;
                        // Like and unlike send the same body: targetId is the diary, zanUserId the
                        // current user, zanedUserId the poster, and type 1. Only the endpoint
                        // differs.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", getCurrentUserId(DiaryListAdapter.this));
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            // A JSONException is only printed; the request still goes out with
                            // whatever keys were set.
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        // OkHttp encodes the string as UTF-8 with a JSON media type.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        DiaryListAdapter.callUnlike(DiaryListAdapter.this,requestBody);
                    } else {
                        diaryHolder.zanIcon.setImageResource(R.mipmap.post_like_icon_selected);
                        diaryHolder.zanCountText.setTextColor(getActivity(DiaryListAdapter.this).getResources().getColor(R.color.COMMON_RED));
                        ++itemZanCount;
                        // 请求API
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", getCurrentUserId(DiaryListAdapter.this));
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        DiaryListAdapter.callLike(DiaryListAdapter.this, requestBody);
                    }
                    // Writing back into the bean keeps the new state when this row is rebound or
                    // scrolled back into view.
                    boolean newZan = !itemZan;
                    diary.setZan(newZan);
                    diary.setZanCount(itemZanCount);
                    // A count that falls to 0 hides the summary and blanks the count, as on the
                    // first bind.
                    if (itemZanCount > 0) {
                        diaryHolder.zanHintText.setVisibility(View.VISIBLE);
                        diaryHolder.zanHintText.setText("共" + itemZanCount + "人觉得很赞");
                        diaryHolder.zanCountText.setText(String.valueOf(itemZanCount));
                    } else {
                        diaryHolder.zanHintText.setVisibility(View.GONE);
                        diaryHolder.zanCountText.setText("");
                    }
                }
            });

            // Opens a comment dialog; each send tries to post a top-level comment on this diary.
            diaryHolder.commentIcon.setOnClickListener(new OnViewClickListener() {
                private void sendReply(DiaryBean diary, DiaryViewHolder holder, CommentInputDialog dialog, String content) {
                    // Verification is checked on every send. An unverified user gets a toast, no
                    // request is made, and the dialog stays open for another try.
                    boolean isVerified = LiveSpeakPermission.INSTANCE.refreshRealNameVerified();
                    if (!isVerified) {
                        Toast.makeText(getActivity(DiaryListAdapter.this), "请先完成实名认证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Top-level comment: replyedId is the diary, replyedUserId its poster, and
                    // type is 1.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("replyContent", content);
                        jsonObject.put("replyUserId", getCurrentUserId(DiaryListAdapter.this));
                        jsonObject.put("replyedId", diary.getId());
                        jsonObject.put("replyedUserId", diary.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    // The row's comments view, count text and the dialog are passed along so
                    // sendComment can update them in place and close the dialog on success.
                    DiaryListAdapter.callSendComment(DiaryListAdapter.this, requestBody, holder.commentsView, diary, dialog, holder.commentCountText);
                }

                @Override
                public void onViewClick(View v) {
                    CommentInputDialog dialog = new CommentInputDialog();
                    dialog.setOnSendListener((content) -> {
                        sendReply(diary, diaryHolder,dialog, content);
                    });
                    // Requires the host to be a FragmentActivity; every comment dialog in this
                    // adapter uses the same tag.
                    dialog.show(((FragmentActivity) getActivity(DiaryListAdapter.this)).getSupportFragmentManager(), "DiaryListCommentDialog");
                }
            });
            // Both row types reuse showForwardDialog, which resolves a forward to its root post
            // before reposting.
            diaryHolder.forwardIcon.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    DiaryListAdapter.callForward(DiaryListAdapter.this,diary);
                }
            });
            // 评论区域
            List<CommentBean> commentBeans = diary.getCommentList();
            // Inline comments appear only when the bean carries some. The total given to the view
            // is the post's comment count, which may be null.
            if (commentBeans != null && commentBeans.size() > 0) {
                diaryHolder.commentsView.setVisibility(View.VISIBLE);
                diaryHolder.commentsView.setCommentBeanList(commentBeans);
                diaryHolder.commentsView.setTotalCommentCount(commentCount);
                diaryHolder.commentsView.refreshComments();

            } else {
                diaryHolder.commentsView.setVisibility(View.GONE);
            }
            // Reply to an existing comment: the target id and user come from that comment. The
            // type is 2 when the comment itself has type 1, the type used for top-level comments,
            // and 3 otherwise.
            diaryHolder.commentsView.setContentClickListener(new DiaryCommentsView.CommentClickListener() {
                private void sendReply(CommentBean commentBean, DiaryViewHolder holder, DiaryBean diary, CommentInputDialog dialog, String content) {
                    boolean isVerified = LiveSpeakPermission.INSTANCE.refreshRealNameVerified();
                    if (!isVerified) {
                        Toast.makeText(getActivity(DiaryListAdapter.this), "请先完成实名认证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("replyContent", content);
                        jsonObject.put("replyUserId", getCurrentUserId(DiaryListAdapter.this));
                        jsonObject.put("replyedId", commentBean.getId());
                        jsonObject.put("replyedUserId", commentBean.getReplyUserId());
                        if (commentBean.getType() == 1) {
                            jsonObject.put("type", 2);
                        } else {
                            jsonObject.put("type", 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    DiaryListAdapter.callSendComment(DiaryListAdapter.this, requestBody, holder.commentsView, diary, dialog, holder.commentCountText);
                }

                @Override
                public void onCommentClick(CommentBean commentBean) {
                    CommentInputDialog dialog = new CommentInputDialog();
                    // The hint names the author of the comment being answered.
                    dialog.setHint("回复 " + commentBean.getReplyUserName());
                    dialog.setOnSendListener((content) -> {
                        sendReply(commentBean, diaryHolder, diary, dialog, content);
                    });
                    dialog.show(((FragmentActivity) getActivity(DiaryListAdapter.this)).getSupportFragmentManager(), "DiaryListCommentDialog");
                }

                @Override
                public void onMoreClick() {
                    Log.d("TAG", "initEvent:onCheckAllClick1 onclick");
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryDetailActivity.class);
                    intent.putExtra("diaryId", diary.getId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });
            // 计时状态
            int recordStatus = diary.getStatus();
            // Status 2 or 3 turns on the timing badge, a black avatar border, the spreading wave
            // and a pulsing avatar. Only status 2 sets the badge text, so for status 3 the text
            // keeps whatever the layout or an earlier bind left.
            if (recordStatus == 2 || recordStatus == 3) {
                diaryHolder.statusContainer.setVisibility(View.VISIBLE);
                diaryHolder.statusLayout.setVisibility(View.VISIBLE);
                diaryHolder.waveView.setVisibility(View.VISIBLE);
                diaryHolder.avatarView.setBorderColor(Color.BLACK);
                if (recordStatus == 2) {
                    diaryHolder.statusText.setText("计时中");
                }
                // The wave radii are half of 49dp and 58dp, with one cycle per 1000ms. Example: at
                // 3x density the wave grows from 73.5px to 87px.
                diaryHolder.waveView.setInitRadius(DensityUtil.dpToPx(activity, 49) / 2.0f);
                diaryHolder.waveView.setWaveRadius(DensityUtil.dpToPx(activity, 58) / 2.0f);
                diaryHolder.waveView.setDuration(1000);
                diaryHolder.waveView.start();
                AnimationUtils2.startPulseAnimation(diaryHolder.avatarView, 0.9f, 1.0f, 1000);
            } else {
                // Non-timing rows pass equal start and end scales of 1.0 and reset the border,
                // wave and badge that a recycled holder may still show.
                AnimationUtils2.startPulseAnimation(diaryHolder.avatarView, 1.0f, 1.0f, 1000);
                diaryHolder.avatarView.setBorderColor(Color.TRANSPARENT);
                diaryHolder.waveView.setVisibility(View.GONE);
                diaryHolder.statusContainer.setVisibility(View.GONE);
                diaryHolder.statusLayout.setVisibility(View.GONE);
            }

            // Replaces the dispatchItemClick handler for original posts; taps report through
            // notifyCommentAction.
            holder.itemView.setOnClickListener(view -> {
                notifyCommentAction(diary, position,view);
            });

            diaryHolder.timeText.setText(DateUtils2.formatSmartDate(diary.getCreateTime()));
        } else if (itemViewType == 1) {
            // Forwarded posts: the forwarding post's own header, text, actions and comments are
            // bound first, then forwardContainer is filled from the root post.
            ForwardDiaryViewHolder forwardHolder = (ForwardDiaryViewHolder) holder;

            String topicName = diary.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                forwardHolder.topicText.setVisibility(View.GONE);
            } else {
                forwardHolder.topicText.setVisibility(View.VISIBLE);
                forwardHolder.topicText.setText("#" + topicName + "#");
            }

            // Replaces dispatchItemClick; taps on forwarded rows report through notifyShareAction.
            forwardHolder.itemView.setOnClickListener(view -> {
                notifyShareAction(diary, position,view);
            });

            // Same guard as on original posts: the tap is ignored when already on a topic page.
            forwardHolder.topicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(getActivity(DiaryListAdapter.this ) instanceof DiaryTopicActivity){
                        return;
                    }
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryTopicActivity.class);
                    intent.putExtra("topicId", diary.getTopicId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // The forwarding post's avatar gets no timing border or pulse, because this holder has
            // no status views.
            Glide.with(activity).load(diary.getUserAvatarUrl()).into(forwardHolder.avatarView);

            forwardHolder.avatarView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(getActivity(DiaryListAdapter.this ) instanceof PersonalInfoActivityKotlin){
                        return;
                    }
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", diary.getUserId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // 绑定数据到视图
            String targetName = diary.getUserCurrentLearnTargetName();
            if(TextUtils.isEmpty(targetName)){
                forwardHolder.nameText.setText(diary.getUserName());
            }else{
                forwardHolder.nameText.setText(diary.getUserName()+"（"+targetName+"）");
            }
            forwardHolder.identityText.setText(diary.getIdentityName());

            if(forwardHolder.visibleScopeText != null){
                if(diary.isAuthor()){
                    forwardHolder.visibleScopeText.setVisibility(View.VISIBLE);
                    //0 公开
                    forwardHolder.visibleScopeText.setText(diary.getVisibleScope() == 0?"公开":"私密");
                }else{
                    forwardHolder.visibleScopeText.setVisibility(View.GONE);
                }
            }

            // Same routing as original posts: the author popup for the user's own posts, otherwise
            // a relation lookup and then the follow popup.
            forwardHolder.moreButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(diary.isAuthor()){
                        showMorePopup(forwardHolder.moreButton, position, diary.getId(),diary.getVisibleScope());
                    }else{
                        loadUserInfoAndShowPopup(forwardHolder.moreButton, diary.getUserId());
                    }
                }
            });
            //内容
            String content = diary.getContent();
            // Uses the shared expand map but sets no collapse listener; only the embedded root
            // text scrolls back when collapsed.
            forwardHolder.contentLayout.bindText(content, expandStates, position);

            // 举报
            if(diary.isAuthor()){
                // The report entry is hidden for the author, as on original posts.
                forwardHolder.reportView.setVisibility(View.GONE);
            }else{
                forwardHolder.reportView.setVisibility(View.VISIBLE);
            }

            // Forwarded rows open ReportActivity directly with the current user, type 2,
            // complainedObjType 1 and the diary id, instead of going through zanListener.
            forwardHolder.reportView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent reportIntent = new Intent(getActivity(DiaryListAdapter.this), ReportActivity.class);
                    reportIntent.putExtra("userId", getCurrentUserId(DiaryListAdapter.this));
                    reportIntent.putExtra("type", 2);
                    reportIntent.putExtra("complainedObjType", 1);
                    reportIntent.putExtra("diaryId", diary.getId());
                    getActivity(DiaryListAdapter.this).startActivity(reportIntent);
                }
            });

            //点赞数量
            Integer forwardZanCount = diary.getZanCount();
            //评论数量
            Integer forwardCommentCount = diary.getCommentCount();
            //转发数量
            Integer forwardForwardCount = diary.getForwardCount();
            // Counts follow the same blank-unless-positive rule as on original posts.
            if (forwardZanCount != null && forwardZanCount > 0) {
                forwardHolder.zanHintText.setVisibility(View.VISIBLE);
                forwardHolder.zanHintText.setText("共" + forwardZanCount + "人觉得很赞");
                forwardHolder.zanCountText.setText(String.valueOf(forwardZanCount));
            } else {
                forwardHolder.zanHintText.setVisibility(View.GONE);
                forwardHolder.zanCountText.setText("");
            }

            forwardHolder.zanHintText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diary.getId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            if (forwardCommentCount != null && forwardCommentCount > 0) {
                forwardHolder.commentCountText.setText(String.valueOf(forwardCommentCount));
            } else {
                forwardHolder.commentCountText.setText("");
            }

            if (forwardForwardCount != null && forwardForwardCount > 0) {
                forwardHolder.forwardCountText.setText(String.valueOf(forwardForwardCount));
            } else {
                forwardHolder.forwardCountText.setText("");
            }

            boolean forwardZan = diary.isZan();

            forwardHolder.zanIcon.setImageResource(forwardZan?R.mipmap.post_like_icon_selected:R.mipmap.post_like_icon_unselected);
            forwardHolder.zanCountText.setTextColor(activity.getResources().getColor(forwardZan?R.color.COMMON_RED:R.color.DENIM305));

            // Same optimistic like toggle and request body as original posts, applied to the
            // forwarding post's bean.
            forwardHolder.zanIcon.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Integer itemZanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    boolean itemZan = diary.isZan();
                    if (itemZan) {
                        forwardHolder.zanIcon.setImageResource(R.mipmap.post_like_icon_unselected);
                        forwardHolder.zanCountText.setTextColor(getActivity(DiaryListAdapter.this).getResources().getColor(R.color.DENIM305));
                        -- itemZanCount;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", getCurrentUserId(DiaryListAdapter.this));
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        DiaryListAdapter.callUnlike(DiaryListAdapter.this,requestBody);
                    } else {
                        forwardHolder.zanIcon.setImageResource(R.mipmap.post_like_icon_selected);
                        forwardHolder.zanCountText.setTextColor(getActivity(DiaryListAdapter.this).getResources().getColor(R.color.COMMON_RED));
                        ++itemZanCount;
                        // 请求API
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("targetId", diary.getId());
                            jsonObject.put("zanUserId", getCurrentUserId(DiaryListAdapter.this));
                            jsonObject.put("zanedUserId", diary.getUserId());
                            jsonObject.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String json = jsonObject.toString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        DiaryListAdapter.callLike(DiaryListAdapter.this, requestBody);
                    }
                    boolean newZan = !itemZan;
                    diary.setZan(newZan);
                    diary.setZanCount(itemZanCount);
                    if (itemZanCount > 0) {
                        forwardHolder.zanHintText.setVisibility(View.VISIBLE);
                        forwardHolder.zanHintText.setText("共" + itemZanCount + "人觉得很赞");
                        forwardHolder.zanCountText.setText(String.valueOf(itemZanCount));
                    } else {
                        forwardHolder.zanHintText.setVisibility(View.GONE);
                        forwardHolder.zanCountText.setText("");
                    }
                }
            });

            // Same top-level comment flow as original posts, updating this holder's comments view
            // and count.
            forwardHolder.commentIcon.setOnClickListener(new OnViewClickListener() {
                private void sendReply(DiaryBean diary, ForwardDiaryViewHolder holder, CommentInputDialog dialog, String content) {
                    boolean isVerified = LiveSpeakPermission.INSTANCE.refreshRealNameVerified();
                    if (!isVerified) {
                        Toast.makeText(getActivity(DiaryListAdapter.this), "请先完成实名认证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("replyContent", content);
                        jsonObject.put("replyUserId", getCurrentUserId(DiaryListAdapter.this));
                        jsonObject.put("replyedId", diary.getId());
                        jsonObject.put("replyedUserId", diary.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    DiaryListAdapter.callSendComment(DiaryListAdapter.this, requestBody, holder.commentsView, diary, dialog, holder.commentCountText);
                }

                @Override
                public void onViewClick(View v) {
                    CommentInputDialog dialog = new CommentInputDialog();
                    dialog.setOnSendListener((content) -> {
                        sendReply(diary, forwardHolder,dialog, content);
                    });
                    dialog.show(((FragmentActivity) getActivity(DiaryListAdapter.this)).getSupportFragmentManager(), "DiaryListCommentDialog");
                }
            });
            forwardHolder.forwardIcon.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    DiaryListAdapter.callForward(DiaryListAdapter.this,diary);
                }
            });
            // 评论区域
            List<CommentBean> commentBeans = diary.getCommentList();
            if (commentBeans != null && commentBeans.size() > 0) {
                forwardHolder.commentsView.setVisibility(View.VISIBLE);
                forwardHolder.commentsView.setCommentBeanList(commentBeans);
                forwardHolder.commentsView.setTotalCommentCount(forwardCommentCount);
                forwardHolder.commentsView.refreshComments();

            } else {
                forwardHolder.commentsView.setVisibility(View.GONE);
            }
            // Same reply rules as original posts: type 2 for replies to a type 1 comment, 3
            // otherwise.
            forwardHolder.commentsView.setContentClickListener(new DiaryCommentsView.CommentClickListener() {
                private void sendReply(CommentBean commentBean, ForwardDiaryViewHolder holder, DiaryBean diary, CommentInputDialog dialog, String content) {
                    boolean isVerified = LiveSpeakPermission.INSTANCE.refreshRealNameVerified();
                    if (!isVerified) {
                        Toast.makeText(getActivity(DiaryListAdapter.this), "请先完成实名认证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("replyContent", content);
                        jsonObject.put("replyUserId", getCurrentUserId(DiaryListAdapter.this));
                        jsonObject.put("replyedId", commentBean.getId());
                        jsonObject.put("replyedUserId", commentBean.getReplyUserId());
                        if (commentBean.getType() == 1) {
                            jsonObject.put("type", 2);
                        } else {
                            jsonObject.put("type", 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    DiaryListAdapter.callSendComment(DiaryListAdapter.this, requestBody, holder.commentsView, diary, dialog, holder.commentCountText);
                }

                @Override
                public void onCommentClick(CommentBean commentBean) {
                    CommentInputDialog dialog = new CommentInputDialog();
                    dialog.setHint("回复 " + commentBean.getReplyUserName());
                    dialog.setOnSendListener((content) -> {
                        sendReply(commentBean, forwardHolder, diary, dialog, content);
                    });
                    dialog.show(((FragmentActivity) getActivity(DiaryListAdapter.this)).getSupportFragmentManager(), "DiaryListCommentDialog");
                }

                @Override
                public void onMoreClick() {
                    Log.d("TAG", "initEvent:onCheckAllClick2 onclick");
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryDetailActivity.class);
                    intent.putExtra("diaryId", diary.getId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // Used below without a null check, so every type 1 item must carry its root post.
            DiaryBean rootDiary = diary.getRootDiary();
            // Tapping the embedded block opens the root post's detail page.
            forwardHolder.forwardContainer.setOnClickListener(view -> {
                openDiaryDetail(rootDiary, view);
            });

            String topicForwardName = rootDiary.getTopicName();
            if (TextUtils.isEmpty(topicForwardName)) {
                forwardHolder.forwardTopicText.setVisibility(View.GONE);
            } else {
                forwardHolder.forwardTopicText.setVisibility(View.VISIBLE);
                forwardHolder.forwardTopicText.setText("#" + topicForwardName + "#");
            }

            forwardHolder.forwardTopicText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(getActivity(DiaryListAdapter.this ) instanceof DiaryTopicActivity){
                        return;
                    }
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), DiaryTopicActivity.class);
                    intent.putExtra("topicId", rootDiary.getTopicId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // 加载头像
            Glide.with(activity).load(rootDiary.getUserAvatarUrl()).into(forwardHolder.forwardAvatar);

            // Unlike the outer avatar, this one opens the profile even when the host is already a
            // profile screen.
            forwardHolder.forwardAvatar.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Intent intent = new Intent(getActivity(DiaryListAdapter.this), PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", rootDiary.getUserId());
                    getActivity(DiaryListAdapter.this).startActivity(intent);
                }
            });

            // 绑定数据到视图
            String forwardTargetName = rootDiary.getUserCurrentLearnTargetName();
            if(TextUtils.isEmpty(forwardTargetName)){
                forwardHolder.forwardNameText.setText(rootDiary.getUserName());
            }else{
                forwardHolder.forwardNameText.setText(rootDiary.getUserName()+"（"+forwardTargetName+"）");
            }

            forwardHolder.forwardIdentityText.setText(rootDiary.getIdentityName());
            // 绑定转发内容
            String forwardContent = rootDiary.getContent();
            // The root text is set without the expand map, so its expanded state is not tracked
            // per position.
            forwardHolder.forwardContentLayout.setText(forwardContent);

            forwardHolder.forwardContentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (!isExpanded){
                        // Collapsing the root text scrolls back to this row's bind-time position.
                        recyclerView.scrollToPosition(position);
                    }
                }
            });

            List<String> forwardImgList = rootDiary.getImgUrls();
            // Any non-empty root image list uses the 3-column grid, even a single image; there is
            // no large single-image view here.
            if(forwardImgList != null && forwardImgList.size() > 0){
                forwardHolder.forwardImageList.setVisibility(View.VISIBLE);
                forwardHolder.forwardImageList.setAdapter(null);
                forwardHolder.forwardImageList.setOnItemClickListener((v, listPosition) -> {
                    openImagePreview(forwardHolder, forwardImgList, v, listPosition);
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
                DiaryImgAdapter imgAdapter = new DiaryImgAdapter(activity);

                forwardHolder.forwardImageList.setHasFixedSize(true);
                forwardHolder.forwardImageList.setAdapter(imgAdapter);
                forwardHolder.forwardImageList.setLayoutManager(gridLayoutManager);

                imgAdapter.setData(forwardImgList);
                imgAdapter.notifyDataSetChanged();
            }else{
                forwardHolder.forwardImageList.setVisibility(View.GONE);
                forwardHolder.forwardImageList.setOnItemClickListener(null);
                forwardHolder.forwardImageList.setAdapter(null);
            }

            // Builds one summary line from the root post's positive counts, each ending in a
            // full-width comma, then drops the last comma. Example: 5 likes, no replies and 2
            // forwards give the like part and the forward part joined by one comma.
            Integer forwardContentZanCount = rootDiary.getZanCount();
            Integer forwardContentCommentCount = rootDiary.getCommentCount();
            Integer forwardContentForwardCount = rootDiary.getForwardCount();
            StringBuilder forwardCountsBuilder = new StringBuilder();
            if (forwardContentZanCount != null && forwardContentZanCount > 0) {
                forwardCountsBuilder.append("共" + forwardContentZanCount + "人觉得很赞，");
            }
            if (forwardContentCommentCount != null && forwardContentCommentCount > 0) {
                forwardCountsBuilder.append(forwardContentCommentCount + "条回复，");
            }
            if (forwardContentForwardCount != null && forwardContentForwardCount > 0) {
                forwardCountsBuilder.append(forwardContentForwardCount + "次转发，");
            }
            // Empty text means all three counts were null or zero, so the summary is hidden.
            if (TextUtils.isEmpty(forwardCountsBuilder.toString())) {
                forwardHolder.forwardCountsText.setVisibility(View.GONE);
            } else {
                // 移除最后一个逗号
                forwardCountsBuilder.delete(forwardCountsBuilder.length() - 1, forwardCountsBuilder.length());
                forwardHolder.forwardCountsText.setVisibility(View.VISIBLE);
                forwardHolder.forwardCountsText.setText(forwardCountsBuilder.toString());
            }
        }else if(itemViewType == 2){
            // Advert rows only load the image with a centre crop and 10dp corners; their taps go
            // to dispatchItemClick.
            AdvertViewHolder advertViewHolder = (AdvertViewHolder) holder;
            RequestOptions options = new RequestOptions()
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(DensityUtil.dpToPx(activity, 10))
                    );
            Glide.with(activity)
                    .load(diary.getAdvertImage())
                    .apply(options)
                    .into(advertViewHolder.advertImage);
        }
    }


    @Override
    public int getItemCount() {
        // Adverts are items of the same list, so they count toward the size and the positions.
        return diaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        DiaryBean diary = diaries.get(position);
        // A type string of advert takes precedence over createType. All other items return
        // createType, which onCreateViewHolder expects to be 0 or 1.
        if("advert".equals(diary.getType())){//广告类型
            return 2;
        }
        return diary.getCreateType();
    }

    /**
     * Fired only after a successful server delete.
     */
    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Called for report taps on original posts, with userType 2 and targetType 1.
     */
    public interface ZanActionListener {
        void onZanAction(long userId, int userType,int targetType, int targetId,int position);
    }

    /**
     * flag carries the diary's visible scope as captured at bind time.
     */
    public interface MenuActionListener {
        void onMenuAction(int position, int diaryId, int flag);
    }

    /**
     * Removes the item and rebinds the whole list with notifyDataSetChanged, so every captured
     * position is refreshed.
     */
    public void removeItem(int position) {
        diaries.remove(position);
        notifyDataSetChanged();
    }

    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * Receives row taps of original and forwarded posts through onItemMoved; while it is null
     * those taps do nothing.
     */
    public ItemMoveListener actionListener;

    public void setActionListener(ItemMoveListener listener) {
        this.actionListener = listener;
    }
    /**
     * Changes the bean in place and rebinds everything, so both the scope label and the flag given
     * to the next more popup reflect the new value.
     */
    public void updateVisibleScope(int position, int scope){
        diaries.get(position).setVisibleScope(scope);
        notifyDataSetChanged();
    }

    public void setZanListener(ZanActionListener listener) {
        this.zanListener = listener;
    }

    public void setMenuListener(MenuActionListener listener) {
        this.menuListener = listener;
    }

    public final void addFriend(long currentUserId,long targetUserId) {
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        // Sends the request with an empty string and 3 as its last two arguments.
        Call<Object> call = liveApi.applyBindFriends(currentUserId,targetUserId,"",3);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body is read as a Gson LinkedTreeMap, where JSON numbers become Double, so a
                // code of 0 prints as 0.0.
                LinkedTreeMap result = (LinkedTreeMap) response.body();
                if(result != null){
                    Object code = result.get("code");
                    // Success shows a confirmation; any other code shows the server's message.
                    // Both use the application context, while the failure toasts use the activity.
                    if(code.toString().equals("0.0")) {
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(MainApplication.getInstance(), result.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this),"添加道友失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * A new popup is built per tap. Delete leads to a confirmation dialog, and the second option
     * calls menuListener. Both listeners get the popup so they can dismiss it before acting.
     */
    public final void showMorePopup(View anchorView, int position, int diaryId, int flag) {
        final PlainPopupWindow morePopup = new PlainPopupWindow(activity,
                R.layout.community_more_popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View deleteView = morePopup.getContentView();
        deleteView.findViewById(R.id.tv_delete).setOnClickListener(new DeleteItemClickListener(this,morePopup,position, diaryId));
        deleteView.findViewById(R.id.tv_moveto_top).setOnClickListener(new MenuOptionClickListener(this,morePopup,position, diaryId,flag));

        morePopup.showBashOfAnchor(anchorView,
                new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT),
                0, 5);
        morePopup.changeBackground(morePopup.getPopupWindow());
    }

    /**
     * On code 0 the dialog closes and, when the server returns the new comment, the row is patched
     * in place without a rebind. Code 13002 shows the server message. Any other code leaves the
     * dialog open with no feedback.
     */
    public final void sendComment(RequestBody requestBody, DiaryCommentsView commentsView, DiaryBean diary, CommentInputDialog dialog,TextView commentCountText) {
        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);
        Call<CommentResponse> call = diaryApi.addComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse res = response.body();
                if (res != null) {
                    if(res.getCode() == 0){
                        dialog.dismiss();
                        CommentBean commentBean = res.getData();
                        if(commentBean != null){
                            List<CommentBean> commentList = diary.getCommentList();
                            // A bean without a list gets a new one stored back, so later binds see
                            // the added comment.
                            if (commentList == null) {
                                commentList = new ArrayList<>();
                                diary.setCommentList(commentList);
                            }
                            // Newest first: the comment goes to index 0.
                            commentList.add(0,commentBean);
                            // A null count is taken as 0 before incrementing: null becomes 1, and
                            // 4 becomes 5.
                            int itemCommentCount = diary.getCommentCount() == null ? 0 : diary.getCommentCount();
                            itemCommentCount++;
                            diary.setCommentCount(itemCommentCount);
                            commentsView.setCommentBeanList(commentList);
                            commentsView.setTotalCommentCount(diary.getCommentCount());
                            commentsView.refreshComments();
                            //显示
                            commentsView.setVisibility(View.VISIBLE);
                            commentCountText.setText(String.valueOf(diary.getCommentCount()));
                        }

                    } else if (res.getCode() == 13002) {
                        Toast.makeText(getActivity(DiaryListAdapter.this), res.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body, for example from an HTTP error status, and transport failures
                    // show the same retry toast.
                    Toast.makeText(getActivity(DiaryListAdapter.this), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The share sheet's onShare opens PostDiaryActivity prefilled with the post to forward, then
     * closes the sheet.
     */
    public final void showForwardDialog(DiaryBean diary){
        DiaryShareBottomFuncDialog dialog = new DiaryShareBottomFuncDialog();
        dialog.setTarget(1, diary, null);
        dialog.setListener(new DiaryShareBottomFuncDialog.DiaryShareListener() {
            @Override
            public void onShare() {
                DiaryBean originalDiary = diary;
                // Any non-zero createType counts as a forward and is replaced by its root, so
                // forwarding a forward points at the first post, not the middle one.
                if(diary.getCreateType() != 0){
                    //转发类型
                    originalDiary = diary.getRootDiary();
                }
                Intent intent = new Intent(getActivity(DiaryListAdapter.this), PostDiaryActivity.class);
                intent.putExtra("isForward", true);
                intent.putExtra("forwardId",originalDiary.getId());
                intent.putExtra("forwardContent",originalDiary.getContent());
                intent.putExtra("forwardUsername",originalDiary.getUserName());
                List<String> imgUrls = originalDiary.getImgUrls();
                // Preview image: the root's first image, or the poster's avatar when it has none.
                if(imgUrls != null && imgUrls.size() > 0){
                    intent.putExtra("forwardImg",imgUrls.get(0));
                }else{
                    intent.putExtra("forwardImg",originalDiary.getUserAvatarUrl());
                }
                getActivity(DiaryListAdapter.this).startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "DiaryShareBottomFuncDialog");
    }
    /**
     * Fetches the poster's homepage data and maps it to popup flags. On a non-zero code, a null
     * body or a failure, only a toast is shown.
     */
    public final void loadUserInfoAndShowPopup(View anchorView, long targetUserId) {
        WestudyApi westudyApi = ApiClient.getInstance().createService(WestudyApi.class);
        Call<PersonalInfoResponse> call = westudyApi.getHomepage(targetUserId);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    PersonalInfo userInfo = res.getData();
                    // isFriend 0 means not friends; here any non-zero isFans selects the unfollow
                    // action.
                    if(userInfo.getIsFriend() == 0){
                        if (userInfo.getIsFans() == 0) {
                            showFollowPopup(anchorView, false, targetUserId, false,userInfo.getIsFriend());
                        } else {
                            showFollowPopup(anchorView, true, targetUserId, false,userInfo.getIsFriend());
                        }
                    }else if(userInfo.getIsFriend() == 1 || userInfo.getIsFriend() == 2) {
                        // isFriend 1 or 2 means friends, so the add-friend row is hidden; here
                        // only isFans 1 selects unfollow. Any other isFriend value shows no popup.
                        if (userInfo.getIsFans() == 1) {
                            showFollowPopup(anchorView, true, targetUserId, true,userInfo.getIsFriend());
                        } else {
                            showFollowPopup(anchorView, false, targetUserId, true,userInfo.getIsFriend());
                        }
                    }
                }else {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(DiaryListAdapter.this.getActivity(DiaryListAdapter.this), "获取用户信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * isFan true shows the unfollow icon and text and makes FollowClickListener unfollow. isFriend
     * hides the add-friend row and its divider. isFriendId reaches AddFriendClickListener as its
     * relation.
     */
    public final void showFollowPopup(View anchorView, boolean isFan, long targetUserId,boolean isFriend,int isFriendId) {
        final PlainPopupWindow followPopup = new PlainPopupWindow(activity,
                R.layout.follow_popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View popupView = followPopup.getContentView();
        View addFriendLayout = popupView.findViewById(R.id.ll_add_friend);

        if(isFriend){
            View dividerView = popupView.findViewById(R.id.divider_friend);
            dividerView.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
        }

        addFriendLayout.setOnClickListener(new AddFriendClickListener(this,followPopup,isFriendId,targetUserId));

        ImageView followImageView = popupView.findViewById(R.id.iv_follow);
        followImageView.setImageResource(isFan ? R.mipmap.unfollow_icon : R.mipmap.follow_icon);

        // 获取 TextView
        TextView followTextView = popupView.findViewById(R.id.tv_follow);
        followTextView.setText(isFan ? "取消关注" : "关注TA");

        View txtFollow = popupView.findViewById(R.id.txt_follow);
        txtFollow.setOnClickListener(new FollowClickListener(this,isFan,followPopup,targetUserId));

        followPopup.showBashOfAnchor(anchorView,
                new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT),
                0, 5);
        followPopup.changeBackground(followPopup.getPopupWindow());
    }

    /**
     * Only toasts the outcome and changes no adapter state; the next tap on the more button
     * refetches the relation anyway.
     */
    public final void followUser(long currentUserId, long targetId) {
        LiveApi liveService = ApiClient.getInstance().createService(LiveApi.class);
        Call<LiveResponse> call = liveService.followUser(currentUserId,targetId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "关注成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "关注失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirror of followUser, using the unfollow endpoint.
     */
    public final void unfollowUser(long currentUserId,long targetId) {

        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        Call<LiveResponse> call = liveApi.unfollowUser(currentUserId,targetId);

        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "取消关注成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "取消关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Silent on code 0. A null body, another code or a failure shows a toast, and the already
     * toggled UI stays as it is.
     */
    public final void likeDiary(RequestBody requestBody) {

        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);

        Call<CommentResponse> call = diaryApi.likeComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    return;
                }
                Toast.makeText(getActivity(DiaryListAdapter.this), "点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirror of likeDiary for removing a like.
     */
    public final void unlikeDiary(RequestBody requestBody) {
        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);

        Call<CommentResponse> call = diaryApi.unlikeComment(requestBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse res = response.body();
                if (res != null && res.getCode() == 0) {
                    return;
                }
                Toast.makeText(getActivity(DiaryListAdapter.this), "取消点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs after DeleteConfirmListener has removed the row locally. On failure only a toast is
     * shown and the row is not restored; on success the data-changed listener is told.
     */
    public final void deleteComment(int diaryId) {
        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);
        Call<CommentResponse> resultCall = diaryApi.deleteDiary(diaryId);
        resultCall.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse result = response.body();
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "删除成功！", Toast.LENGTH_LONG).show();
                    if(getDataChangedListener(DiaryListAdapter.this) != null){
                        getDataChangedListener(DiaryListAdapter.this).onDataChanged();
                    }
                } else {
                    Toast.makeText(getActivity(DiaryListAdapter.this), "删除失败！", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getActivity(DiaryListAdapter.this), "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives the live adapter position from dispatchItemClick.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
