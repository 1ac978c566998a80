/*
 * Binds a list of DiaryBean rows to three row layouts: original diary (type 0), forwarded diary
 * (type 1) and advert (type 2). It also handles the actions on those rows. getItemViewType picks
 * the layout, onCreateViewHolder inflates it, and onBindViewHolder fills the matching holder and
 * installs click handlers that capture the bound bean and its position. Likes change the bean and
 * views at once and are then sent through Retrofit. Deletion and visibility changes go through a
 * per-row popup whose listeners call back into this adapter's list, notify methods and listeners.
 * The current user id is read when the adapter is attached to a RecyclerView and is sent with
 * likes, forwards and reports.
 */
package app.diary;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.api.DiaryApi;
import app.api2.ApiClient;
import app.api2.AnimationUtils2;
import app.api2.DateUtils2;
import app.api2.DensityUtil;
import app.api2.ScreenUtil;
import com.sy.westudy.widgets.OnViewClickListener;
import app.preview.ImagePreviewHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sy.westudy.R;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.sy.westudy.widgets.PlainPopupWindow;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import diary.adapter.ItemMoveListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//主页日记列表adapter:呈现日记列表---用于呈现用户对应的日记列表；点赞/评论/转发
public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also read by DeleteMenuClickListener, which builds its confirm dialog on this activity and
     * sizes it against this activity's window.
     */
    Activity activity;
    /**
     * The list is stored as given rather than copied, so removals here and in
     * DeleteConfirmListener change the caller's list, and every index used while binding refers to
     * it.
     */
    List<DiaryBean> diaries;
    /**
     * Set in onAttachedToRecyclerView. The collapse listeners use it to scroll a row back into
     * view after its text shrinks.
     */
    private RecyclerView recyclerView;
    private OnForwardClickListener forwardClickListener;//转发监听
    private OnDeleteSuccessListener deleteSuccessListener;//删除成功监听
    /**
     * Package-private so that PopupMenuActionListener can hand it the visibility choice made in a
     * row's popup.
     */
    OnMenuActionListener menuActionListener;//更多菜单的操作监听
    /**
     * One array is shared by every row's content view and is passed in together with the row
     * position on each bind.
     */
    private final SparseBooleanArray expandedStates;//用于保存每个 item 的展开/收起状态
    /**
     * Read from preferences on attach, with -1 when nothing is stored. It is sent as zanUserId in
     * like and unlike requests and as the user id for forward and report.
     */
    private long userId;//用于点赞
    private OnItemClickListener itemClickListener;//点击监听
    /**
     * Receives the whole-row clicks of original and forward rows, with the diary id and the
     * bind-time position.
     */
    private ItemMoveListener visibleScopeListener;//点击监听

    /**
     * Removes the entry and rebinds every row, so listeners that captured positions get the
     * shifted values. The position must lie inside the list.
     */
    public void removeDiary(int position){
        diaries.remove(position);
        notifyDataSetChanged();
    }

    public void setVisibleScopeListener(ItemMoveListener listener){
        this.visibleScopeListener = listener;
    }

    //刷新适配器
    public void updateVisibleScope(int position,int newVisibleScope){
        // Only the bean changes here. The full rebind is what redraws the author's visibility
        // label, which shows 公开 for 0 and 私密 for any other value.
        diaries.get(position).setVisibleScope(newVisibleScope);//更改日记里面的新的visibleScope
        notifyDataSetChanged();
    }

    //设置转发监听
    public void setForwardClickListener(OnForwardClickListener listener) {
        this.forwardClickListener = listener;
    }

    //转发监听
    public interface OnForwardClickListener {

        //转发按钮监听
        void onForwardClick(long userId,int type, int targetType, int diaryId,int position);

    }

    public interface OnItemClickListener {
        /**
         * Receives the position the holder has at click time, not the position it had when it was
         * bound.
         */
        void onItemClick(int position);
    }

    /**
     * The position is read when the click happens, not at bind time. Clicks on a holder that is
     * being removed report NO_POSITION and are dropped here.
     */
    private void onItemViewClick(RecyclerView.ViewHolder holder,View view){
        if (itemClickListener != null) {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) { // 确保位置有效
                itemClickListener.onItemClick(pos);
            }
        }
    }

    //更多菜单的操作监听
    public void setMenuActionListener(OnMenuActionListener listener) {
        this.menuActionListener = listener;
    }

    //删除成功的回调
    public interface OnDeleteSuccessListener {
        void onDeleteSuccess();
    }

    //更多菜单的操作回调
    public interface OnMenuActionListener {
        /**
         * Receives the row position, the diary id and the visibility value the row had when its
         * popup was built.
         */
        void onMenuAction(int position,int diaryId, int visibleScope);
    }

    /**
     * Until the adapter is attached, it has neither a user id nor a RecyclerView.
     */
    public DiaryListAdapter(Activity activity, List<DiaryBean> diaries) {
        this.activity = activity;
        this.diaries = diaries;
        expandedStates = new SparseBooleanArray();
    }
    //获取item数量
    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An advert type string takes precedence over createType. Otherwise createType is returned
        // unchanged, so it has to be 0 or 1 to match a layout in onCreateViewHolder.
        DiaryBean diary = diaries.get(position);
        if("advert".equals(diary.getType())){
            return 2;
        }else{
            return diary.getCreateType();
        }
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Because the id is read here rather than on every bind, a change of stored user is only
        // picked up on the next attach.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);//获取当前的用户id
        this.recyclerView = recyclerView;
    }

    /**
     * Suppresses lint's warning about using the position parameter inside listeners. The handlers
     * below capture both the bind-time position and the bean itself.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // 数据绑定,扩展---绑定数据
        DiaryBean diary = diaries.get(position);
        // 获取视图类型（original、forward 或 advert）
        int viewType = getItemViewType(position);

        // This generic handler only stays in force for advert rows. The original and forward
        // branches later replace it with their own itemView listeners.
        holder.itemView.setOnClickListener(v -> onItemViewClick(holder,v));

        if(viewType == 0){//发表类型

            // 绑定数据到bind_layout_diary_first布局
            OriginalDiaryViewHolder originalHolder = (OriginalDiaryViewHolder) holder;

            //设置话题---开始
            String topic = diary.getTopicName();
            // A null or empty topic hides the label. Otherwise the topic is wrapped in # marks, so
            // a topic X shows as #X#.
            if(TextUtils.isEmpty(topic)){
                originalHolder.topicView.setVisibility(View.GONE);
            }else{
                originalHolder.topicView.setVisibility(View.VISIBLE);
                originalHolder.topicView.setText("#"+topic+"#");
            }
            //话题的监听事件
            originalHolder.topicView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
            //设置话题---结束


            // 头像的url
            Glide.with(activity).load(diary.getUserAvatarUrl()).into(originalHolder.avatarView);
            // 获取当前学习目标名称
            String targetName = diary.getUserCurrentLearnTargetName();
            // 如果当前的学习目标名称为空，则只显示用户名
            if (TextUtils.isEmpty(targetName)) {
                originalHolder.userNameView.setText(diary.getUserName());
            } else {
                // Shows the user name followed by the current learning target in full-width
                // brackets. Only the name is shown when there is no target.
                originalHolder.userNameView.setText(diary.getUserName() + "（" + targetName + "）");
            }
            // 设置身份名称等其他字段
            originalHolder.identityView.setText(diary.getIdentityName());
            //日记visibilityView
            if (originalHolder.visibilityView != null){
                if(diary.isAuthor()){
                    originalHolder.visibilityView.setVisibility(View.VISIBLE);
                    originalHolder.visibilityView.setText(diary.getVisibleScope() == 0 ? "公开" : "私密");
                }else{//不是作者
                    originalHolder.visibilityView.setVisibility(View.GONE);
                }

            }
            //限制文本占的行数---开始
            originalHolder.moreView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    //只有是该用户发布的才有权限操作
                    if(diary.isAuthor()){
                        // Non-authors can tap the button, but nothing happens. The author gets the
                        // popup carrying this row's bind-time position, diary id and scope.
                        showItemPopup(originalHolder.moreView, position,diary.getId(),diary.getVisibleScope());
                    }
                }
            });
            String content = diary.getContent();
            // The content view receives the shared expandedStates array along with this row's
            // position, not a per-view flag.
            originalHolder.contentView.setText(content, expandedStates, position);
            originalHolder.contentView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener(){
                @Override
                public void onExpandStateChanged(TextView textView, boolean onExpandStateChanged) {
                    if(!onExpandStateChanged){//表示当前是收起状态
                        // Collapsing can make the row much shorter, so the list scrolls to this
                        // row's bind-time position to keep it on screen.
                        recyclerView.scrollToPosition(position);//收起后滚动回该条目
                    }
                }
            });
            //限制文本占的行数---结束

            //日记图片绑定---开始
            final List<String> imgUrls = diary.getImgUrls();
            // Three cases are handled: a null or empty list hides both image views, exactly one
            // image uses singleImageView, and two or more images use a 3-column grid.
            if (imgUrls != null && imgUrls.size() > 0) {
                if(imgUrls.size() == 1){//只有1张图片
                    originalHolder.imageRecycler.setVisibility(View.GONE);
                    originalHolder.imageRecycler.setOnItemClickListener(null);
                    // The grid's listener and adapter are cleared so that a recycled holder which
                    // showed a grid before keeps no old cells or clicks. sizeMultiplier(0.5f)
                    // below decodes at half the target size, so a 300×300 px view loads about
                    // 150×150 px. CenterCrop runs before the 5dp rounded corners, so the corners
                    // are cut from the cropped image.
                    originalHolder.imageRecycler.setAdapter(null);
                    // 单张图片的逻辑：显示 ImageView
                    originalHolder.singleImageView.setVisibility(View.VISIBLE);
                    //创建圆角图片---开始
                    // 0.5倍缩放降低分辨率，并设置5dp圆角
                    RequestOptions requestOptions = new RequestOptions().sizeMultiplier(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop(),new RoundedCorners(DensityUtil.dpToPx(activity,5f)));
                     // 加载图片并应用圆角效果
                    Glide.with(activity).asBitmap()
                            .apply(requestOptions)
                            .load(imgUrls.get(0))
                            .into(originalHolder.singleImageView);
                    //创建圆角图片---结束
                    // 设置点击事件
                    originalHolder.singleImageView.setOnClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Index 0 opens the preview at the only image.
                            ImagePreviewHelper.INSTANCE.showImageGrid(activity,originalHolder.singleImageView,imgUrls,0);
                        }
                    });
                }else{
                    // 多张图片的逻辑：显示 RecyclerView
                    originalHolder.singleImageView.setVisibility(View.GONE);
                    originalHolder.imageRecycler.setVisibility(View.VISIBLE);
                    // The old adapter is dropped before the listener and a new adapter are
                    // installed, so no cells from the previous diary are shown meanwhile.
                    originalHolder.imageRecycler.setAdapter(null);
                    // index is the tapped cell, and it is passed on so the preview starts at that
                    // image.
                    originalHolder.imageRecycler.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int index) {
                            ImagePreviewHelper.INSTANCE.showRecyclerImages(activity,originalHolder.imageRecycler,imgUrls,index);
                        }
                    });
                    // 设置图片适配器
                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
                    // A new image adapter and GridLayoutManager are created on every bind, so
                    // nothing from a previously bound diary is carried over.
                    DiaryImgAdapter adapter = new DiaryImgAdapter(activity);
                    originalHolder.imageRecycler.setHasFixedSize(true);
                    originalHolder.imageRecycler.setAdapter(adapter);
                    originalHolder.imageRecycler.setLayoutManager(layoutManager);
                    adapter.setData(imgUrls);
                    adapter.notifyDataSetChanged();
                }


            } else {
                // 也就是说没有图片：关闭 ImageRecycler 显示
                originalHolder.singleImageView.setVisibility(View.GONE);
                // Clearing the listener and adapter as well as hiding the grid keeps a recycled
                // holder from reacting to taps on images of another diary.
                originalHolder.imageRecycler.setVisibility(View.GONE);
                originalHolder.imageRecycler.setOnItemClickListener(null);
                originalHolder.imageRecycler.setAdapter(null);
            }
            //日记图片绑定---结束

            //日记视频绑定---开始
            List<String> videoUrls = diary.getVideoUrls();
            // Only the first video is shown. The list is read by slot as video url, cover url and
            // video id, and any missing slot becomes null; for example, a two-item list gives a
            // null video id.
            if (videoUrls != null && !videoUrls.isEmpty()) {
                //目前只显示第一个
                originalHolder.videoCardView.setVisibility(View.VISIBLE);
                //依次为视频地址、视频封面、视频id
                String coverUrl;//视频的封面
                String videoUrl;
                String videoId;
                if(videoUrls.size() > 0){
                    videoUrl = videoUrls.get(0);
                }else{
                    videoUrl = null;
                }
                if(videoUrls.size() > 1){
                    coverUrl = videoUrls.get(1);
                }else{
                    coverUrl = null;
                }
                if(videoUrls.size() > 2){
                    videoId = videoUrls.get(2);
                }else{
                    videoId = null;
                }
                //加载视频封面，并裁掉底部40像素
                RequestBuilder<Drawable> thumbnail1 = Glide.with(activity)
                        .load(coverUrl)
                        .transform(new BottomCropTransformation(40),new CenterCrop());
                // BottomCropTransformation(40) runs first, and CenterCrop then fits what remains
                // to the view. For example, a 720×1280 cover is cut to 720×1240 before cropping.
                thumbnail1.into(originalHolder.videoCoverView);
                //点击监听事件
                String finalVideoUrl = videoUrl;
                // The locals are copied into effectively final variables so the lambda below can
                // capture them.
                String finalCoverUrl = coverUrl;
                String finalVideoId = videoId;
                originalHolder.videoCoverView.setOnClickListener(v -> openVideoPlayer(finalVideoUrl, finalCoverUrl, finalVideoId,v));
            } else {
                //也就是说没有视频：关闭所有视频
                originalHolder.videoCardView.setVisibility(View.GONE);
                // Clearing the cover listener stops a recycled holder from opening the previous
                // diary's video.
                originalHolder.videoCoverView.setOnClickListener(null);
            }
            //日记视频绑定---结束

            //评论相关数据---开始
            //作者本人不显示转发入口
            if(diary.isAuthor()){
                originalHolder.forwardLayout.setVisibility(View.GONE);
            }else{
                originalHolder.forwardLayout.setVisibility(View.VISIBLE);
            }
            originalHolder.forwardLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 通知监听器进行转发
                    if (forwardClickListener != null) {
                        // Passes the stored user id, the constants 2 and 1, the diary id and the
                        // bind-time position. The listener decides what forwarding does.
                        forwardClickListener.onForwardClick(userId, 2,1,diary.getId(),position);
                    }

                }
            });
            // These counts are boxed and may be null. The code below treats null the same as 0.
            Integer zanCount = diary.getZanCount();
            Integer commentCount = diary.getCommentCount();
            Integer forwardCount = diary.getForwardCount();

            //学习动态显示赞的信息---开始
            // 根据 zanCount 决定是否显示 zanSummaryView
            if (zanCount != null && zanCount > 0) {
                // For example, a count of 3 shows 共3人觉得很赞 in the summary and 3 beside the icon. A
                // count of 0 or null hides the summary and blanks the count.
                originalHolder.zanSummaryView.setVisibility(View.VISIBLE);
                // 设置文本
                originalHolder.zanSummaryView.setText("共" + zanCount + "人觉得很赞");
                // 更新点赞数
                originalHolder.zanCountView.setText(String.valueOf(zanCount));
            } else {
                // 如果 zanCount 为 0 或 null，隐藏 zanSummaryView
                originalHolder.zanSummaryView.setVisibility(View.GONE);
                originalHolder.zanCountView.setText("");
            }

            // 设置点击事件
            originalHolder.zanSummaryView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });
            //学习动态显示赞的信息---结束
            //学习动态点赞的信息以及背景---开始
            //已点赞时图标和字体颜色变蓝
            boolean zan = diary.isZan();
            // The icon and the count colour follow the liked state at bind time. The click handler
            // below repaints them itself, without a rebind.
            originalHolder.zanIconView.setImageResource(zan ? R.drawable.iv_zuoyou : R.drawable.iv_zuoyou_white);
            int colorResId = zan ? R.color.blue : R.color.gray_levea;
            int color = activity.getResources().getColor(colorResId);
            originalHolder.zanCountView.setTextColor(color);
            originalHolder.zanIconView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 获取当前点赞数和点赞状态
                    Integer currentZanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    // A null count starts at 0, so the first like on a diary with no count gives
                    // 1.
                    boolean isZan = diary.isZan();
                    Integer updatedZanCount;
                    // 根据当前状态切换点赞与否
                    if (isZan) {
                        // 已点赞，执行取消点赞
                        originalHolder.zanIconView.setImageResource(R.drawable.iv_zuoyou_white);
                        originalHolder.zanCountView.setTextColor(activity.getResources().getColor(R.color.gray_levea));
                        // Unliking a diary with 3 likes gives 2. The request carries the same four
                        // fields as a like and differs only in the endpoint called.
                        updatedZanCount = currentZanCount - 1;
                        // 准备请求数据，targetId：日记id、zanUserId：点赞的用户、zanedUserId：被点赞的用户
                        JSONObject json = new JSONObject();
                        try {
                            json.put("targetId", diary.getId());//目标id
                            json.put("zanUserId", userId);
                            json.put("zanedUserId", diary.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            // A put failure is only logged, and the request is still sent with
                            // whatever fields were already set.
                            e.printStackTrace();
                        }
                        String requestBody = json.toString();
                        // OkHttp builds the request body from the JSON string, using the JSON
                        // media type with a UTF-8 charset.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                        // The call is asynchronous. The views were already changed above and do
                        // not wait for the server's answer.
                        postCancelLike(body);//进行取消点赞
                    } else {
                        // 未点赞，执行点赞
                        originalHolder.zanIconView.setImageResource(R.drawable.iv_zuoyou);
                        originalHolder.zanCountView.setTextColor(activity.getResources().getColor(R.color.blue));
                        // Liking a diary with 0 likes gives 1.
                        updatedZanCount = currentZanCount + 1;
                        // 请求
                        JSONObject json = new JSONObject();
                        try {
                            json.put("targetId", diary.getId());//目标id
                            json.put("zanUserId", userId);
                            json.put("zanedUserId", diary.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String requestBody = json.toString();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                        postLike(body);//进行点赞
                    }
                    // The bean is updated so that a later rebind or a second tap starts from the
                    // new state; two taps on an unliked diary with 4 likes go 4, 5, 4.
                    isZan = !isZan;
                    // 更新点赞状态和点赞数
                    diary.setZan(isZan);
                    diary.setZanCount(updatedZanCount);//设置新的
                    // 根据 zanCount 决定是否显示 zanSummaryView
                    if (updatedZanCount > 0) {
                        originalHolder.zanSummaryView.setVisibility(View.VISIBLE);
                        // 设置文本
                        originalHolder.zanSummaryView.setText("共" + updatedZanCount + "人觉得很赞");
                        // 更新点赞数
                        originalHolder.zanCountView.setText(String.valueOf(updatedZanCount));
                    } else {
                        // 如果 zanCount 为 0，隐藏 zanSummaryView
                        originalHolder.zanSummaryView.setVisibility(View.GONE);
                        originalHolder.zanCountView.setText("");
                    }
                }
            });
            //学习动态点赞的信息以及背景---结束

            //热门评论或者最新评论---开始
            originalHolder.shareIconView.setVisibility(View.GONE);//转发永远不显示
            originalHolder.shareLayout.setVisibility(View.GONE);

            //评论图标和布局不显示
            originalHolder.commentIconView.setVisibility(View.GONE);
            originalHolder.commentLayout.setVisibility(View.GONE);

            List<CommentBean> commentList = diary.getCommentList();
            // The preview is shown only when the bean carries at least one comment, and the
            // possibly null commentCount is passed as the total.
            if(null != commentList && commentList.size() > 0){
                originalHolder.commentsView.setVisibility(View.VISIBLE);
                originalHolder.commentsView.setCommentBeanList(commentList);
                originalHolder.commentsView.setTotalCommentCount(commentCount);
                // refresh is called after both setters, so it draws with the new list and total.
                originalHolder.commentsView.refresh();
            }else{
                originalHolder.commentsView.setVisibility(View.GONE);
            }
            originalHolder.commentsView.setContentClickListener(new DiaryCommentsView.CommentClickListener() {
                @Override
                public void onCommentClick(CommentBean commentBean) {

                }

                @Override
                public void onMoreClick() {
                }
            });
            //热门评论或者最新评论---结束
            //timer状态显示---开始
            int status = diary.getStatus();
            // A status of 2 or 3 shows the timer block with a black avatar border, an expanding
            // wave and a pulsing avatar. Any other status hides the block and sets the border back
            // to transparent.
            if(status == 2 || status == 3){
                originalHolder.statusLayout.setVisibility(View.VISIBLE);
                originalHolder.separatorView.setVisibility(View.VISIBLE);
                originalHolder.timerWaveView.setVisibility(View.VISIBLE);
                originalHolder.avatarView.setBorderColor(Color.BLACK);

                if(status == 2){
                    originalHolder.statusView.setText("计时中");
                }
                //如果开始/暂停后，波纹扩散
                originalHolder.timerWaveView.setInitRadius(DensityUtil.dpToPx(activity,49) / 2f);//最小圆形的半径
                originalHolder.timerWaveView.setWaveRadius(DensityUtil.dpToPx(activity,58)/ 2f);//最大圆形的半径
                originalHolder.timerWaveView.setDuration(1000);//从最小半径扩散到最大半径的时间
                originalHolder.timerWaveView.start();
                //头像的呼吸动画
                AnimationUtils2.startPulseAnimation(originalHolder.avatarView,0.9f,1.0f,1000);
            }else{
                // A pulse from 1.0 to 1.0 keeps the avatar at full size on a row that is not
                // timing.
                AnimationUtils2.startPulseAnimation(originalHolder.avatarView,1.0f,1.0f,1000);
                originalHolder.avatarView.setBorderColor(Color.TRANSPARENT);
                originalHolder.timerWaveView.setVisibility(View.GONE);
                originalHolder.statusLayout.setVisibility(View.GONE);
                originalHolder.separatorView.setVisibility(View.GONE);
            }
            //timer状态显示---结束
            //监听整个 itemView 的点击事件
            originalHolder.itemView.setOnClickListener(v -> onDiaryItemClick(diary,position,v));

            // 时间---开始
            // 创建时间数据
            String createTime = diary.getCreateTime();
            // 转换时间并设置到 TextView
            originalHolder.createTimeView.setText(DateUtils2.formatSmartDate(createTime));
            // 时间---结束

        }else if(viewType == 1){
            // 绑定数据到 bind_layout_diary_forward 布局
            ForwardDiaryViewHolder forwardHolder = (ForwardDiaryViewHolder) holder;

            //设置话题---开始
            String topic = diary.getTopicName();
            // Applies the same topic rule as the original row: empty hides the label, and
            // otherwise the topic is wrapped in # marks.
            if(TextUtils.isEmpty(topic)){
                forwardHolder.topicView.setVisibility(View.GONE);
            }else{
                forwardHolder.topicView.setVisibility(View.VISIBLE);
                forwardHolder.topicView.setText("#"+topic+"#");
            }
            // 转发条目的点击
            forwardHolder.itemView.setOnClickListener(v -> onDiaryTitleClick(diary,position,v));
            // 点击监听
            forwardHolder.topicView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
            //设置话题---结束

            // 头像
            Glide.with(activity).load(diary.getUserAvatarUrl()).into(forwardHolder.avatarView);
            // 获取当前学习目标名称
            String targetName = diary.getUserCurrentLearnTargetName();
            // 设置用户名称，若为空，只显示用户名
            if (TextUtils.isEmpty(targetName)) {
                forwardHolder.userNameView.setText(diary.getUserName());
            } else {
                forwardHolder.userNameView.setText(diary.getUserName() + "（" + targetName + "）");
            }

            // 身份名称
            forwardHolder.identityView.setText(diary.getIdentityName());
            //日记visibilityView
            if (forwardHolder.visibilityView != null){
                if(diary.isAuthor()){
                    forwardHolder.visibilityView.setVisibility(View.VISIBLE);
                    forwardHolder.visibilityView.setText(diary.getVisibleScope() == 0 ? "公开" : "私密");
                }else{//不是作者
                    forwardHolder.visibilityView.setVisibility(View.GONE);
                }

            }

            //限制文本占的行数---开始
            forwardHolder.moreView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Only the author gets the delete and visibility popup, built with this row's
                    // bind-time position, id and scope.
                    if(diary.isAuthor()){
                        showItemPopup(forwardHolder.moreView, position,diary.getId(),diary.getVisibleScope());
                    }
                }
            });

            String content = diary.getContent();
            // Shares expandedStates with the original rows. This row installs no collapse-scroll
            // listener for its own text, only for the root diary's text further down.
            forwardHolder.contentView.setText(content, expandedStates, position);
            //限制文本占的行数---结束

            //点赞/评论和转发的对应数据---开始
            //非作者才显示举报入口
            if(diary.isAuthor()){
                // In this row the ll_report entry opens reporting rather than forwarding. It is
                // hidden when the current user is the author.
                forwardHolder.forwardLayout.setVisibility(View.GONE);
            }else{
                forwardHolder.forwardLayout.setVisibility(View.VISIBLE);
            }
            forwardHolder.forwardLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    //跳转到ReportActivity
                    Intent intent = new Intent(activity,ReportActivity.class);
                    // The extras are the stored user id, type 2, complainedObjType 1 and this
                    // diary's id.
                    intent.putExtra("userId",userId);
                    intent.putExtra("type",2);
                    intent.putExtra("complainedObjType",1);
                    intent.putExtra("diaryId",diary.getId());//diaryid
                    activity.startActivity(intent);
                }
            });
            // The counts are nullable here as well. Only the zan count and the comment count are
            // used below.
            Integer zanCount = diary.getZanCount();
            Integer commentCount = diary.getCommentCount();
            Integer forwardCount = diary.getForwardCount();

            //学习动态显示赞的信息---开始
            // 根据 zanCount 决定是否显示 zanSummaryView
            if (zanCount != null && zanCount > 0) {
                // Uses the same summary rule as the original row, so a count of 0 or null hides
                // the summary and clears the number.
                forwardHolder.zanSummaryView.setVisibility(View.VISIBLE);
                // 设置文本
                forwardHolder.zanSummaryView.setText("共" + zanCount + "人觉得很赞");
                // 更新点赞数
                forwardHolder.zanCountView.setText(String.valueOf(zanCount));
            } else {
                // 如果 zanCount 为 0 或 null，隐藏 zanSummaryView
                forwardHolder.zanSummaryView.setVisibility(View.GONE);
                forwardHolder.zanCountView.setText("");
            }

            // 设置点击事件
            forwardHolder.zanSummaryView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                }
            });
            //学习动态显示赞的信息---结束

            //学习动态点赞的信息以及背景---开始
            //已点赞时图标和字体颜色变蓝
            boolean zan = diary.isZan();
            forwardHolder.zanIconView.setImageResource(zan ? R.drawable.iv_zuoyou : R.drawable.iv_zuoyou_white);
            int colorResId = zan ? R.color.blue : R.color.gray_levea;
            int color = activity.getResources().getColor(colorResId);
            forwardHolder.zanCountView.setTextColor(color);
            forwardHolder.zanIconView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 获取当前点赞数和点赞状态
                    Integer currentZanCount = diary.getZanCount() == null ? 0 : diary.getZanCount();
                    // Performs the same optimistic toggle as the original row, applied to this
                    // holder's icon, colour, count and summary.
                    boolean isZan = diary.isZan();
                    Integer updatedZanCount;
                    // 根据当前状态切换点赞与否
                    if (isZan) {
                        // 已点赞，执行取消点赞
                        forwardHolder.zanIconView.setImageResource(R.drawable.iv_zuoyou_white);
                        forwardHolder.zanCountView.setTextColor(activity.getResources().getColor(R.color.gray_levea));
                        // Unliking subtracts one from the current count, with null counted as 0.
                        updatedZanCount = currentZanCount - 1;
                        // 准备请求数据，targetId：日记id、zanUserId：点赞的用户、zanedUserId：被点赞的用户id
                        JSONObject json = new JSONObject();
                        try {

                            json.put("targetId", diary.getId());//目标id
                            json.put("zanUserId", userId);
                            json.put("zanedUserId", diary.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String requestBody = json.toString();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                        postCancelLike(body);//进行取消点赞
                    } else {
                        // 未点赞，执行点赞
                        forwardHolder.zanIconView.setImageResource(R.drawable.iv_zuoyou);
                        forwardHolder.zanCountView.setTextColor(activity.getResources().getColor(R.color.blue));
                        // Liking adds one to the current count, with null counted as 0.
                        updatedZanCount = currentZanCount + 1;
                        // 请求
                        JSONObject json = new JSONObject();
                        try {
                            json.put("targetId", diary.getId());//目标id
                            json.put("zanUserId", userId);
                            json.put("zanedUserId", diary.getUserId());
                            json.put("type", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String requestBody = json.toString();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                        postLike(body);//进行点赞
                    }
                    isZan = !isZan;
                    // 更新点赞状态和点赞数
                    diary.setZan(isZan);
                    // Saves the toggled state to the bean so that the next bind or tap starts from
                    // it.
                    diary.setZanCount(updatedZanCount);

                    // 根据 zanCount 决定是否显示 zanSummaryView
                    if (updatedZanCount > 0) {
                        forwardHolder.zanSummaryView.setVisibility(View.VISIBLE);
                        // 设置文本
                        forwardHolder.zanSummaryView.setText("共" + updatedZanCount + "人觉得很赞");
                        // 更新点赞数
                        forwardHolder.zanCountView.setText(String.valueOf(updatedZanCount));
                    } else {
                        // 如果 zanCount 为 0，隐藏 zanSummaryView
                        forwardHolder.zanSummaryView.setVisibility(View.GONE);
                        forwardHolder.zanCountView.setText("");
                    }
                }
            });
            //学习动态点赞的信息以及背景---结束

            //热门评论或者最新评论---开始
            forwardHolder.shareIconView.setVisibility(View.GONE);//转发永远不显示
            // As in the original row, the share and comment entries are hidden on every bind.
            forwardHolder.shareLayout.setVisibility(View.GONE);

            //评论图标和布局不显示
            forwardHolder.commentIconView.setVisibility(View.GONE);
            forwardHolder.commentLayout.setVisibility(View.GONE);

            List<CommentBean> commentList = diary.getCommentList();
            // Fills the forward layout's own comment preview, found under
            // vw_forward_diary_comment, only when comments exist.
            if(null != commentList && commentList.size() > 0){
                forwardHolder.commentsView.setVisibility(View.VISIBLE);
                forwardHolder.commentsView.setCommentBeanList(commentList);
                forwardHolder.commentsView.setTotalCommentCount(commentCount);
                forwardHolder.commentsView.refresh();
            }else{
                forwardHolder.commentsView.setVisibility(View.GONE);
            }
            forwardHolder.commentsView.setContentClickListener(new DiaryCommentsView.CommentClickListener() {
                @Override
                public void onCommentClick(CommentBean commentBean) {

                }

                @Override
                public void onMoreClick() {
                }
            });
            //热门评论或者最新评论---结束

            //点赞/评论和转发的对应数据---结束

            //rootDiary绑定---开始---主要还是绑定数据
            DiaryBean rootDiary = diary.getRootDiary();
            // The empty listener makes the embedded root diary consume its own taps, so tapping it
            // does not trigger the forward row's click handler.
            forwardHolder.rootDiaryContainer.setOnClickListener(v -> {});//只要不往上传就可以了

            //设置话题---开始
            String rootTopic = rootDiary.getTopicName();
            // rootDiary is dereferenced without a check, so every forward item must carry a root
            // diary.
            if(TextUtils.isEmpty(rootTopic)){
                forwardHolder.rootTopicView.setVisibility(View.GONE);
            }else{
                forwardHolder.rootTopicView.setVisibility(View.VISIBLE);
                forwardHolder.rootTopicView.setText("#"+rootTopic+"#");
            }
            forwardHolder.rootTopicView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
            //设置话题---结束

            String rootAvatarUrl = rootDiary.getUserAvatarUrl();
            // The root author's avatar goes into the view found inside the root container, not
            // into the forward author's avatar.
            Glide.with(activity).load(rootAvatarUrl).into(forwardHolder.rootAvatarView);
            // 获取被转发日记的学习目标名称
            String rootTargetName = rootDiary.getUserCurrentLearnTargetName();
            // 设置用户名称，若为空，只显示用户名
            if (TextUtils.isEmpty(rootTargetName)) {
                // Follows the same name rule as the outer row: the target is added in full-width
                // brackets only when it is not empty.
                forwardHolder.rootUserNameView.setText(rootDiary.getUserName());
            } else {
                forwardHolder.rootUserNameView.setText(rootDiary.getUserName() + "（" + rootTargetName + "）");
            }
            //身份
            forwardHolder.rootIdentityView.setText(rootDiary.getIdentityName());
            String rootContent = rootDiary.getContent();
            //设置文本
            forwardHolder.rootContentView.setText(rootContent);
            // Collapsing the root text scrolls back to this forward row's position in the list.
            forwardHolder.rootContentView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener(){
                @Override
                public void onExpandStateChanged(TextView textView, boolean onExpandStateChanged) {
                    if(!onExpandStateChanged){//表示当前是收起状态
                        recyclerView.scrollToPosition(position);//收起后滚动回该条目
                    }
                }
            });

            //日记图片绑定---开始
            final List<String> rootImgUrls = rootDiary.getImgUrls();
            // Root images use the 3-column grid even for a single image, unlike the single-image
            // branch of the original row.
            if (rootImgUrls != null && rootImgUrls.size() > 0) {
                // 显示 RecyclerView
                forwardHolder.rootImageRecycler.setVisibility(View.VISIBLE);
                // 先清空旧的 Adapter
                forwardHolder.rootImageRecycler.setAdapter(null);
                // The preview opens from the root grid at the tapped index.
                forwardHolder.rootImageRecycler.setOnItemClickListener((view, index) -> {
                    openImagePreview(forwardHolder, rootImgUrls, view, index);
                });
                // 设置图片适配器
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
                // A fresh adapter and layout manager are created per bind, as in the original row.
                DiaryImgAdapter adapter = new DiaryImgAdapter(activity);
                forwardHolder.rootImageRecycler.setHasFixedSize(true);
                forwardHolder.rootImageRecycler.setAdapter(adapter);
                forwardHolder.rootImageRecycler.setLayoutManager(layoutManager);
                adapter.setData(rootImgUrls);
                adapter.notifyDataSetChanged();
            }else {
                // 也就是说没有图片：关闭 ImageRecycler 显示
                forwardHolder.rootImageRecycler.setVisibility(View.GONE);
                forwardHolder.rootImageRecycler.setOnItemClickListener(null);
                forwardHolder.rootImageRecycler.setAdapter(null);
            }
            //日记图片绑定---结束

            Integer rootZanCount = rootDiary.getZanCount();
            // The counts build a summary such as 共5人觉得很赞，2条回复，1次转发. Each part is added only when
            // its count is non-null and positive.
            Integer rootCommentCount = rootDiary.getCommentCount();
            Integer rootForwardCount = rootDiary.getForwardCount();
            StringBuilder builder = new StringBuilder();
            if (rootZanCount != null && rootZanCount > 0) {
                // 共5人觉得很赞，
                builder.append("共" + rootZanCount + "人觉得很赞，");
            }
            if (rootCommentCount != null && rootCommentCount > 0) {
                // 5条回复，
                builder.append(rootCommentCount + "条回复，");
            }
            if (rootForwardCount != null && rootForwardCount > 0) {
                // 5次转发，
                builder.append(rootForwardCount + "次转发，");
            }
            // An empty builder means all three counts were null or 0, so the summary line is
            // hidden.
            if(TextUtils.isEmpty(builder.toString())){
                forwardHolder.rootCountView.setVisibility(View.GONE);
            }else{
                //删除最后一个逗号字符
                builder.delete(builder.length() - 1,builder.length());
                // The trailing full-width comma is a single char, so dropping the last char turns
                // 共5人觉得很赞，2次转发， into 共5人觉得很赞，2次转发.
                forwardHolder.rootCountView.setVisibility(View.VISIBLE);
                forwardHolder.rootCountView.setText(builder.toString());
            }
            //rootDiary绑定---结束


        }else if(viewType == 2){

            // Advert rows show only the image and keep the generic item click installed at the
            // start of the method.
            AdvertViewHolder advertHolder = (AdvertViewHolder) holder;
            //创建圆角图片---10dp 圆角
            RoundedCorners roundedCornersTransform = new RoundedCorners(DensityUtil.dpToPx(activity,10f));
            // CenterCrop is applied before the 10dp rounded corners, so the corners are cut from
            // the cropped image.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCornersTransform);
            //创建圆角图片---结束
            Glide.with(activity).load(diary.getAdvertImage()).apply(requestOptions).into(advertHolder.advertImageView);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder;
        // The type values match getItemViewType: 0 uses the original layout, 1 the forward layout
        // and 2 the advert layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.bind_layout_diary_first, parent, false);
            holder = new OriginalDiaryViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.bind_layout_diary_forward, parent, false);
            holder = new ForwardDiaryViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.bind_layout_diary_advert, parent, false);
            holder = new AdvertViewHolder(view);
        } else {
            holder = null;
        }
        return holder;
    }

    // 原创日记整个条目的点击
    private  void onDiaryItemClick(DiaryBean diary,int position,View view){
        if(visibleScopeListener != null){
            // Reports the diary id and the position captured when the row was bound.
            visibleScopeListener.onItemMoved(diary.getId(),position);
        }
    }

    // 转发日记整个条目的点击
    private  void onDiaryTitleClick(DiaryBean diary,int position,View view) {
        if(visibleScopeListener != null){
            // Behaves the same as onDiaryItemClick, but is installed on forward rows.
            visibleScopeListener.onItemMoved(diary.getId(),position);
        }
    }

    // 原创日记的ViewHolder，holder本身是view，所以可以直接获取布局里面的属性
    public class OriginalDiaryViewHolder extends RecyclerView.ViewHolder {
        private TextView topicView;
        private CircleImageView avatarView; // 用于绑定头像
        private TextView userNameView;      // 用于绑定用户名
        private TextView identityView;      // 身份名称
        private ImageView moreView;//更多的按钮
        private View forwardLayout;         // 转发入口
        //点赞
        private TextView zanSummaryView;//点赞的汇总
        private ImageView zanIconView;//点赞的图标
        private TextView zanCountView;    // 点赞数
        //转发
        private ImageView shareIconView;//转发的图标
        private LinearLayout shareLayout;//转发的布局
        private TextView forwardCountView;// 转发数
        //评论
        private ImageView commentIconView;//评论的图标
        private LinearLayout commentLayout;//评论的布局
        private TextView commentCountView; // 评论数
        //评论回复的信息
        private DiaryCommentsView commentsView;//最新的评论
        /**
         * Shows two or more images in a 3-column grid. Its spacing decoration is added once, in
         * the constructor.
         */
        private SwipeRecyclerView imageRecycler; // 创建的是日记,里面的图片
        private ExpandableTextViewLayout contentView; // 内容文本,用创建的布局来显示
        private TextView visibilityView;//公开或私密
        //日记圖片
        private ImageView singleImageView; // 用于显示单张图片
        //视频
        private ImageView videoCoverView; // 单张图片视频的封面
        /**
         * Wraps the video cover and is hidden when the diary has no video.
         */
        private CardView videoCardView; // 單個視頻的圓矩形
        //时间
        private TextView createTimeView; // 创建的时间
        //分割view
        private View separatorView;
        //圓圈
        private LinearLayout statusLayout; // 用于显示状态的布局
        private TextView statusView; // 用于显示状态的信息
        private SpreadWaveView timerWaveView; // 波动显示的圆圈



        /**
         * Runs once per inflated layout, so the spacing decoration is added only once. Adding it
         * on every bind would stack decorations on recycled holders.
         */
        public OriginalDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            int dp = 3;  // 以dp为单位
            contentView = itemView.findViewById(R.id.tv_topic_summary);
            imageRecycler = itemView.findViewById(R.id.rc_pictures);
            // Converts 3dp to pixels for the spacing between the 3 columns; at 3 px per dp that is
            // 9 px.
            int space = DensityUtil.dpToPx(activity,dp);
            int numColumns = 3;
            boolean includeEdge = false;//不显示边框
            GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(numColumns, space, GridLayoutManager.VERTICAL, includeEdge);
            imageRecycler.addItemDecoration(itemDecoration);

            topicView = itemView.findViewById(R.id.tv_topic_name);
            // 绑定 ImageView
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            // 绑定 TextView
            userNameView = itemView.findViewById(R.id.tv_user_name);
            // 绑定其他字段，如身份
            identityView = itemView.findViewById(R.id.tv_user_dentity);
            //点赞的汇总
            zanSummaryView = itemView.findViewById(R.id.tv_zan_summary);
            moreView = itemView.findViewById(R.id.tv_more);//更多按钮

            //点赞评论和转发
            View zanLayout = itemView.findViewById(R.id.rl_zuoyou);
            // The report, like, share and comment controls are looked up inside rl_zuoyou rather
            // than across the whole item.
            forwardLayout = zanLayout.findViewById(R.id.ll_report);
            zanCountView = zanLayout.findViewById(R.id.tv_zuoyou);
            forwardCountView = zanLayout.findViewById(R.id.tv_share_number);
            commentCountView = zanLayout.findViewById(R.id.tv_pinglun);
            zanIconView = zanLayout.findViewById(R.id.iv_zuoyou);
            shareIconView = zanLayout.findViewById(R.id.iv_share);
            shareLayout = zanLayout.findViewById(R.id.ll_share);
            commentIconView = zanLayout.findViewById(R.id.iv_pinglun);
            commentLayout = zanLayout.findViewById(R.id.ll_pinglun);
            // This view may be absent from the layout, and the bind code checks it for null.
            visibilityView = itemView.findViewById(R.id.tv_visibility);
            //评论的列表
            commentsView = itemView.findViewById(R.id.vw_diary_comment);

            //分割内容
            separatorView = itemView.findViewById(R.id.split_line);

            //计时-自主学习
            statusLayout = itemView.findViewById(R.id.ll_status_time_picker);
            statusView = itemView.findViewById(R.id.tv_status);
            timerWaveView = itemView.findViewById(R.id.pv_time_picker_wave);



            // 初始化 singleImageView
            singleImageView = itemView.findViewById(R.id.iv_single_image);
            // 单个视频使用圆矩形
            videoCardView = itemView.findViewById(R.id.cv_video);
            videoCoverView = itemView.findViewById(R.id.iv_video_cover);

            //时间
            createTimeView = itemView.findViewById(R.id.tv_create_time);

        }
    }

    // 转发日记的ViewHolder
    public class ForwardDiaryViewHolder extends RecyclerView.ViewHolder {
        private TextView topicView;
        private ImageView avatarView; // 用于绑定头像
        private TextView userNameView;      // 用于绑定用户名
        private TextView identityView;      // 身份名称
        private TextView visibilityView;//公开或私密
        private ImageView moreView;//更多的按钮
        private ExpandableTextViewLayout contentView; // 内容文本,用创建的布局来显示
        //评论相关
        private View forwardLayout;         // 举报入口
        //点赞
        private TextView zanSummaryView;//点赞的汇总
        private ImageView zanIconView;//点赞的图标
        private TextView zanCountView;    // 点赞数
        //转发
        private ImageView shareIconView;//转发的图标
        private LinearLayout shareLayout;//转发的布局
        private TextView forwardCountView; // 转发数
        //评论
        private ImageView commentIconView;//评论的图标
        private LinearLayout commentLayout;//评论的布局
        private TextView commentCountView; // 评论数
        private DiaryCommentsView commentsView;//最新的评论
        //---rootDiary 相关参数---开始
        private View rootDiaryContainer;
        private TextView rootTopicView;
        private ImageView rootAvatarView; // 用于绑定头像
        private TextView rootUserNameView;      // 用于绑定用户名
        private TextView rootIdentityView;      // 身份名称
        private ExpandableTextViewLayout rootContentView; // 内容文本,用创建的布局来显示
        private SwipeRecyclerView rootImageRecycler; // 创建的是日记,里面的图片
        private TextView rootCountView;//5人觉得赞... 5人回复...
        //---rootDiary 相关参数---结束
        public ForwardDiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            int dp = 3;  // 以dp为单位
           //当前布局
            contentView = itemView.findViewById(R.id.tv_topic_summary);
            topicView = itemView.findViewById(R.id.tv_topic_name);
            // 绑定 ImageView
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            // 绑定 TextView
            userNameView = itemView.findViewById(R.id.tv_user_name);
            // 绑定其他字段，如身份
            identityView = itemView.findViewById(R.id.tv_user_dentity);
            //点赞的汇总
            zanSummaryView = itemView.findViewById(R.id.tv_zan_summary);
            //更多的样式
            moreView = itemView.findViewById(R.id.tv_more);
            //点赞评论和转发
            View zanLayout = itemView.findViewById(R.id.rl_zuoyou);
            forwardLayout = zanLayout.findViewById(R.id.ll_report);
            zanCountView = zanLayout.findViewById(R.id.tv_zuoyou);
            forwardCountView = zanLayout.findViewById(R.id.tv_share_number);
            commentCountView = zanLayout.findViewById(R.id.tv_pinglun);
            zanIconView = zanLayout.findViewById(R.id.iv_zuoyou);
            shareIconView = zanLayout.findViewById(R.id.iv_share);
            shareLayout = zanLayout.findViewById(R.id.ll_share);
            commentIconView = zanLayout.findViewById(R.id.iv_pinglun);
            commentLayout = zanLayout.findViewById(R.id.ll_pinglun);
            //可见度
            visibilityView = itemView.findViewById(R.id.tv_visibility);

            //---被转发的日记数据---开始
            //rootDiary复用了同一套布局，所以需要从container中查找其中的控件
            rootDiaryContainer = itemView.findViewById(R.id.old_root_diary_container);
            // Searching from the container returns the root diary's content view rather than the
            // outer row's view with the same id.
            rootContentView = rootDiaryContainer.findViewById(R.id.tv_topic_summary);
            rootImageRecycler = rootDiaryContainer.findViewById(R.id.rc_pictures);
            int space = DensityUtil.dpToPx(activity,dp);
            int numColumns = 3;
            boolean includeEdge = false;//不显示边框
            GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(numColumns, space, GridLayoutManager.VERTICAL, includeEdge);
            // Only the root diary has an image grid in this row, so this is the one decoration the
            // forward holder adds.
            rootImageRecycler.addItemDecoration(itemDecoration);
            rootTopicView = rootDiaryContainer.findViewById(R.id.tv_topic_name);
            // 绑定 ImageView
            rootAvatarView = rootDiaryContainer.findViewById(R.id.iv_user_avatar);
            // 绑定 TextView
            rootUserNameView = rootDiaryContainer.findViewById(R.id.tv_user_name);
            // 绑定其他字段，如身份
            rootIdentityView = rootDiaryContainer.findViewById(R.id.tv_user_dentity);
            //点赞、回复、转发的汇总
            rootCountView = rootDiaryContainer.findViewById(R.id.tv_count_summary);
            //---被转发的日记数据---结束

            //评论的列表
            commentsView = itemView.findViewById(R.id.vw_forward_diary_comment);
        }
    }

    /**
     * Sizes the advert image once per holder from the screen width. The width is the screen minus
     * 18dp on each side, and the height keeps a 96:340 ratio to the width.
     */
    public class AdvertViewHolder extends RecyclerView.ViewHolder {

        private ImageView advertImageView;

        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);
            advertImageView = itemView.findViewById(R.id.iv_advert_image);
            int screenWith = ScreenUtil.getScreenWidth(activity);
            int dp36 = DensityUtil.dpToPx(activity,18f) * 2;
            // For example, a 1080 px screen at 3 px per dp gives 1080 − 108 = 972 px wide, and 96
            // × 972 / 340 = 274.4, truncated to 274 px high.
            int totalWith = screenWith - dp36;
            //宽度为屏幕宽度减去左右边距，高宽比为96:340
            // 设置LayoutParams
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    totalWith,
                    (int) ((96f * totalWith)/340)
            );
            // The 18dp left and right margins match the 36dp subtracted from the width above.
            layoutParams.leftMargin = DensityUtil.dpToPx(activity,18f);
            layoutParams.rightMargin = DensityUtil.dpToPx(activity,18f);
            advertImageView.setLayoutParams(layoutParams);
        }
    }


    //专门封装一个更多的item事件---》删除或修改可见范围
    private void showItemPopup(View anchor, int position,int diaryId,int visibleScope) {
        // 创建 PlainPopupWindow
        PlainPopupWindow popupWindow = new PlainPopupWindow(
                activity,
                R.layout.popup_delete, // 布局文件
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        //每个都有对应的删除按钮
        View contentView = popupWindow.getContentView();
        // 绑定删除按钮点击事件
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new DeleteMenuClickListener(this, popupWindow, position,diaryId));
        //公开或者私密的点击事件
        contentView.findViewById(R.id.tv_set_visibility).setOnClickListener(new PopupMenuActionListener(this, popupWindow, position, diaryId, visibleScope));
        // Each tap builds a fresh popup. Its delete and visibility items were wired above with
        // this row's position, diary id and scope, and both items dismiss the popup before acting.
        int xOff = 0;//水平方向的偏移量
        int yOff = 5;//相对于anchor的竖直方向的偏移量
        CommonPopupWindow.LayoutGravity layoutGravity = new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT);
        popupWindow.showBashOfAnchor(anchor, layoutGravity, xOff, yOff);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    // 图片预览处理
    private void openImagePreview(ForwardDiaryViewHolder forwardHolder,List<String> rootImgUrls, View view, int index) {
        // Opens the preview from the root grid, starting at the tapped image.
        ImagePreviewHelper.INSTANCE.showRecyclerImages(activity,forwardHolder.rootImageRecycler, rootImgUrls, index);
    }

    // 视频播放处理
    private void openVideoPlayer(String videoUrl, String coverUrl, String videoId,View view) {
        // Any of the three extras can be null when the diary's video list had fewer than three
        // entries.
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("videoId", videoId);
        activity.startActivity(intent);
        // Called right after startActivity so that the slide transition applies to this launch.
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_slide_out_top);
    }

    /**
     * Keeps the full width and cuts cropOffset pixels off the bottom, ignoring outWidth and
     * outHeight. updateDiskCacheKey, equals and hashCode all depend only on cropOffset; keep them in agreement if
     * fields are added.
     */
    public static class BottomCropTransformation extends BitmapTransformation {
        private final int cropOffset;

        public BottomCropTransformation(int cropOffset) {
            this.cropOffset = cropOffset;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Writing, for example, bottom_crop_40 into the key keeps results for different
            // offsets apart in the disk cache.
            messageDigest.update(("bottom_crop_" + cropOffset).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * For example, a 720×1280 bitmap with offset 40 gives 720×1240. A bitmap 40 px high or
         * less gives a 1 px strip, because createBitmap rejects a height of zero.
         */
        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap original,
                                   int outWidth, int outHeight) {
            // 计算裁剪后的高度
            int newHeight = Math.max(1, original.getHeight() - cropOffset);

            // 裁掉底部后的Bitmap
            return Bitmap.createBitmap(
                    original,
                    0,
                    0,  // 从顶部开始
                    original.getWidth(),
                    newHeight
            );
        }

        @Override
        public boolean equals(Object o) {
            // Two instances are equal whenever their offsets match, whatever other state they
            // have.
            return o instanceof BottomCropTransformation &&
                    cropOffset == ((BottomCropTransformation) o).cropOffset;
        }

        @Override
        public int hashCode() {
            // Equal offsets give equal hashes, which keeps hashCode consistent with equals. The
            // constant is a fixed seed.
            return 1084673589 + cropOffset * 31;
        }
    }

    /***
     * 删除日记
     */
    void requestDeleteDiary(int diaryId) {
        // Called after the row has already been removed locally. Success means code 0 in the body.
        // Any other code, a null body or a network failure shows 删除失败！ and leaves the list
        // unchanged. Retrofit on Android delivers these callbacks on the main thread, so showing
        // Toasts here is allowed.
        ApiClient.getInstance().createService(DiaryApi.class).deleteDiary(diaryId).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse result = response.body();
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                    // 删除成功时调用监听器
                    if (deleteSuccessListener != null) {
                        deleteSuccessListener.onDeleteSuccess();
                    }
                } else {
                    Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /****
     * 进行点赞
     */
    private void postLike(RequestBody body) {
        // Code 0 means success and needs no action. A null body, a non-zero code or a failed call
        // only shows a toast, and the bean and views keep the state set by the click.
        ApiClient.getInstance().createService(DiaryApi.class).likeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse result = response.body();
                // 判断点赞是否成功
                if (result != null && result.getCode() == 0) {
                } else {
                    Toast.makeText(activity, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /***
     * 进行取消点赞
     */
    private void postCancelLike(RequestBody body) {
        // Works the same as postLike, but for the unlike endpoint. Failures only show a toast, and
        // the toggled state is left as it is.
        ApiClient.getInstance().createService(DiaryApi.class).unlikeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse result = response.body();
                // 判断取消点赞是否成功
                if (result != null && result.getCode() == 0) {
                } else {
                    Toast.makeText(activity, "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(activity, "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
