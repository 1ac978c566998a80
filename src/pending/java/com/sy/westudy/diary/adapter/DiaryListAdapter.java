/*
 * Drives a RecyclerView feed of diary posts with three row kinds: an original post, a forwarded
 * post that nests its root post, and an advert image. The row kind comes from getItemViewType,
 * which both onCreateViewHolder and onBindViewHolder use, so the holder casts in onBindViewHolder
 * stay correct. Binding fills each row from its DiaryBean and wires click handlers. Those handlers
 * open other activities, open a bottom comment dialog, or send Retrofit requests for like,
 * comment, follow, friend and delete actions, and each request reports its result with a Toast.
 * Like and comment results are written back into the same DiaryBean objects held in diaryList, so
 * later rebinds show them. currentUserId and recyclerView are filled in onAttachedToRecyclerView,
 * so they are set before any row is bound.
 */
package com.sy.westudy.diary.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.DiaryTopicActivity;
import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentPopupMenu;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.api.DiaryApi;
import api.RelationApi;
import app.api.WestudyApi;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import listener.ViewClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import preview.ImagePreviewer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import util.AnimUtil;
import app.api2.DensityUtil;
import util.RetrofitManager;
import app.api2.ScreenUtil;
import com.sy.westudy.utils.TimeUtils;

/**
 * The rows read from diaryList through adapter positions. Any caller that changes the list must
 * notify the adapter, as removeItem and updateVisibleScope do, so that positions and the item
 * count stay in step.
 */
public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<DiaryBean> diaryList;
    /**
     * Read from shared preferences when the adapter is attached, with -1 as the value if the key
     * is absent. It is sent as the acting user in like requests, comment dialogs, report extras,
     * follow calls and friend requests.
     */
    public long currentUserId;
    public OperationListener operationListener;
    public LearnDiaryAdapter.OnDiaryClickListener itemListener;
    public DeleteCallback deleteCallback;
    /**
     * Set in onAttachedToRecyclerView. Collapse listeners on content blocks use it to scroll back
     * to their row.
     */
    public RecyclerView recyclerView;
    /**
     * Holds the expanded or collapsed state of each content block, keyed by adapter position. One
     * instance is shared by every bind, so a recycled holder gets back the state of the row it now
     * shows, not the state of the row it showed before.
     */
    public final SparseBooleanArray expandedStates;
    public LiveMessageSocket liveSocket;

    public interface OperationListener {
        /**
         * liveType, contactType and the other arguments are the values that original-post rows
         * pass when their action area is tapped. At present that is always 2 and 1, plus the diary
         * id and the row position.
         */
        void onOperation(long userId, int liveType, int contactType, int diaryId, int position);
    }

    public interface DeleteCallback {
        /**
         * Called with no arguments after the server confirms a delete. The owner must update the
         * list itself, for example through removeItem.
         */
        void onDeleted();
    }

    public ItemActionListener actionListener;

    public interface ItemActionListener {
        /**
         * Receives the row position, the diary id and the post's current scope. The owner applies
         * a new scope afterwards, for example through updateVisibleScope.
         */
        void onChangeVisibleScope(int position, int diaryId, int visibleScope);
    }

    /**
     * Holds the views of an original-post row, which has a content block, a single thumbnail or an
     * image grid, an optional video cover, like and comment controls, a comment preview, and
     * live-status decorations around the avatar.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentLayout;
        public TextView topicText;
        public CircleImageView avatarImage;
        public TextView nameText;
        public TextView timeText;
        public TextView identityText;
        public TextView privateText;
        public ImageView moreButton;
        public SwipeRecyclerView imageList;
        public ImageView thumbnail;
        public CardView cardView;
        public ImageView videoCover;

        public View actionLayout;
        public TextView zanHintText;
        public TextView zanCountText;
        public TextView commentCountText;
        public ImageView zanButton;
        public ImageView commentButton;
        public ImageView shareButton;
        public DiaryCommentsView commentsView;
        public View liveBackground;
        public LinearLayout liveLayout;
        public TextView statusText;
        public SpreadWaveView spreadWave;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.elContent);
            imageList = itemView.findViewById(R.id.rvDiaryImages);

            // 3列网格
            int imageSpacing = DensityUtil.dp2px(activity, 3.0F);
            // The 3-column spacing decoration is added once, when the holder is built. Binding
            // does not add it, so a recycled holder never gets the spacing twice.
            GridSpacingItemDecoration imageItemDecoration = new GridSpacingItemDecoration(3, imageSpacing, 1, false);
            imageList.addItemDecoration(imageItemDecoration);

            topicText = itemView.findViewById(R.id.tvTopic);
            avatarImage = itemView.findViewById(R.id.ivHeadicon);
            nameText = itemView.findViewById(R.id.tvName);
            identityText = itemView.findViewById(R.id.tvIdentity);
            zanHintText = itemView.findViewById(R.id.tvZanHint);
            moreButton = itemView.findViewById(R.id.ivMore);
            View actionView = itemView.findViewById(R.id.actionLayout);
            actionLayout = actionView.findViewById(R.id.contactLayout);
            zanCountText = actionView.findViewById(R.id.tvZanCount);
            commentCountText = actionView.findViewById(R.id.tvCommentCount);
            privateText = itemView.findViewById(R.id.tvPrivate);
            zanButton = actionView.findViewById(R.id.ivZan);
            commentButton = actionView.findViewById(R.id.ivComment);
            shareButton = actionView.findViewById(R.id.ivForward);
            commentsView = itemView.findViewById(R.id.commentsLayout);
            liveBackground = itemView.findViewById(R.id.liveBg);
            liveLayout = itemView.findViewById(R.id.liveLayout);
            statusText = itemView.findViewById(R.id.tvStatus);
            spreadWave = itemView.findViewById(R.id.spreadView);
            timeText = itemView.findViewById(R.id.tvTime);
            cardView = itemView.findViewById(R.id.cvImageView);
            videoCover = itemView.findViewById(R.id.ivVideoCover);
            thumbnail = itemView.findViewById(R.id.ivThumb);
        }
    }

    /**
     * Holds the views of a forwarded-post row. The top half shows the forwarder's own text and
     * controls, and rootContainer shows a read-only summary of the root post.
     */
    public class ForwardDiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentLayout;
        public TextView topicText;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView identityText;
        public TextView privateText;
        public ImageView moreButton;

        public View actionLayout;
        public TextView zanHintText;
        public TextView zanCountText;
        public TextView commentCountText;
        public ImageView zanButton;
        public ImageView commentButton;
        public ImageView shareButton;
        public DiaryCommentsView commentsView;

        // 父动态部分
        public View rootContainer;
        public ExpandableTextViewLayout rootContentLayout;
        public SwipeRecyclerView rootImageList;
        public TextView rootTopicText;
        public ImageView rootAvatar;
        public TextView rootNameText;
        public TextView rootIdentityText;
        public TextView statsText;

        public ForwardDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.elContent);
            topicText = itemView.findViewById(R.id.tvTopic);
            avatarImage = itemView.findViewById(R.id.ivHeadicon);
            nameText = itemView.findViewById(R.id.tvName);
            identityText = itemView.findViewById(R.id.tvIdentity);
            zanHintText = itemView.findViewById(R.id.tvZanHint);
            moreButton = itemView.findViewById(R.id.ivMore);
            View actionView = itemView.findViewById(R.id.actionLayout);
            actionLayout = actionView.findViewById(R.id.contactLayout);
            zanCountText = actionView.findViewById(R.id.tvZanCount);
            commentCountText = actionView.findViewById(R.id.tvCommentCount);
            zanButton = actionView.findViewById(R.id.ivZan);
            commentButton = actionView.findViewById(R.id.ivComment);
            shareButton = actionView.findViewById(R.id.ivForward);
            privateText = itemView.findViewById(R.id.tvPrivate);

            // 父动态
            rootContainer = itemView.findViewById(R.id.rootContainer);
            // The root-post views are looked up inside rootContainer, so ids that the outer row
            // also uses, such as elContent and tvTopic, resolve to the nested copies and not to
            // the forwarder's views.
            rootContentLayout = rootContainer.findViewById(R.id.elContent);
            rootImageList = rootContainer.findViewById(R.id.rvDiaryImages);

            // 3列网格
            int imageSpacing = DensityUtil.dp2px(activity, 3.0F);
            GridSpacingItemDecoration imageItemDecoration = new GridSpacingItemDecoration(3, imageSpacing, 1, false);
            rootImageList.addItemDecoration(imageItemDecoration);

            rootTopicText = rootContainer.findViewById(R.id.tvTopic);
            rootAvatar = rootContainer.findViewById(R.id.ivHeadicon);
            rootNameText = rootContainer.findViewById(R.id.tvName);
            rootIdentityText = rootContainer.findViewById(R.id.tvIdentity);
            statsText = rootContainer.findViewById(R.id.tvStatsText);

            // The comment preview of a forwarded row uses its own id, forwardCommentsLayout, and
            // not commentsLayout.
            commentsView = itemView.findViewById(R.id.forwardCommentsLayout);
        }
    }

    /**
     * Holds the single image of an advert row. The image is sized once in the constructor from the
     * screen width.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder {

        public ImageView advertImage;

        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);
            advertImage = itemView.findViewById(R.id.ivAdvert);

            int screenWidth = ScreenUtil.getScreenWidth(activity);
            int advertWidth = screenWidth - DensityUtil.dp2px(activity, 18.0F) * 2;
            // The height keeps a 340:96 ratio to the width. Example: with a 1080 px screen and 18
            // dp equal to 54 px, the width is 1080 - 108 = 972, and the height is
            // (int)(972*96/340f), which is 93312/340 ≈ 274.4, truncated to 274.
            int advertHeight = (int) (advertWidth * 96 / 340.0f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(advertWidth, advertHeight);
            lp.leftMargin = DensityUtil.dp2px(activity, 18.0F);
            lp.rightMargin = DensityUtil.dp2px(activity, 18.0F);
            advertImage.setLayoutParams(lp);
        }
    }

    /**
     * Keeps the caller's list reference as it is. removeItem and updateVisibleScope change that
     * same list object, so the caller sees those changes too.
     */
    public DiaryListAdapter(Activity activity, List<DiaryBean> diaryList) {
        this.activity = activity;
        this.diaryList = diaryList;
        this.expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with adverts included. An empty list shows no rows.
        return diaryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        DiaryBean diaryBean = diaryList.get(position);
        // An advert entry is recognised by its type string and always maps to 2. Any other entry
        // uses its createType as the row kind, which onCreateViewHolder expects to be 0 for an
        // original post or 1 for a forwarded post.
        if ("advert".equals(diaryBean.getType())) {
            return 2;
        }
        return diaryBean.getCreateType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // This runs once when the adapter is attached, before any bind. So currentUserId and
        // recyclerView are set by the time click handlers and collapse listeners use them.
        currentUserId = SharedPreUtil.getInstance()
                .getPreferences()
                .getLong("pOCXx_uid", -1L);
        this.recyclerView = recyclerView;
    }

    public void setLiveSocket(LiveMessageSocket liveSocket) {
        this.liveSocket = liveSocket;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // 修改可见范围回调
    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 设置itemclick
    public void setItemListener(LearnDiaryAdapter.OnDiaryClickListener itemListener) {
        this.itemListener = itemListener;
    }

    // 删除动态回调
    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    // 修改动态的隐私类型
    public void updateVisibleScope(int position, int visibleScope) {
        // Changes the bean in place and rebinds every row, so the privacy label is redrawn with
        // "公开" for scope 0 and "私密" for any other value.
        diaryList.get(position)
                .setVisibleScope(visibleScope);
        notifyDataSetChanged();
    }

    // 删除动态
    public void removeItem(int position) {
        // A full refresh is needed here, not only a removal notice. The click handlers captured
        // their row positions at bind time, and after a removal every later row shifts up one
        // place, so those positions must be rebound.
        diaryList.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder = null;
        // Each row kind inflates its own layout resource. For a view type other than 0, 1 or 2,
        // none of the branches runs and the method returns null.
        if (viewType == 0) {
            View view = layoutInflater.inflate(2131558744, parent, false);
            viewHolder = new DiaryViewHolder(view);
        } else if (viewType == 1) {
            View view = layoutInflater.inflate(2131558743, parent, false);
            viewHolder = new ForwardDiaryViewHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(2131558737, parent, false);
            viewHolder = new AdvertViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // 通过viewType，绑定viewHolder
        DiaryBean diaryBean = diaryList.get(position);
        // The row kind is worked out again from the bean. Because getItemViewType maps it the same
        // way it did for onCreateViewHolder, the cast to the matching holder class in each branch
        // holds.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
            String topicName = diaryBean.getTopicName();
            // An empty or null topic hides the label. Otherwise the topic is shown wrapped in #
            // marks, so "math" becomes "#math#".
            if (TextUtils.isEmpty(topicName)) {
                diaryViewHolder.topicText.setVisibility(View.GONE);
            } else {
                diaryViewHolder.topicText.setVisibility(View.VISIBLE);
                diaryViewHolder.topicText.setText("#" + topicName + "#");
            }
            diaryViewHolder.topicText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Tapping the topic does nothing when the host already is the topic activity,
                    // so the same screen is not stacked again. On any other host it opens the
                    // topic screen with the post's topicId.
                    if (activity instanceof DiaryTopicActivity) {
                        return;
                    }
                    Intent intent = new Intent(activity, DiaryTopicActivity.class);
                    intent.putExtra("topicId", diaryBean.getTopicId());
                    activity.startActivity(intent);
                }
            });
            Glide.with(activity)
                    .load(diaryBean.getUserAvatarUrl())
                    .into(diaryViewHolder.avatarImage);
            diaryViewHolder.avatarImage.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The same guard applies to avatar taps: no new profile screen opens when the
                    // host is already a profile screen.
                    if (activity instanceof PersonalInfoActivityKotlin) {
                        return;
                    }
                    Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", diaryBean.getUserId());
                    activity.startActivity(intent);
                }
            });
            String currLearnTarget = diaryBean.getUserCurrentLearnTargetName();
            if (TextUtils.isEmpty(currLearnTarget)) {
                diaryViewHolder.nameText.setText(diaryBean.getUserName());
            } else {
                // A learn target, when set, is appended to the user name in full-width brackets.
                // For example, a name "Li" with target "CET4" is shown as "Li（CET4）".
                diaryViewHolder.nameText.setText(diaryBean.getUserName() + "（" + currLearnTarget + "）");
            }

            diaryViewHolder.identityText.setText(diaryBean.getIdentityName());

            if (diaryBean.isAuthor()) {
                diaryViewHolder.privateText.setVisibility(View.VISIBLE);
                // The privacy label is shown only to the post's author. Scope 0 reads "公开" and any
                // other scope reads "私密".
                diaryViewHolder.privateText.setText(diaryBean.getVisibleScope() == 0 ? "公开" : "私密");
            } else {
                diaryViewHolder.privateText.setVisibility(View.GONE);
            }
            diaryViewHolder.moreButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The author's more button opens the delete and visibility menu. For anyone
                    // else, it first fetches the poster's relation data, and the follow menu opens
                    // only when that request succeeds.
                    if (diaryBean.isAuthor()) {
                        showDeletePopup(diaryViewHolder.moreButton,
                                position,
                                diaryBean.getId(),
                                diaryBean.getVisibleScope());
                    } else {
                        loadUserInfo(diaryViewHolder.moreButton, diaryBean.getUserId());
                    }
                }
            });
            String content = diaryBean.getContent();
            // The position is passed in as the key into expandedStates, so the content block can
            // restore and record its expanded state for this row.
            diaryViewHolder.contentLayout.setContent(content, expandedStates, position);
            diaryViewHolder.contentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // Only a collapse triggers the scroll. Shrinking a long text can leave the row
                    // partly off screen, and scrollToPosition brings it back into view.
                    if (!isExpanded) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });

            final List<String> imgUrls = diaryBean.getImgUrls();
            // Image URLs pick one of three layouts: none hides both image views, one shows a
            // single rounded thumbnail, and two or more show a 3-column grid.
            if (imgUrls != null && imgUrls.size() > 0) {
                // With one image the grid is cleared of its adapter and click listener, so a
                // recycled holder does not keep a grid from an earlier multi-image post.
                if (imgUrls.size() == 1) {
                    diaryViewHolder.imageList.setVisibility(View.GONE);
                    diaryViewHolder.imageList.setOnItemClickListener(null);
                    diaryViewHolder.imageList.setAdapter(null);
                    diaryViewHolder.thumbnail.setVisibility(View.VISIBLE);
                    // The thumbnail request options include a CenterCrop followed by 5 dp rounded
                    // corners.
                    d2.h_2 thumbnailOptions = new d2.h_2().h0(0.5f)
                            .g(DiskCacheStrategy.ALL)
                            .n0(
                                    new CenterCrop(),
                                    new RoundedCorners(DensityUtil.dp2px(activity, 5.0F)));
                    Glide.with(activity)
                            .e()
                            .apply(thumbnailOptions)
                            .load(imgUrls.get(0))
                            .into(diaryViewHolder.thumbnail);
                    diaryViewHolder.thumbnail.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            // A tap opens the previewer over the whole URL list, starting at index
                            // 0, with the thumbnail view as the origin.
                            ImagePreviewer.INSTANCE.previewImage(activity, diaryViewHolder.thumbnail, imgUrls, 0);
                        }
                    });
                } else {
                    // The grid gets a new DiaryImgAdapter on every bind. The old adapter is
                    // dropped first so it cannot draw the previous post's images.
                    diaryViewHolder.thumbnail.setVisibility(View.GONE);
                    diaryViewHolder.imageList.setVisibility(View.VISIBLE);
                    diaryViewHolder.imageList.setAdapter(null);
                    // Here position is the index of the tapped image in the grid, which hides the
                    // row position of the outer method. The previewer opens at that image.
                    diaryViewHolder.imageList.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            ImagePreviewer.INSTANCE.previewImages(activity, diaryViewHolder.imageList, imgUrls, position);
                        }
                    });
                    // Every grid is laid out as three vertical columns. For example, five images
                    // fill one full row of three and a second row of two.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
                    DiaryImgAdapter diaryImgAdapter = new DiaryImgAdapter(activity);
                    diaryViewHolder.imageList.setHasFixedSize(true);
                    diaryViewHolder.imageList.setAdapter(diaryImgAdapter);
                    diaryViewHolder.imageList.setLayoutManager(gridLayoutManager);
                    diaryImgAdapter.setData(imgUrls);
                    diaryImgAdapter.notifyDataSetChanged();
                }
            } else {
                diaryViewHolder.thumbnail.setVisibility(View.GONE);
                diaryViewHolder.imageList.setVisibility(View.GONE);
                diaryViewHolder.imageList.setOnItemClickListener(null);
                diaryViewHolder.imageList.setAdapter(null);
            }

            List<String> videoUrls = diaryBean.getVideoUrls();
            // The video list is read by index: index 0 is the video URL, index 1 is the cover URL,
            // and index 2 is the video id. A missing index gives null, so a one-entry list plays a
            // video with no cover and no id.
            if (videoUrls != null && !videoUrls.isEmpty()) {
                videoUrls.size();
                diaryViewHolder.cardView.setVisibility(View.VISIBLE);
                String videoUrl = videoUrls.size() > 0 ? videoUrls.get(0) : null;
                String coverUrl = videoUrls.size() > 1 ? videoUrls.get(1) : null;
                String videoId = videoUrls.size() > 2 ? videoUrls.get(2) : null;
                // The cover is drawn through a BottomCropTransformation that removes 40 px from
                // the bottom, together with a CenterCrop.
                Glide.with(activity)
                        .load(coverUrl)
                        .n0(new BottomCropTransformation(40), new CenterCrop())
                        .into(diaryViewHolder.videoCover);
                // The URLs are captured when the row is bound. A tap starts the player with
                // whatever was shown at that moment.
                diaryViewHolder.videoCover.setOnClickListener(v -> {
                    playVideo(videoUrl, coverUrl, videoId, v);
                });
            } else {
                diaryViewHolder.cardView.setVisibility(View.GONE);
                // With no video the cover's listener is cleared, so a recycled holder cannot start
                // the video of the post it showed before.
                diaryViewHolder.videoCover.setOnClickListener(null);
            }

            // The author does not see the action area on their own post. Everyone else sees it and
            // can tap it.
            if (diaryBean.isAuthor()) {
                diaryViewHolder.actionLayout.setVisibility(View.GONE);
            } else {
                diaryViewHolder.actionLayout.setVisibility(View.VISIBLE);
            }
            diaryViewHolder.actionLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (operationListener != null) {
                        // The tap reaches the host only when an OperationListener has been set.
                        // Otherwise it does nothing.
                        operationListener.onOperation(currentUserId, 2, 1, diaryBean.getId(), position);
                    }
                }
            });
            Integer zanCount = diaryBean.getZanCount();
            Integer commentCount = diaryBean.getCommentCount();
            diaryBean.getForwardCount();
            // A null or zero like count hides the hint and leaves the count text empty. For
            // example, 3 shows "共3人觉得很赞" in the hint and "3" next to the button.
            if (zanCount != null && zanCount > 0) {
                diaryViewHolder.zanHintText.setVisibility(View.VISIBLE);
                diaryViewHolder.zanHintText.setText("共" + zanCount + "人觉得很赞");
                diaryViewHolder.zanCountText.setText(String.valueOf(zanCount));
            } else {
                diaryViewHolder.zanHintText.setVisibility(View.GONE);
                diaryViewHolder.zanCountText.setText("");
            }
            diaryViewHolder.zanHintText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The like list screen gets type 1 and the diary id as targetId.
                    Intent intent = new Intent(activity, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diaryBean.getId());
                    activity.startActivity(intent);
                }
            });
            // A null or non-positive comment count shows as empty text, not as 0.
            if (commentCount != null && commentCount > 0) {
                diaryViewHolder.commentCountText.setText(String.valueOf(commentCount));
            } else {
                diaryViewHolder.commentCountText.setText("");
            }

            boolean isZanFlag = diaryBean.isZan();

            // The icon and the count color follow the bean's liked flag, so a recycled holder
            // always shows this post's state.
            diaryViewHolder.zanButton.setImageResource(isZanFlag ? 2131755055 : 2131755054);
            diaryViewHolder.zanCountText.setTextColor(activity.getResources()
                    .getColor(isZanFlag ? 2131099686 : 2131099807));
            diaryViewHolder.zanButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The click reads the bean again, not the values from bind time, so repeated
                    // taps toggle from the latest state. A null count is treated as 0.
                    Integer zanCount = diaryBean.getZanCount() == null ? 0 : diaryBean.getZanCount();
                    boolean isZan = diaryBean.isZan();
                    JSONObject json = new JSONObject();
                    if (isZan) {
                        diaryViewHolder.zanButton.setImageResource(2131755054);
                        diaryViewHolder.zanCountText.setTextColor(
                                activity.getResources().getColor(2131099807));

                        // Unliking lowers the count before the request is sent. For example, 3
                        // becomes 2. If the count was 0 it becomes -1, which fails the > 0 check
                        // below, so the hint is hidden.
                        zanCount -= 1;
                        // 组装请求体
                        try {
                            json.put("targetId", diaryBean.getId());
                            json.put("zanUserId", currentUserId);
                            json.put("zanedUserId", diaryBean.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String param = json.toString();
                        // The like and unlike requests carry the same JSON fields: targetId,
                        // zanUserId, zanedUserId and type 1. A JSONException while building the
                        // object is printed, and the request is still sent with the fields that
                        // were added.
                        RequestBody body = RequestBody.e(
                                MediaType.parse("application/json; charset=utf-8"),
                                param);

                        unlikeDiary(body);
                    } else {
                        // 修改按钮的state
                        diaryViewHolder.zanButton.setImageResource(2131755055);
                        diaryViewHolder.zanCountText.setTextColor(
                                activity.getResources().getColor(2131099686));
                        zanCount += 1;

                        // 组装请求体
                        try {
                            json.put("targetId", diaryBean.getId());
                            json.put("zanUserId", currentUserId);
                            json.put("zanedUserId", diaryBean.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String param = json.toString();
                        RequestBody body = RequestBody.e(
                                MediaType.parse("application/json; charset=utf-8"),
                                param);

                        likeDiary(body);
                    }

                    // The new state is written into the bean straight away and does not wait for
                    // the server. likeDiary and unlikeDiary only show a Toast when the server
                    // reports a failure, and the bean keeps the toggled values.
                    isZan = !isZan;
                    diaryBean.setZan(isZan);
                    diaryBean.setZanCount(zanCount);
                    if (zanCount > 0) {
                        diaryViewHolder.zanHintText.setVisibility(View.VISIBLE);
                        diaryViewHolder.zanHintText.setText("共" + zanCount + "人觉得很赞");
                        diaryViewHolder.zanCountText.setText(String.valueOf(zanCount));
                    } else {
                        diaryViewHolder.zanHintText.setVisibility(View.GONE);
                        diaryViewHolder.zanCountText.setText("");
                    }
                }
            });

            // The comment button opens the bottom comment dialog. A sent comment is written back
            // into this bean and into this holder's comment views.
            diaryViewHolder.commentButton.setOnClickListener(new DiaryCommentClickListener(diaryBean, diaryViewHolder));

            List<CommentBean> commentList = diaryBean.getCommentList();
            // The preview is shown only when the bean already holds comments. Its total is taken
            // from the comment count read at bind time.
            if (commentList != null && commentList.size() > 0) {
                diaryViewHolder.commentsView.setVisibility(View.VISIBLE);
                diaryViewHolder.commentsView.setCommentBeanList(commentList);
                diaryViewHolder.commentsView.setTotalCommentCount(commentCount);
                diaryViewHolder.commentsView.refresh();
            } else {
                diaryViewHolder.commentsView.setVisibility(View.GONE);
            }

            // Tapping the comment preview opens the same comment dialog as the comment button.
            diaryViewHolder.commentsView.setContentClickListener(
                    new CommentReplyClickListener(diaryViewHolder, diaryBean));

            int liveState = diaryBean.getStatus();
            // Status 2 and status 3 both turn on the live decorations. Only status 2 sets the
            // status text, to "计时中".
            if (liveState == 2 || liveState == 3) {
                diaryViewHolder.liveLayout.setVisibility(View.VISIBLE);
                diaryViewHolder.spreadWave.setVisibility(View.VISIBLE);
                diaryViewHolder.liveBackground.setVisibility(View.VISIBLE);
                diaryViewHolder.avatarImage.setBorderColor(Color.BLACK);
                if (liveState == 2) {
                    diaryViewHolder.statusText.setText("计时中");
                }
                // The wave starts at half of 49 dp and spreads to half of 58 dp, so the radii
                // match the diameters in dp.
                diaryViewHolder.spreadWave.setInitRadius(DensityUtil.dp2px(activity, 49.0F) / 2.0F);
                diaryViewHolder.spreadWave.setWaveRadius(DensityUtil.dp2px(activity, 58.0F) / 2.0F);
                diaryViewHolder.spreadWave.setDuration(1000);
                diaryViewHolder.spreadWave.start();
                AnimUtil.startScaleAnimation(diaryViewHolder.avatarImage, 0.9F, 1.0F, 1000L);
            } else {
                // On the non-live branch a 1.0-to-1.0 scale animation keeps the avatar at normal
                // size, while the live branch pulses it from 0.9. The border and all live views
                // are hidden.
                AnimUtil.startScaleAnimation(diaryViewHolder.avatarImage, 1.0F, 1.0F, 1000L);
                diaryViewHolder.avatarImage.setBorderColor(Color.TRANSPARENT);
                diaryViewHolder.liveBackground.setVisibility(View.GONE);
                diaryViewHolder.liveLayout.setVisibility(View.GONE);
                diaryViewHolder.spreadWave.setVisibility(View.GONE);
            }

            // Tapping the row body sends currentUserId, position and the bean to itemListener, but
            // only for posts the user did not write.
            diaryViewHolder.itemView.setOnClickListener(new PraiseClickListener(diaryBean, position));

            // The creation time is shown as text through TimeUtils.formatTime.
            diaryViewHolder.timeText.setText(TimeUtils.formatTime(diaryBean.getCreateTime()));
        } else if (viewType == 1) {
            // A forwarded row repeats the original-post binding for the forwarder's part, with
            // these differences: no image, video or live handling, no collapse listener, and the
            // action area opens a report screen itself instead of calling operationListener.
            ForwardDiaryViewHolder forwardDiaryViewHolder = (ForwardDiaryViewHolder) holder;
            String topicName = diaryBean.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                forwardDiaryViewHolder.topicText.setVisibility(View.GONE);
            } else {
                forwardDiaryViewHolder.topicText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.topicText.setText("#" + topicName + "#");
            }
            forwardDiaryViewHolder.topicText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (activity instanceof DiaryTopicActivity) {
                        return;
                    }
                    Intent intent = new Intent(activity, DiaryTopicActivity.class);
                    intent.putExtra("topicId", diaryBean.getTopicId());
                    activity.startActivity(intent);
                }
            });
            Glide.with(activity)
                .load(diaryBean.getUserAvatarUrl())
                .into(forwardDiaryViewHolder.avatarImage);
            forwardDiaryViewHolder.avatarImage.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (activity instanceof PersonalInfoActivityKotlin) {
                        return;
                    }
                    Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", diaryBean.getUserId());
                    activity.startActivity(intent);
                }
            });
            String currLearnTarget = diaryBean.getUserCurrentLearnTargetName();
            if (TextUtils.isEmpty(currLearnTarget)) {
                forwardDiaryViewHolder.nameText.setText(diaryBean.getUserName());
            } else {
                forwardDiaryViewHolder.nameText.setText(diaryBean.getUserName() + "（" + currLearnTarget + "）");
            }

            forwardDiaryViewHolder.identityText.setText(diaryBean.getIdentityName());

            if (diaryBean.isAuthor()) {
                forwardDiaryViewHolder.privateText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.privateText.setText(diaryBean.getVisibleScope() == 0 ? "公开" : "私密");
            } else {
                forwardDiaryViewHolder.privateText.setVisibility(View.GONE);
            }

            forwardDiaryViewHolder.moreButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (diaryBean.isAuthor()) {
                        showDeletePopup(forwardDiaryViewHolder.moreButton,
                                position,
                                diaryBean.getId(),
                                diaryBean.getVisibleScope());
                    } else {
                        loadUserInfo(forwardDiaryViewHolder.moreButton, diaryBean.getUserId());
                    }
                }
            });
            String content = diaryBean.getContent();
            // The forwarder's text shares expandedStates with original-post rows, keyed by the
            // same adapter position.
            forwardDiaryViewHolder.contentLayout.setContent(content, expandedStates, position);

            if (diaryBean.isAuthor()) {
                forwardDiaryViewHolder.actionLayout.setVisibility(View.GONE);
            } else {
                forwardDiaryViewHolder.actionLayout.setVisibility(View.VISIBLE);
            }
            forwardDiaryViewHolder.actionLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The report screen gets the current user id, type 2, complainedObjType 1 and
                    // the diary id as extras.
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("userId", currentUserId);
                    intent.putExtra("type", 2);
                    intent.putExtra("complainedObjType", 1);
                    intent.putExtra("diaryId", diaryBean.getId());
                    activity.startActivity(intent);
                }
            });

            Integer zanCount = diaryBean.getZanCount();
            Integer commentCount = diaryBean.getCommentCount();
            diaryBean.getForwardCount();
            if (zanCount != null && zanCount > 0) {
                forwardDiaryViewHolder.zanHintText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.zanHintText.setText("共" + zanCount + "人觉得很赞");
                forwardDiaryViewHolder.zanCountText.setText(String.valueOf(zanCount));
            } else {
                forwardDiaryViewHolder.zanHintText.setVisibility(View.GONE);
                forwardDiaryViewHolder.zanCountText.setText("");
            }
            forwardDiaryViewHolder.zanHintText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Intent intent = new Intent(activity, DiaryZanListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", diaryBean.getId());
                    activity.startActivity(intent);
                }
            });
            if (commentCount != null && commentCount > 0) {
                forwardDiaryViewHolder.commentCountText.setText(String.valueOf(commentCount));
            } else {
                forwardDiaryViewHolder.commentCountText.setText("");
            }

            boolean isZanFlag = diaryBean.isZan();

            forwardDiaryViewHolder.zanButton.setImageResource(isZanFlag ? 2131755055 : 2131755054);
            forwardDiaryViewHolder.zanCountText.setTextColor(activity.getResources()
                    .getColor(isZanFlag ? 2131099686 : 2131099807));
            forwardDiaryViewHolder.zanButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Integer zanCount = diaryBean.getZanCount() == null ? 0 : diaryBean.getZanCount();
                    boolean isZan = diaryBean.isZan();
                    JSONObject json = new JSONObject();
                    if (isZan) {
                        forwardDiaryViewHolder.zanButton.setImageResource(2131755054);
                        forwardDiaryViewHolder.zanCountText.setTextColor(
                                activity.getResources().getColor(2131099807));

                        zanCount -= 1;
                        // 组装请求体
                        try {
                            json.put("targetId", diaryBean.getId());
                            json.put("zanUserId", currentUserId);
                            json.put("zanedUserId", diaryBean.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String param = json.toString();
                        RequestBody body = RequestBody.e(
                                MediaType.parse("application/json; charset=utf-8"),
                                param);

                        unlikeDiary(body);
                    } else {
                        // 修改按钮的state
                        forwardDiaryViewHolder.zanButton.setImageResource(2131755055);
                        forwardDiaryViewHolder.zanCountText.setTextColor(
                                activity.getResources().getColor(2131099686));
                        zanCount += 1;

                        // 组装请求体
                        try {
                            json.put("targetId", diaryBean.getId());
                            json.put("zanUserId", currentUserId);
                            json.put("zanedUserId", diaryBean.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String param = json.toString();
                        RequestBody body = RequestBody.e(
                                MediaType.parse("application/json; charset=utf-8"),
                                param);

                        likeDiary(body);
                    }

                    isZan = !isZan;
                    diaryBean.setZan(isZan);
                    diaryBean.setZanCount(zanCount);
                    if (zanCount > 0) {
                        forwardDiaryViewHolder.zanHintText.setVisibility(View.VISIBLE);
                        forwardDiaryViewHolder.zanHintText.setText("共" + zanCount + "人觉得很赞");
                        forwardDiaryViewHolder.zanCountText.setText(String.valueOf(zanCount));
                    } else {
                        forwardDiaryViewHolder.zanHintText.setVisibility(View.GONE);
                        forwardDiaryViewHolder.zanCountText.setText("");
                    }
                }
            });
            // The dialog and sendComment update the forwarded post's own comments, not the root
            // post's.
            forwardDiaryViewHolder.commentButton.setOnClickListener(
                    new OtherDiaryCommentClickListener(diaryBean, forwardDiaryViewHolder));

            List<CommentBean> commentList = diaryBean.getCommentList();
            if (commentList != null && commentList.size() > 0) {
                forwardDiaryViewHolder.commentsView.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.commentsView.setCommentBeanList(commentList);
                forwardDiaryViewHolder.commentsView.setTotalCommentCount(commentCount);
                forwardDiaryViewHolder.commentsView.refresh();
            } else {
                forwardDiaryViewHolder.commentsView.setVisibility(View.GONE);
            }

            forwardDiaryViewHolder.commentsView.setContentClickListener(
                    new OtherCommentReplyClickListener(forwardDiaryViewHolder, diaryBean));

            // A forwarded row needs a non-null root post, because every field below is read from
            // it. Tapping the root area opens the root post's detail screen.
            final DiaryBean rootDiary = diaryBean.getRootDiary();
            forwardDiaryViewHolder.rootContainer.setOnClickListener(new DiaryDetailClickListener(rootDiary));
            String rootTopicName = rootDiary.getTopicName();
            if (TextUtils.isEmpty(rootTopicName)) {
                forwardDiaryViewHolder.rootTopicText.setVisibility(View.GONE);
            } else {
                forwardDiaryViewHolder.rootTopicText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.rootTopicText.setText("#" + rootTopicName + "#");
            }
            forwardDiaryViewHolder.rootTopicText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (activity instanceof DiaryTopicActivity) {
                        return;
                    }
                    Intent intent = new Intent(activity, DiaryTopicActivity.class);
                    intent.putExtra("topicId", rootDiary.getTopicId());
                    activity.startActivity(intent);
                }
            });
            Glide.with(activity)
                .load(rootDiary.getUserAvatarUrl())
                .into(forwardDiaryViewHolder.rootAvatar);
            // Unlike the outer avatar, the root avatar opens the profile screen even when the host
            // is already a profile screen.
            forwardDiaryViewHolder.rootAvatar.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
                    intent.putExtra("userId", rootDiary.getUserId());
                    activity.startActivity(intent);
                }
            });
            String rootCurrLearnTarget = rootDiary.getUserCurrentLearnTargetName();
            if (TextUtils.isEmpty(rootCurrLearnTarget)) {
                forwardDiaryViewHolder.rootNameText.setText(rootDiary.getUserName());
            } else {
                forwardDiaryViewHolder.rootNameText.setText(rootDiary.getUserName() + "（" + rootCurrLearnTarget + "）");
            }

            forwardDiaryViewHolder.rootIdentityText.setText(rootDiary.getIdentityName());

            String rootContent = rootDiary.getContent();
            // The root text is set without expandedStates or a position, so its expanded state is
            // not saved across rebinds.
            forwardDiaryViewHolder.rootContentLayout.setText(rootContent);
            forwardDiaryViewHolder.rootContentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (!isExpanded) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });

            // The root post's images always use the 3-column grid, even when there is only one
            // image. The previewer opens at the index of the tapped image.
            final List<String> rootImgUrls = rootDiary.getImgUrls();
            if (rootImgUrls != null && rootImgUrls.size() > 0) {
                forwardDiaryViewHolder.rootImageList.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.rootImageList.setAdapter(null);
                forwardDiaryViewHolder.rootImageList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        ImagePreviewer.INSTANCE.previewImages(activity, forwardDiaryViewHolder.rootImageList, rootImgUrls, position);
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
                DiaryImgAdapter diaryImgAdapter = new DiaryImgAdapter(activity);
                forwardDiaryViewHolder.rootImageList.setHasFixedSize(true);
                forwardDiaryViewHolder.rootImageList.setAdapter(diaryImgAdapter);
                forwardDiaryViewHolder.rootImageList.setLayoutManager(gridLayoutManager);
                diaryImgAdapter.setData(rootImgUrls);
                diaryImgAdapter.notifyDataSetChanged();
            } else {
                forwardDiaryViewHolder.rootImageList.setVisibility(View.GONE);
                forwardDiaryViewHolder.rootImageList.setOnItemClickListener(null);
                forwardDiaryViewHolder.rootImageList.setAdapter(null);
            }

            Integer rootZanCount = rootDiary.getZanCount();
            Integer rootCommentCount = rootDiary.getCommentCount();
            Integer rootForwardCount = rootDiary.getForwardCount();

            // Each positive stat adds a clause that ends with a full-width comma, and null or zero
            // stats are skipped. For example, 5 likes, 0 replies and 2 forwards build
            // "共5人觉得很赞，2次转发，".
            StringBuilder stringBuilder = new StringBuilder();
            if (rootZanCount != null && rootZanCount > 0) {
                stringBuilder.append("共" + rootZanCount + "人觉得很赞" + "，");
            }
            if (rootCommentCount != null && rootCommentCount > 0) {
                stringBuilder.append(rootCommentCount + "条回复" + "，");
            }
            if (rootForwardCount != null && rootForwardCount > 0) {
                stringBuilder.append(rootForwardCount + "次转发" + "，");
            }
            String statsText = stringBuilder.toString();
            if (TextUtils.isEmpty(statsText)) {
                forwardDiaryViewHolder.statsText.setVisibility(View.GONE);
            } else {
                // The trailing comma is removed before display, which turns the example above into
                // "共5人觉得很赞，2次转发". The emptiness check runs on the string taken before this
                // removal, so when every stat is missing the label is hidden.
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                forwardDiaryViewHolder.statsText.setVisibility(View.VISIBLE);
                forwardDiaryViewHolder.statsText.setText(stringBuilder.toString());
            }
        } else if (viewType == 2) {
            AdvertViewHolder advertViewHolder = (AdvertViewHolder) holder;
            // The advert image gets a CenterCrop with 10 dp rounded corners and is loaded from the
            // bean's advert image field.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(activity, 10.0F));
            d2.h_2 advertOptions = new d2.h_2().n0(
                    new CenterCrop(),
                    roundedCorners
            );
            Glide.with(activity)
                    .load(diaryBean.getAdvertImage())
                    .apply(advertOptions)
                    .into(advertViewHolder.advertImage);
        }
    }

    // 动态视频播放
    private void playVideo(String videoUrl, String videoCoverUrl, String videoId, View view) {
        // The player screen receives the video URL, the cover URL and the video id, any of which
        // may be null when the post's video list is short.
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", videoCoverUrl);
        intent.putExtra("videoId", videoId);
        activity.startActivity(intent);
        // A custom pair of transition animations replaces the default activity transition.
        activity.overridePendingTransition(2130772040, 2130772041);
    }

    /**
     * Opens the comment dialog for an original-post row and routes a sent comment back into that
     * row's preview and count.
     */
    private final class DiaryCommentClickListener extends ViewClickListener {
        private DiaryBean diaryBean;
        private DiaryListAdapter.DiaryViewHolder diaryViewHolder;

        public DiaryCommentClickListener(DiaryBean diaryBean, DiaryViewHolder diaryViewHolder) {
            this.diaryBean = diaryBean;
            this.diaryViewHolder = diaryViewHolder;
        }

        @Override
        public void onViewClick(View view) {
            DiaryListCommentDialog commentDialog = new DiaryListCommentDialog(
                    activity,
                    currentUserId,
                    diaryBean.getId(),
                    diaryBean.getUserId(),
                    1
            );
            // The dialog window gets a transparent background and sits at the bottom, full width,
            // wrapping its content height. A dimAmount of 0 leaves the feed behind it undimmed.
            Window window = commentDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = commentDialog.getWindow()
                    .getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            commentDialog.getWindow()
                    .setAttributes(layoutParams);
            // The dialog builds the request body itself. This adapter only sends it and updates
            // the views with the result.
            commentDialog.setDataDialogListener(new DiaryListCommentDialog.DataDialogListener() {
                @Override
                public void onSend(RequestBody body) {
                    sendComment(
                            body,
                            diaryViewHolder.commentsView,
                            diaryBean,
                            commentDialog,
                            diaryViewHolder.commentCountText);
                }
            });
            commentDialog.show();
        }
    }

    /**
     * Does the same as DiaryCommentClickListener, but for the forwarder's part of a forwarded row,
     * using that holder's comment preview and count text.
     */
    private final class OtherDiaryCommentClickListener extends ViewClickListener {
        private DiaryBean diaryBean;
        private DiaryListAdapter.ForwardDiaryViewHolder forwardDiaryViewHolder;

        public OtherDiaryCommentClickListener(
                DiaryBean diaryBean,
                ForwardDiaryViewHolder forwardDiaryViewHolder) {
            this.diaryBean = diaryBean;
            this.forwardDiaryViewHolder = forwardDiaryViewHolder;
        }

        @Override
        public void onViewClick(View view) {
            DiaryListCommentDialog commentDialog = new DiaryListCommentDialog(
                    activity,
                    currentUserId,
                    diaryBean.getId(),
                    diaryBean.getUserId(),
                    1
            );
            Window window = commentDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = commentDialog.getWindow()
                    .getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            commentDialog.getWindow()
                    .setAttributes(layoutParams);
            commentDialog.setDataDialogListener(new DiaryListCommentDialog.DataDialogListener() {
                @Override
                public void onSend(RequestBody body) {
                    sendComment(
                            body,
                            forwardDiaryViewHolder.commentsView,
                            diaryBean,
                            commentDialog,
                            forwardDiaryViewHolder.commentCountText);
                }
            });
            commentDialog.show();
        }
    }

    /**
     * Opens the detail screen for the given bean's id. In this file it is used for the root post
     * inside a forwarded row.
     */
    private final class DiaryDetailClickListener extends ViewClickListener {
        private DiaryBean diaryBean;

        public DiaryDetailClickListener(DiaryBean diaryBean) {
            this.diaryBean = diaryBean;
        }

        @Override
        public void onViewClick(View view) {
            Intent intent = new Intent(activity, DiaryDetailActivity.class);
            intent.putExtra("diaryId", diaryBean.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * Handles taps on the body of an original-post row.
     */
    private final class PraiseClickListener extends ViewClickListener {
        private DiaryBean diaryBean;
        private int position;

        public PraiseClickListener(DiaryBean diaryBean, int position) {
            this.diaryBean = diaryBean;
            this.position = position;
        }

        @Override
        public void onViewClick(View view) {
            // Taps on the user's own post are ignored. For other posts itemListener must be set,
            // because it is called without a null check.
            if (diaryBean.isAuthor()) {
                return;
            }
            itemListener.onDiaryClick(currentUserId, position, diaryBean);
        }
    }

    private final class CommentReplyClickListener extends ViewClickListener {
        private DiaryBean diaryBean;
        private DiaryListAdapter.DiaryViewHolder diaryViewHolder;

        public CommentReplyClickListener(DiaryViewHolder diaryViewHolder, DiaryBean diaryBean) {
            this.diaryViewHolder = diaryViewHolder;
            this.diaryBean = diaryBean;
        }

        @Override
        public void onViewClick(View view) {
            // Creates a new dialog listener for each tap, so a tap on the comment preview behaves
            // exactly like a tap on the comment button.
            new DiaryCommentClickListener(diaryBean, diaryViewHolder).onViewClick(view);
        }
    }

    private final class OtherCommentReplyClickListener extends ViewClickListener {
        private DiaryBean diaryBean;
        private DiaryListAdapter.ForwardDiaryViewHolder forwardDiaryViewHolder;

        public OtherCommentReplyClickListener(
                ForwardDiaryViewHolder forwardDiaryViewHolder,
                DiaryBean diaryBean) {
            this.forwardDiaryViewHolder = forwardDiaryViewHolder;
            this.diaryBean = diaryBean;
        }

        @Override
        public void onViewClick(View view) {
            // Does the same for forwarded rows, delegating to OtherDiaryCommentClickListener.
            new OtherDiaryCommentClickListener(diaryBean, forwardDiaryViewHolder).onViewClick(view);
        }
    }

    /**
     * Handles the send-message row of the follow menu, carrying the relation state that
     * loadUserInfo read from the server.
     */
    private final class FriendRequestClickListener extends ViewClickListener {
        private long targetUserId;
        private int isFriend;
        private CommentPopupMenu popupMenu;

        public FriendRequestClickListener(CommentPopupMenu popupMenu, int isFriend, long targetUserId) {
            this.popupMenu = popupMenu;
            this.isFriend = isFriend;
            this.targetUserId = targetUserId;
        }

        @Override
        public void onViewClick(View view) {
            popupMenu.dismiss();
            // The menu is always dismissed. The friend request is sent only when the state is 0,
            // so any other state just closes the menu.
            if (isFriend == 0) {
                addFriend(currentUserId, targetUserId);
            }
        }
    }

    private final class FriendResponseClickListener extends ViewClickListener {
        private boolean isFollow;
        private CommentPopupMenu popupMenu;
        private long targetUserId;

        public FriendResponseClickListener(boolean isFollow, CommentPopupMenu popupMenu, long targetUserId) {
            this.isFollow = isFollow;
            this.popupMenu = popupMenu;
            this.targetUserId = targetUserId;
        }

        @Override
        public void onViewClick(View view) {
            popupMenu.dismiss();
            // isFollow picks the direction: true sends unfollow, and false sends follow, for the
            // current user toward targetUserId.
            if (isFollow) {
                unfollowUser(currentUserId, targetUserId);
            } else {
                followUser(currentUserId, targetUserId);
            }
        }
    }

    /**
     * Handles the delete row of the author's menu.
     */
    private final class DeleteDiaryClickListener extends ViewClickListener {
        private int diaryId;
        private int position;
        private CommentPopupMenu popupMenu;

        public DeleteDiaryClickListener(CommentPopupMenu popupMenu, int position, int diaryId) {
            this.popupMenu = popupMenu;
            this.position = position;
            this.diaryId = diaryId;
        }

        @Override
        public void onViewClick(View view) {
            popupMenu.dismiss();
            // Only the diary id is sent. The position stored in this listener is not passed on,
            // and the list changes only through the owner's reaction to deleteCallback.
            deleteDiary(diaryId);
        }
    }

    /**
     * Handles the change-visibility row of the author's menu.
     */
    private final class ChangeVisibilityClickListener extends ViewClickListener {
        private int diaryId;
        private int visibleScope;
        private int position;
        private CommentPopupMenu popupMenu;

        public ChangeVisibilityClickListener(
                CommentPopupMenu popupMenu,
                int position,
                int diaryId,
                int visibleScope) {
            this.popupMenu = popupMenu;
            this.position = position;
            this.diaryId = diaryId;
            this.visibleScope = visibleScope;
        }

        @Override
        public void onViewClick(View view) {
            popupMenu.dismiss();
            if (actionListener != null) {
                // The scope passed on is the post's scope at bind time. The owner's
                // ItemActionListener chooses and applies the new scope.
                actionListener.onChangeVisibleScope(position, diaryId, visibleScope);
            }
        }
    }

    /**
     * Fetches the poster's relation data and then opens the follow menu at the anchor. A failed
     * call, a null body or a non-zero code shows a Toast and opens no menu.
     */
    public final void loadUserInfo(View anchoredView, long userId) {
        RetrofitManager.getInstance()
                .create(UserApi.class)
                .getPersonalInfo(userId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call,
                                           Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo userInfo = personalInfoResponse.getData();
                            // The isFriend value 0 leads to the non-friend menu. In this branch
                            // any non-zero isFans counts as following. For example, isFriend 0
                            // with isFans 1 opens the menu with the unfollow text and with the
                            // friend and message rows shown.
                            if (userInfo.getIsFriend() == 0) {
                                if (userInfo.getIsFans() == 0) {
                                    showFollowPopup(anchoredView,
                                            false,
                                            userId,
                                            false,
                                            userInfo.getIsFriend());
                                } else {
                                    showFollowPopup(anchoredView,
                                            true,
                                            userId,
                                            false,
                                            userInfo.getIsFriend());
                                }
                            } else if (userInfo.getIsFriend() == 1 || userInfo.getIsFriend() == 2) {
                                // For friend states 1 and 2, only an isFans value of exactly 1
                                // counts as following. Other isFriend values match neither branch,
                                // so no menu opens.
                                if (userInfo.getIsFans() == 1) {
                                    showFollowPopup(anchoredView,
                                            true,
                                            userId,
                                            true,
                                            userInfo.getIsFriend());
                                } else {
                                    showFollowPopup(anchoredView,
                                            false,
                                            userId,
                                            true,
                                            userInfo.getIsFriend());
                                }
                            }
                        } else {
                            Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Builds the follow menu. isFollow sets the icon, the text and the direction of the follow
     * row. isFriend hides the add-friend and send-message rows, and isFriendState goes to
     * FriendRequestClickListener.
     */
    public final void showFollowPopup(
            View anchorView, boolean isFollow, long userId, boolean isFriend,
            int isFriendState) {
        CommentPopupMenu popupMenu = new CommentPopupMenu(activity,
                2131558971,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = popupMenu.getContentView();
        View sendMessageView = rootView.findViewById(R.id.rlSendMessage);
        // Friends do not see the add-friend and send-message rows. The message row still gets a
        // listener below, but while it is hidden it cannot be tapped.
        if (isFriend) {
            View addFriendView = rootView.findViewById(R.id.rlAddMate);
            addFriendView.setVisibility(View.GONE);
            sendMessageView.setVisibility(View.GONE);

        }
        sendMessageView.setOnClickListener(new FriendRequestClickListener(popupMenu, isFriendState, userId));
        ImageView followImage = rootView.findViewById(R.id.ivFollow);
        // The icon and the text both follow isFollow: "取消关注" when already following, and "关注TA"
        // otherwise.
        followImage.setImageResource(isFollow ? 2131755061 : 2131755059);
        TextView followTextView = rootView.findViewById(R.id.tvFollowText);
        followTextView.setText(isFollow ? "取消关注" : "关注TA");
        View relationView = rootView.findViewById(R.id.rlFollow);
        relationView.setOnClickListener(new FriendResponseClickListener(isFollow, popupMenu, userId));
        // The menu opens right-aligned to the anchor with a vertical offset of 5. changeBackground
        // is then called with the popup's window.
        popupMenu.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT),
                0,
                5);
        popupMenu.changeBackground(popupMenu.getPopupWindow());
    }

    /**
     * Builds the author's menu with two rows, delete and change visibility. Each row dismisses the
     * menu before acting.
     */
    public final void showDeletePopup(View anchorView, int position, int diaryId, int visibleScope) {
        CommentPopupMenu popupMenu = new CommentPopupMenu(activity,
                2131558972,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = popupMenu.getContentView();
        View deleteDiaryView = rootView.findViewById(R.id.llDeleteDiary);
        deleteDiaryView.setOnClickListener(new DeleteDiaryClickListener(popupMenu, position, diaryId));
        View updateVisibilityView = rootView.findViewById(R.id.llUpdateVisible);
        updateVisibilityView.setOnClickListener(new ChangeVisibilityClickListener(popupMenu,
                position,
                diaryId,
                visibleScope));
        popupMenu.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT),
                0,
                5);
        popupMenu.changeBackground(popupMenu.getPopupWindow());
    }

    /**
     * Sends an unfollow request. A network failure, a null body and a non-zero code each show the
     * same failure Toast, and code 0 shows the success Toast.
     */
    public final void unfollowUser(long userId, long followedUserId) {
        RetrofitManager.getInstance()
                .create(RelationApi.class)
                .unfollow(userId, followedUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call,
                                           Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null) {
                            Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (liveResponse.getCode() == 0) {
                            Toast.makeText(activity, "取消关注成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "取消关注失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends a follow request and reports the result with the same Toast rules as unfollowUser.
     */
    public final void followUser(long userId, long followedUserId) {
        RetrofitManager.getInstance()
                .create(RelationApi.class)
                .follow(userId, followedUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(activity, "关注失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call,
                                           Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse == null) {
                            Toast.makeText(activity, "关注失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (liveResponse.getCode() == 0) {
                            Toast.makeText(activity, "关注成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "关注失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Asks the server to delete the diary. deleteCallback runs only after code 0, so a failure
     * leaves the list unchanged.
     */
    public final void deleteDiary(final int id) {
        RetrofitManager.getInstance()
                .create(DiaryApi.class)
                .deleteDiary(id)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call,
                                           Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode()
                                .intValue() == 0) {
                            Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                            if (deleteCallback != null) {
                                deleteCallback.onDeleted();
                            }
                        } else {
                            Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts a comment and, on success, updates the bean and the row views that were passed in.
     * Those views belong to the holder that opened the dialog.
     */
    public final void sendComment(
            RequestBody commentBody, final DiaryCommentsView commentsView,
            final DiaryBean diaryBean, final DiaryListCommentDialog commentDialog, final TextView commentCountText) {
        RetrofitManager.getInstance()
                .create(DiaryApi.class)
                .addComment(commentBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(activity, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call,
                                           Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null) {
                            if (commentResponse.getCode()
                                    .intValue() == 0) {
                                // The dialog closes only on code 0. Code 13002 shows the server's
                                // message and leaves the dialog open. Any other non-zero code does
                                // nothing, and the dialog also stays open.
                                commentDialog.dismiss();
                                CommentBean commentBean = commentResponse.getData();
                                if (commentBean != null) {
                                    // When the bean has no comment list yet, a new one is created
                                    // and stored on it, so later binds find the comment.
                                    List<CommentBean> commentBeans = diaryBean.getCommentList();
                                    if (commentBeans == null) {
                                        commentBeans = new ArrayList<>();
                                        diaryBean.setCommentList(commentBeans);
                                    }
                                    // Adding at index 0 puts the new comment at the top of the
                                    // preview.
                                    commentBeans.add(0, commentBean);
                                    Integer oldCommentCount = diaryBean.getCommentCount();
                                    // A null count is treated as 0. For example, null becomes 1
                                    // and 4 becomes 5, and that value goes to both the preview
                                    // total and the count text.
                                    diaryBean.setCommentCount((oldCommentCount == null ? 0 : oldCommentCount) + 1);
                                    commentsView.setCommentBeanList(commentBeans);
                                    commentsView.setTotalCommentCount(diaryBean.getCommentCount());
                                    commentsView.refresh();
                                    commentsView.setVisibility(View.VISIBLE);
                                    int commentCount = diaryBean.getCommentCount();
                                    commentCountText.setText(String.valueOf(commentCount));
                                }
                            } else if (commentResponse.getCode() == 13002) {
                                Toast.makeText(activity, commentResponse.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(activity, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends a like request. Success does nothing more, because the bean and views were already
     * changed when the button was tapped. A failure or a non-zero code only shows a Toast.
     */
    public final void likeDiary(RequestBody body) {
        RetrofitManager.getInstance()
                .create(DiaryApi.class)
                .zan(body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(activity, "点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call,
                                           Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode()
                                .intValue() == 0) {
                            return;
                        } else {
                            Toast.makeText(activity, "点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends an unlike request, with the same silent success and Toast-on-failure rules as
     * likeDiary.
     */
    public final void unlikeDiary(RequestBody body) {
        RetrofitManager.getInstance()
                .create(DiaryApi.class)
                .cancelZan(body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(activity, "取消点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call,
                                           Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode()
                                .intValue() == 0) {
                            return;
                        } else {
                            Toast.makeText(activity, "取消点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends a friend request from userId to targetUserId with an empty message string and the
     * value 3. The response body is read by key, not as a typed bean.
     */
    public final void addFriend(long userId, long targetUserId) {
        RetrofitManager.getInstance()
                .create(RelationApi.class)
                .addFriend(userId, targetUserId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(activity, "添加道友失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        e3.h_2 jsonObject = (e3.h_2) response.body();
                        if (jsonObject != null) {
                            // Success is recognised only when the text of the code field is
                            // exactly "0.0". Any other text shows the server's message field
                            // instead.
                            if (jsonObject.get("code")
                                    .toString()
                                    .equals("0.0")) {
                                // The Toasts in this branch use the application context, not the
                                // activity.
                                Toast.makeText(MainApplication.getContext(),
                                        "添加道友邀请发送成功",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MainApplication.getContext(),
                                        jsonObject.get("message").toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, "添加道友失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // 裁掉图片底部指定高度
    public static class BottomCropTransformation extends BitmapTransformation {
        /**
         * The number of pixel rows removed from the bottom of the bitmap. It also feeds the
         * digest, equals and hashCode, so two instances with the same height count as the same
         * transformation.
         */
        public final int cropHeight;

        public BottomCropTransformation(int cropHeight) {
            this.cropHeight = cropHeight;
        }

        /**
         * Updates the digest with "bottom_crop_" followed by the height, so 40 gives
         * "bottom_crop_40" and a different height gives different bytes.
         */
        @Override
        public void a(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("bottom_crop_" + cropHeight).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Keeps the full width and the top rows of the source bitmap. The pool parameter is not
         * read by this method.
         */
        @Override
        public Bitmap c(
                @NonNull o1.e pool,
                @NonNull Bitmap toTransform,
                int outWidth,
                int outHeight) {
            // Example: a source 720 px high with cropHeight 40 keeps rows 0 to 679. When the
            // source is shorter than cropHeight, Math.max keeps at least 1 row, so a 30 px source
            // gives a 1 px strip instead of an invalid height.
            return Bitmap.createBitmap(toTransform, 0, 0,
                    toTransform.getWidth(), Math.max(1, toTransform.getHeight()-cropHeight));
        }

        @Override
        public boolean equals(Object o) {
            // Two instances are equal when both are of this class and have the same cropHeight,
            // which matches the digest bytes.
            return o instanceof BottomCropTransformation
                    && ((BottomCropTransformation) o).cropHeight == this.cropHeight;
        }

        @Override
        public int hashCode() {
            // The hash depends only on cropHeight, in step with equals. For example, a height of
            // 40 adds 1240 to the fixed base.
            return 1084673589 + cropHeight * 31;
        }
    }

}
