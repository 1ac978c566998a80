/*
 * Turns a group chat's SocketMessage list into RecyclerView rows: text, room cards, images, diary
 * entries, group invites and time tips, plus one trailing row with no message. getItemViewType
 * maps each message's type, contentType and messageDirection to a view-type constant.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it after bindTime
 * decides whether to show a timestamp. Taps go to the listener classes of this package, which read
 * adapter state back through the static accessors. userId is loaded when the adapter is attached,
 * and currentGroupId must be set by the owner before group rows are tapped.
 */
package com.sy.westudy.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.GroupApi;

import com.bumptech.glide.Glide;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailInfo;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.message.adapters.ChatImageAdapter;
import com.sy.westudy.message.bean.MessageConstants;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.ApiClient;
import com.sy.westudy.utils.TimeUtils;

public class GroupChatAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, Glide, colour lookup and starting activities; the listener classes reach
     * it through getContext.
     */
    public Context mContext;
    /**
     * Written only by setCurrentGroupId; the group-join listeners call equals on it, so it must be
     * non-null before a group invite is tapped.
     */
    public String currentGroupId;
    /**
     * Kept as passed in, not copied; positions 0 to size-1 are messages and position size is the
     * trailing row.
     */
    public List<SocketMessage> list;
    /**
     * Zero until onAttachedToRecyclerView runs, then the stored id or -1 when none is stored; read
     * on tap by the room and group listeners.
     */
    public long userId;

    // --- View Types ---
    protected static final int VIEW_TYPE_HEADER = -1;
    /**
     * VIEW_TYPE_HEADER (-1) is the trailing row at position list.size(); it gets a holder but is
     * never bound.
     */
    protected static final int VIEW_TYPE_TIME = 9;
    protected static final int VIEW_TYPE_IMAGE_FROM = 10;
    protected static final int VIEW_TYPE_IMAGE_TO = 11;
    /**
     * LEFT is 1 and RIGHT is 2 because plain messages use messageDirection itself as the view
     * type, so direction 1 binds as VIEW_TYPE_LEFT and 2 as VIEW_TYPE_RIGHT.
     */
    protected static final int VIEW_TYPE_LEFT = 1;
    protected static final int VIEW_TYPE_RIGHT = 2;

    /**
     * For type 204, direction 1 gives RIGHT_CARD (3) and any other direction LEFT_CARD (4).
     */
    protected static final int VIEW_TYPE_LEFT_CARD = 4;
    protected static final int VIEW_TYPE_RIGHT_CARD = 3;

    /**
     * Used for message types 205 and 216 and bound with DiaryMessageHolder and
     * DiaryNoteLongPressHolder.
     */
    protected static final int VIEW_TYPE_GROUP_JOIN_REQUEST = 5;
    protected static final int VIEW_TYPE_GROUP_JOIN_NOTICE = 6;

    /**
     * Used for type 203: direction 1 gives REQUEST_FROM (7), any other direction NOTICE_FROM (8).
     */
    protected static final int VIEW_TYPE_GROUP_JOIN_REQUEST_FROM = 7;
    protected static final int VIEW_TYPE_GROUP_JOIN_NOTICE_FROM = 8;

    /**
     * The list is stored by reference, so getItemCount and binding always read its current
     * contents.
     */
    public GroupChatAdapter(List<SocketMessage> datas, Context context) {
        this.list = datas;
        mContext = context;
    }

    /**
     * These static accessors return fields unchanged so the listener classes can read adapter
     * state without touching the fields.
     */
    public static Context getContext(GroupChatAdapter adapter) {
        return adapter.mContext;
    }

    public static String getCurrentGroupId(GroupChatAdapter adapter) {
        return adapter.currentGroupId;
    }

    /**
     * Forwards to the asynchronous lookup; the result arrives later in a Retrofit callback, not
     * before this returns.
     */
    public static void accessOpenGroupInfo(GroupChatAdapter adapter, String groupId, String userId) {
        adapter.openGroupInfo(groupId, userId);
    }

    public static void accessOpenDakaGroup(GroupChatAdapter adapter, String groupId, String userId) {
        adapter.openDakaGroup(groupId, userId);
    }

    public static long getUserId(GroupChatAdapter adapter) {
        return adapter.userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from mContext rather than the parent's context, so the row's theme comes from
        // the context given to the constructor.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        BaseMessageHolder holder = null;

        switch (viewType) {
            // The trailing row reuses ImageListHolder with its own layout; onBindViewHolder
            // returns before touching it.
            case VIEW_TYPE_HEADER:
                View headerView = inflater.inflate(2131558908, parent, false);
                holder = new ImageListHolder(headerView);
                break;
            case VIEW_TYPE_LEFT:
                View leftView = inflater.inflate(2131558910, parent, false);
                holder = new TextMessageHolder(leftView);
                break;
            case VIEW_TYPE_LEFT_CARD:
                View leftCardView = inflater.inflate(2131558904, parent, false);
                holder = new CardLongPressMessageHolder(leftCardView);
                break;
            case VIEW_TYPE_RIGHT_CARD:
                View rightCardView = inflater.inflate(2131558905, parent, false);
                holder = new CardMessageHolder(rightCardView);
                break;
            case VIEW_TYPE_RIGHT:
                View view = inflater.inflate(2131558909, parent, false);
                holder = new ClickableTextMessageHolder(view);
                break;

            // Both diary layouts are read by holders that look up the same view ids, so binding
            // code for the two cases matches.
            case VIEW_TYPE_GROUP_JOIN_REQUEST:
                View requestReviewView = inflater.inflate(2131558901, parent, false);
                holder = new DiaryMessageHolder(requestReviewView);
                break;
            case VIEW_TYPE_GROUP_JOIN_NOTICE:
                View noticeReviewView = inflater.inflate(2131558900, parent, false);
                holder = new DiaryNoteLongPressHolder(noticeReviewView);
                break;
            case VIEW_TYPE_TIME:
                View timeView = inflater.inflate(2131558763, parent, false);
                holder = new TimeTipHolder(timeView);
                break;
            case VIEW_TYPE_IMAGE_TO:
                View imageToView = inflater.inflate(2131558906, parent, false);
                holder = new ImageListHolder(imageToView);
                break;
            case VIEW_TYPE_IMAGE_FROM:
                View imageFromView = inflater.inflate(2131558907, parent, false);
                holder = new ImageListHolder(imageFromView);
                break;
            case VIEW_TYPE_GROUP_JOIN_REQUEST_FROM:
                View requestView = inflater.inflate(2131558903, parent, false);
                holder = new GroupInviteHolder(requestView);
                break;
            case VIEW_TYPE_GROUP_JOIN_NOTICE_FROM:
                View noticeView = inflater.inflate(2131558902, parent, false);
                holder = new GroupInviteLongPressHolder(noticeView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // One more than the message count for the trailing row; an empty list still yields 1.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before list.get so the trailing position never indexes past the end. Example:
        // with 3 messages, positions 0 to 2 are messages and 3 is the header.
        if (position == list.size()) {
            return VIEW_TYPE_HEADER;
        }

        SocketMessage bean = list.get(position);
        switch (bean.getType()) {
            // Type 200 with contentType 3 or 4 is an image message: direction 1 gives IMAGE_FROM
            // (10), other directions IMAGE_TO (11).
            case "200":
                String contentType = bean.getContentType();
                if ("3".equals(contentType) || "4".equals(contentType)) {
                    return bean.getMessageDirection() == 1 ? VIEW_TYPE_IMAGE_FROM : VIEW_TYPE_IMAGE_TO;
                }
                return bean.getMessageDirection();
            case "203":
                return bean.getMessageDirection() == 1 ? VIEW_TYPE_GROUP_JOIN_REQUEST_FROM : VIEW_TYPE_GROUP_JOIN_NOTICE_FROM;
            case "204":
                return bean.getMessageDirection() == 1 ? VIEW_TYPE_RIGHT_CARD : VIEW_TYPE_LEFT_CARD;
            // 205 and 216 share one pair of view types; onBindViewHolder tells them apart by
            // comparing the type with "205".
            case "205":
            case "216":
                return bean.getMessageDirection() == 1 ? VIEW_TYPE_GROUP_JOIN_REQUEST : VIEW_TYPE_GROUP_JOIN_NOTICE;
            // Types 211 to 214 all render through TimeTipHolder, showing the message text.
            case "211":
            case "212":
            case "213":
            case "214":
                return VIEW_TYPE_TIME;
            // Unknown types fall back to the direction, the same mapping as plain type 200
            // messages.
            default:
                return bean.getMessageDirection();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Runs on each attach; -1 marks a missing preference. Listeners read userId only when
        // tapped, so attaching first is enough.
        userId = SharedPreUtil.getInstance()
                .getPreferences()
                .getLong("pOCXx_uid", -1L);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the message so the cast in each case matches the holder
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        // The trailing row has no message; returning here avoids list.get(list.size()).
        if (viewType == VIEW_TYPE_HEADER) {
            return;
        }

        // Each case below calls bindTime first, then fills its own views.
        SocketMessage bean = list.get(position);
        switch (viewType) {
            case VIEW_TYPE_TIME:
                TimeTipHolder timeTipHolder = (TimeTipHolder) holder;
                bindTime(timeTipHolder,bean,position);
                // bindTime handles the timestamp; the tip text itself is the raw message.
                TimeTipHolder.getMessageView(timeTipHolder).setText(bean.getMessage());
                break;

            case VIEW_TYPE_IMAGE_TO:
            case VIEW_TYPE_IMAGE_FROM: {
                // Serialises the whole message to JSON on every bind.
                Log.d("tttest", "onBindViewHolder: bean:"+(new Gson()).toJson(bean));
                ImageListHolder imageListHolder = (ImageListHolder) holder;
                bindTime(imageListHolder,bean,position);
                SocketMessageExtras extras = bean.getExtras();
                // The error suffix is removed before checking for text, so a message consisting
                // only of the suffix counts as empty. getMessage() must not be null here.
                String message = stripSuffix(bean.getMessage(),MessageConstants.ERROR_SUFFIX);
                if(message.isEmpty()){
                    ImageListHolder.getContentView(imageListHolder).setVisibility(View.GONE);
                } else {
                    ImageListHolder.getContentView(imageListHolder).setVisibility(View.VISIBLE);
                    setLinkifiedText(ImageListHolder.getContentView(imageListHolder),message);
                }
                if (extras != null) {
                    List<String> images = null;
                    // getMessageImageUrls may be a single String or a List; a single URL string
                    // becomes a one-element list.
                    Object urls = extras.getMessageImageUrls();
                    if (urls instanceof String) {
                        images = Collections.singletonList(urls.toString());
                    } else if (urls instanceof List) {
                        // Unchecked cast: the list's elements are taken to be Strings.
                        images = (List<String>) urls;
                    }
                    // Avatar loads as soon as extras exist, even if no image list follows.
                    Glide.with(mContext).load(extras.getFromAvatar()).into(ImageListHolder.getAvatarView(imageListHolder));
                    // Any other urls value, including null, leaves images null; returning here
                    // skips the grid and also the avatar listeners set at the end of this case.
                    if(images == null){
                        return;
                    }
                    RecyclerView imageListGrid;
                    // No text and exactly one image use singleImageList; text with images, or two
                    // or more images, use imageContainer with multiImageGrid. Example: empty text
                    // and 1 URL picks the single list, text "hi" and 1 URL picks the grid.
                    if(message.isEmpty() && images.size() == 1){
                        imageListHolder.imageContainer.setVisibility(View.GONE);
                        imageListHolder.multiImageGrid.setVisibility(View.GONE);
                        imageListHolder.singleImageList.setVisibility(View.VISIBLE);
                        // Each branch sets all three visibilities because a recycled holder may
                        // carry the other layout's state.
                        imageListGrid = imageListHolder.singleImageList;
                    } else{
                        imageListHolder.imageContainer.setVisibility(View.VISIBLE);
                        imageListHolder.singleImageList.setVisibility(View.GONE);
                        imageListHolder.multiImageGrid.setVisibility(View.VISIBLE);
                        imageListGrid = imageListHolder.multiImageGrid;
                    }
                    // An empty list keeps the chosen view visible but installs no adapter.
                    if(images.size() > 0){
                        showImageGrid(imageListGrid, images);
                    }
                }
                // A tap opens the sender's profile. A long press reports the sender to
                // userClickListener when extras exist.
                ImageListHolder.getAvatarView(imageListHolder).setOnClickListener(v -> openUserProfile(bean,v));
                ImageListHolder.getAvatarView(imageListHolder).setOnLongClickListener(v -> onImageListUserLongPress(extras,bean,v));
                break;
            }
            case VIEW_TYPE_LEFT: {
                TextMessageHolder textHolder = (TextMessageHolder) holder;
                bindTime(textHolder,bean,position);
                setLinkifiedText(TextMessageHolder.getContentText(textHolder), bean.getMessage());
                // Without extras the avatar is not reloaded, but the tap listener below is set in
                // every case.
                SocketMessageExtras extras1 = bean.getExtras();
                if(extras1 != null){
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(TextMessageHolder.getAvatarView(textHolder));
                }
                // Left text rows get a profile tap but no long-press handler.
                TextMessageHolder.getAvatarView(textHolder).setOnClickListener(new TextMessageProfileListener(this, bean));
                break;
            }
            case VIEW_TYPE_LEFT_CARD: {
                CardLongPressMessageHolder cardLongPressMessageHolder = (CardLongPressMessageHolder) holder;
                bindTime(cardLongPressMessageHolder,bean,position);
                SocketMessageExtras extras1 = bean.getExtras();
                // Title, content and both avatars come only from extras; without them the card
                // keeps what the recycled views showed.
                if (extras1 != null) {
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(CardLongPressMessageHolder.getAvatarView(cardLongPressMessageHolder));
                    Glide.with(mContext)
                            .load(extras1.getRoomAvatar())
                            .into(CardLongPressMessageHolder.getRoomAvatarView(cardLongPressMessageHolder));
                    CardLongPressMessageHolder.getTitleView(cardLongPressMessageHolder).setText(extras1.getTitle());
                    CardLongPressMessageHolder.getContentView(cardLongPressMessageHolder).setText(extras1.getContent());
                }

                // Tapping the card body joins the room whose id is contentId; tapping the avatar
                // opens the sender profile.
                cardLongPressMessageHolder.itemView.setOnClickListener(new RoomJoinLinkListener(this, bean));
                CardLongPressMessageHolder.getAvatarView(cardLongPressMessageHolder).setOnClickListener(new LinkCardProfileListener(this, bean));
                // The lambda captures this bind's extras1 and bean, so a long press reports the
                // message bound here.
                CardLongPressMessageHolder.getAvatarView(cardLongPressMessageHolder).setOnLongClickListener(v -> onCardUserLongPress(extras1,bean,v));
                break;
            }
            case VIEW_TYPE_RIGHT: {
                ClickableTextMessageHolder textHolder1 = (ClickableTextMessageHolder) holder;
                bindTime(textHolder1,bean,position);
                // Same text handling as left rows; the difference is the long press on the avatar
                // below.
                setLinkifiedText(ClickableTextMessageHolder.getContentText(textHolder1), bean.getMessage());
                SocketMessageExtras extras1 = bean.getExtras();
                if(extras1 != null){
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(ClickableTextMessageHolder.getAvatarView(textHolder1));
                }
                ClickableTextMessageHolder.getAvatarView(textHolder1).setOnClickListener(new ClickableTextProfileListener(this, bean));
                ClickableTextMessageHolder.getAvatarView(textHolder1).setOnLongClickListener(v -> onTextUserLongPress(extras1,bean,v));
                break;
            }
            case VIEW_TYPE_RIGHT_CARD: {
                CardMessageHolder cardMessageHolder = (CardMessageHolder) holder;
                bindTime(cardMessageHolder,bean,position);
                SocketMessageExtras extras1 = bean.getExtras();
                if (extras1 != null) {
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(CardMessageHolder.getAvatarView(cardMessageHolder));
                    Glide.with(mContext)
                            .load(extras1.getRoomAvatar())
                            .into(CardMessageHolder.getRoomAvatarView(cardMessageHolder));
                    CardMessageHolder.getTitleView(cardMessageHolder).setText(extras1.getTitle());
                    CardMessageHolder.getContentView(cardMessageHolder).setText(extras1.getContent());
                }

                // Right cards join through RoomJoinCardListener and have no long-press handler on
                // the avatar.
                cardMessageHolder.itemView.setOnClickListener(new RoomJoinCardListener(this, bean));
                CardMessageHolder.getAvatarView(cardMessageHolder).setOnClickListener(new CardProfileListener(this, bean));
                break;
            }
            case VIEW_TYPE_GROUP_JOIN_REQUEST: {
                DiaryMessageHolder groupJoinRequestHolder = (DiaryMessageHolder) holder;
                bindTime(groupJoinRequestHolder,bean,position);
                // contentId is the diary id; the item listener parses it as an int on tap and
                // ignores values that do not parse.
                String dakaId = bean.getContentId();
                // 205 shows the diary: comment view hidden, diary text as content, and the diary
                // image shown only when diaryImg is non-empty.
                if ("205".equals(bean.getType())) {
                    DiaryMessageHolder.getNameView(groupJoinRequestHolder).setText("的学习日记");
                    DiaryMessageHolder.getCommentView(groupJoinRequestHolder).setVisibility(View.GONE);
                    SocketMessageExtras extras1 = bean.getExtras();
                    if (extras1 != null) {
                        Glide.with(mContext)
                                .load(extras1.getFromAvatar())
                                .into(DiaryMessageHolder.getIconView(groupJoinRequestHolder));
                        Glide.with(mContext)
                                .load(extras1.getAvatar())
                                .into(DiaryMessageHolder.getFromAvatarView(groupJoinRequestHolder));
                        // avatarView here is a TextView and receives the name; iconView gets the
                        // sender avatar and fromAvatarView the extras avatar.
                        DiaryMessageHolder.getAvatarView(groupJoinRequestHolder).setText(extras1.getName());
                        DiaryMessageHolder.getContentView(groupJoinRequestHolder).setText(extras1.getDiaryContent());
                        if (TextUtils.isEmpty(extras1.getDiaryImg())) {
                            DiaryMessageHolder.getDiaryImageView(groupJoinRequestHolder).setVisibility(View.GONE);
                        } else {
                            DiaryMessageHolder.getDiaryImageView(groupJoinRequestHolder).setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(extras1.getDiaryImg())
                                    .into(DiaryMessageHolder.getDiaryImageView(groupJoinRequestHolder));
                        }
                    }
                } else {
                    // Other types (216 here) show the comment: its content in the main view, the
                    // diary text in the comment view when present, and no image.
                    DiaryMessageHolder.getNameView(groupJoinRequestHolder).setText("的评论");
                    DiaryMessageHolder.getCommentView(groupJoinRequestHolder).setVisibility(View.VISIBLE);
                    SocketMessageExtras extras1 = bean.getExtras();
                    if (extras1 != null) {
                        Glide.with(mContext)
                                .load(extras1.getFromAvatar())
                                .into(DiaryMessageHolder.getIconView(groupJoinRequestHolder));
                        Glide.with(mContext)
                                .load(extras1.getAvatar())
                                .into(DiaryMessageHolder.getFromAvatarView(groupJoinRequestHolder));
                        DiaryMessageHolder.getAvatarView(groupJoinRequestHolder).setText(extras1.getName());
                        DiaryMessageHolder.getContentView(groupJoinRequestHolder).setText(extras1.getContent());
                        // An empty diaryContent hides the comment view again after it was made
                        // visible above.
                        if (TextUtils.isEmpty(extras1.getDiaryContent())) {
                            DiaryMessageHolder.getCommentView(groupJoinRequestHolder).setVisibility(View.GONE);
                        } else {
                            DiaryMessageHolder.getCommentView(groupJoinRequestHolder).setVisibility(View.VISIBLE);
                            DiaryMessageHolder.getCommentView(groupJoinRequestHolder).setText(extras1.getDiaryContent());
                        }
                    }
                    // Hidden outside the extras check so a holder last used for a 205 row does not
                    // keep showing its image.
                    DiaryMessageHolder.getDiaryImageView(groupJoinRequestHolder).setVisibility(View.GONE);
                }

                // The whole item opens the diary; the icon opens the sender profile.
                groupJoinRequestHolder.itemView.setOnClickListener(new DiaryMessageOpenListener(this, dakaId));
                DiaryMessageHolder.getIconView(groupJoinRequestHolder).setOnClickListener(new DiaryMessageProfileListener(this, bean));
                break;
            }
            case VIEW_TYPE_GROUP_JOIN_NOTICE: {
                DiaryNoteLongPressHolder groupJoinNoticeHolder = (DiaryNoteLongPressHolder) holder;
                bindTime(groupJoinNoticeHolder,bean,position);
                String dakaId = bean.getContentId();
                // Read before branching so the long-press lambda below can capture it for both
                // branches; the comment branch reads the same extras again as commentExtras.
                SocketMessageExtras extras1 = bean.getExtras();
                if ("205".equals(bean.getType())) {
                    DiaryNoteLongPressHolder.getNameView(groupJoinNoticeHolder).setText("的学习日记");
                    DiaryNoteLongPressHolder.getCommentView(groupJoinNoticeHolder).setVisibility(View.GONE);
                    if (extras1 != null) {
                        Glide.with(mContext)
                                .load(extras1.getFromAvatar())
                                .into(DiaryNoteLongPressHolder.getIconView(groupJoinNoticeHolder));
                        Glide.with(mContext)
                                .load(extras1.getAvatar())
                                .into(DiaryNoteLongPressHolder.getFromAvatarView(groupJoinNoticeHolder));
                        DiaryNoteLongPressHolder.getAvatarView(groupJoinNoticeHolder).setText(extras1.getName());
                        DiaryNoteLongPressHolder.getContentView(groupJoinNoticeHolder).setText(extras1.getDiaryContent());
                        if (TextUtils.isEmpty(extras1.getDiaryImg())) {
                            DiaryNoteLongPressHolder.getDiaryImageView(groupJoinNoticeHolder).setVisibility(View.GONE);
                        } else {
                            DiaryNoteLongPressHolder.getDiaryImageView(groupJoinNoticeHolder).setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(extras1.getDiaryImg())
                                    .into(DiaryNoteLongPressHolder.getDiaryImageView(groupJoinNoticeHolder));
                        }
                    }
                } else {
                    DiaryNoteLongPressHolder.getNameView(groupJoinNoticeHolder).setText("的评论");
                    DiaryNoteLongPressHolder.getCommentView(groupJoinNoticeHolder).setVisibility(View.VISIBLE);
                    SocketMessageExtras commentExtras = bean.getExtras();
                    if (commentExtras != null) {
                        Glide.with(mContext)
                                .load(commentExtras.getFromAvatar())
                                .into(DiaryNoteLongPressHolder.getIconView(groupJoinNoticeHolder));
                        Glide.with(mContext)
                                .load(commentExtras.getAvatar())
                                .into(DiaryNoteLongPressHolder.getFromAvatarView(groupJoinNoticeHolder));
                        DiaryNoteLongPressHolder.getAvatarView(groupJoinNoticeHolder).setText(commentExtras.getName());
                        DiaryNoteLongPressHolder.getContentView(groupJoinNoticeHolder).setText(commentExtras.getContent());
                        if (TextUtils.isEmpty(commentExtras.getDiaryContent())) {
                            DiaryNoteLongPressHolder.getCommentView(groupJoinNoticeHolder).setVisibility(View.GONE);
                        } else {
                            DiaryNoteLongPressHolder.getCommentView(groupJoinNoticeHolder).setVisibility(View.VISIBLE);
                            DiaryNoteLongPressHolder.getCommentView(groupJoinNoticeHolder).setText(commentExtras.getDiaryContent());
                        }
                    }
                    DiaryNoteLongPressHolder.getDiaryImageView(groupJoinNoticeHolder).setVisibility(View.GONE);
                }
                // Same navigation as request rows but through DiaryDetailOpenListener, plus a long
                // press on the icon.
                groupJoinNoticeHolder.itemView.setOnClickListener(new DiaryDetailOpenListener(this, dakaId));
                DiaryNoteLongPressHolder.getIconView(groupJoinNoticeHolder).setOnClickListener(new DiaryCommentProfileListener(this, bean));
                DiaryNoteLongPressHolder.getIconView(groupJoinNoticeHolder).setOnLongClickListener(v -> onDiaryUserLongPress(extras1, bean, v));
                break;
            }
            case VIEW_TYPE_GROUP_JOIN_REQUEST_FROM: {
                GroupInviteHolder groupInviteHolder = (GroupInviteHolder) holder;
                bindTime(groupInviteHolder,bean,position);
                SocketMessageExtras extras1 = bean.getExtras();
                // contentId is the group id passed to the join listeners.
                String groupId = bean.getContentId();
                // The tag and the item tap listener are both set only inside this check; without
                // extras the row keeps whatever listener its recycled view had.
                if (extras1 != null) {
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(GroupInviteHolder.getFromAvatarView(groupInviteHolder));
                    Glide.with(mContext)
                            .load(extras1.getAvatar())
                            .into(GroupInviteHolder.getAvatarView(groupInviteHolder));
                    GroupInviteHolder.getNameView(groupInviteHolder).setText(extras1.getName());
                    GroupInviteHolder.getContentView(groupInviteHolder).setText(extras1.getContent());
                    // groupType 1 gets the first tag text and background and a tap that goes
                    // through openGroupInfo; any other value gets the other tag and openDakaGroup.
                    if (extras1.getGroupType() == 1) {
                        GroupInviteHolder.getTagView(groupInviteHolder).setText("讨论组");
                        GroupInviteHolder.getTagView(groupInviteHolder).setBackgroundResource(2131231292);
                        groupInviteHolder.itemView.setOnClickListener(new GroupInfoJoinListener(this, groupId));
                    } else {
                        GroupInviteHolder.getTagView(groupInviteHolder).setText("打卡群");
                        GroupInviteHolder.getTagView(groupInviteHolder).setBackgroundResource(2131230955);
                        groupInviteHolder.itemView.setOnClickListener(new GroupDetailJoinListener(this, groupId));
                    }
                }
                // The sender avatar opens the sender profile whether or not extras exist.
                GroupInviteHolder.getFromAvatarView(groupInviteHolder).setOnClickListener(new GroupInviteProfileListener(this, bean));
                break;
            }
            case VIEW_TYPE_GROUP_JOIN_NOTICE_FROM: {
                GroupInviteLongPressHolder groupInviteLongPressHolder = (GroupInviteLongPressHolder) holder;
                bindTime(groupInviteLongPressHolder,bean,position);
                SocketMessageExtras extras1 = bean.getExtras();
                String groupId = bean.getContentId();
                if (extras1 != null) {
                    Glide.with(mContext)
                            .load(extras1.getFromAvatar())
                            .into(GroupInviteLongPressHolder.getFromAvatarView(groupInviteLongPressHolder));
                    Glide.with(mContext)
                            .load(extras1.getAvatar())
                            .into(GroupInviteLongPressHolder.getAvatarView(groupInviteLongPressHolder));
                    GroupInviteLongPressHolder.getNameView(groupInviteLongPressHolder).setText(extras1.getName());
                    GroupInviteLongPressHolder.getContentView(groupInviteLongPressHolder).setText(extras1.getContent());
                    // Same split as request rows, but through GroupInviteInfoListener and
                    // GroupInviteDetailListener.
                    if (extras1.getGroupType() == 1) {
                        GroupInviteLongPressHolder.getTagView(groupInviteLongPressHolder).setText("讨论组");
                        GroupInviteLongPressHolder.getTagView(groupInviteLongPressHolder).setBackgroundResource(2131231292);
                        groupInviteLongPressHolder.itemView.setOnClickListener(new GroupInviteInfoListener(this, groupId));
                    } else {
                        GroupInviteLongPressHolder.getTagView(groupInviteLongPressHolder).setText("打卡群");
                        GroupInviteLongPressHolder.getTagView(groupInviteLongPressHolder).setBackgroundResource(2131230955);
                        groupInviteLongPressHolder.itemView.setOnClickListener(new GroupInviteDetailListener(this, groupId));
                    }
                }
                GroupInviteLongPressHolder.getFromAvatarView(groupInviteLongPressHolder).setOnClickListener(new GroupInviteCardProfileListener(this, bean));
                // Only notice-style invite rows report a long press on the sender avatar.
                GroupInviteLongPressHolder.getFromAvatarView(groupInviteLongPressHolder).setOnLongClickListener(v -> onInviteUserLongPress(extras1, bean, v));
                break;
            }
            default:
                break;
        }
    }

    public final void bindTime(BaseMessageHolder holder, SocketMessage bean, int position) {
        // The previous message is the one just above in the list; position 0 has none and always
        // shows its timestamp.
        SocketMessage lastBean = (position > 0) ? list.get(position - 1) : null;
        if (lastBean == null && position > 1) {
            lastBean = list.get(position - 2);
        }

        if (lastBean != null) {
            // Both createTime strings must match yyyy-MM-dd HH:mm:ss; a ParseException is only
            // printed and leaves the time view as it was.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // An empty previous createTime returns early, leaving the time view as it was.
                if (TextUtils.isEmpty(lastBean.getCreateTime())) return;
                Date lastDate = sdf.parse(lastBean.getCreateTime());
                Date currentDate = sdf.parse(bean.getCreateTime());
                // 5 * 60 * 1000 = 300000 ms. Example: messages 4 minutes apart differ by 240000 ms
                // and hide the stamp; 6 minutes apart differ by 360000 ms and show it. A negative
                // difference also hides it.
                if (currentDate.getTime() - lastDate.getTime() < 5 * 60 * 1000) {
                    BaseMessageHolder.getTimeView(holder).setVisibility(View.GONE);
                } else {
                    BaseMessageHolder.getTimeView(holder).setVisibility(View.VISIBLE);
                    // TimeUtils.format gets the raw createTime string, not the parsed date.
                    BaseMessageHolder.getTimeView(holder).setText(TimeUtils.format(bean.getCreateTime(), true));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Reached only when there is no previous message.
            BaseMessageHolder.getTimeView(holder).setVisibility(View.VISIBLE);
            BaseMessageHolder.getTimeView(holder).setText(TimeUtils.format(bean.getCreateTime(), true));
        }
    }

    /**
     * The long-press handlers all do the same thing: pass the sender name and id to
     * userClickListener if one is set. They return true, so the long press is consumed and no tap
     * follows. A message without extras reports nothing; getFromUserId() must parse as a long.
     */
    private boolean onTextUserLongPress(SocketMessageExtras extras, SocketMessage message, View it) {
        if (userClickListener != null && extras != null) {
            // The name comes from extras and the id from the message, which is why extras must be
            // present.
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    /**
     * Same body as onTextUserLongPress; bound to the avatar of left card rows.
     */
    private boolean onCardUserLongPress(SocketMessageExtras extras, SocketMessage message, View it) {
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    /**
     * Same body as onTextUserLongPress; bound to the icon of diary notice rows.
     */
    private boolean onDiaryUserLongPress(SocketMessageExtras extras, SocketMessage message, View it) {
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    /**
     * Same body as onTextUserLongPress; bound to the sender avatar of invite notice rows.
     */
    private boolean onInviteUserLongPress(SocketMessageExtras extras, SocketMessage message, View it) {
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    /**
     * Same body as onTextUserLongPress; bound to the avatar of image rows.
     */
    private boolean onImageListUserLongPress(SocketMessageExtras extras, SocketMessage message, View it) {
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    /**
     * Same navigation as the profile listener classes, but called directly from the image-row
     * lambda, without going through AspectRuntime.aroundClick.
     */
    private void openUserProfile(SocketMessage message, View it) {
        Intent intent = new Intent(mContext, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        mContext.startActivity(intent);
    }

    /**
     * Every holder extends this so bindTime can reach timeView through one accessor.
     */
    public static class BaseMessageHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public BaseMessageHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up with R.id.time from the imported androidx.media R, so every row layout
            // needs a view with that id for bindTime to use.
            timeView = itemView.findViewById(R.id.time);
        }

        public static TextView getTimeView(BaseMessageHolder baseMessageHolder) {
            return baseMessageHolder.timeView;
        }
    }

    /**
     * Finds the same ids as ClickableTextMessageHolder; the two differ only in which view type
     * creates them.
     */
    public static class TextMessageHolder extends BaseMessageHolder {
        public TextView contentText;
        public ImageView avatarView;

        public TextMessageHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(2131362143);
            avatarView = itemView.findViewById(2131361950);
        }

        public static TextView getContentText(TextMessageHolder textMessageHolder) {
            return textMessageHolder.contentText;
        }

        public static ImageView getAvatarView(TextMessageHolder textMessageHolder) {
            return textMessageHolder.avatarView;
        }
    }

    public static class ClickableTextMessageHolder extends BaseMessageHolder {
        public TextView contentText;
        public ImageView avatarView;

        public ClickableTextMessageHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(2131362143);
            avatarView = itemView.findViewById(2131361950);
        }

        public static TextView getContentText(ClickableTextMessageHolder holder) {
            return holder.contentText;
        }

        public static ImageView getAvatarView(ClickableTextMessageHolder holder) {
            return holder.avatarView;
        }
    }

    /**
     * Card rows: sender avatar, room avatar, title and content. CardLongPressMessageHolder finds
     * the same ids.
     */
    public static class CardMessageHolder extends BaseMessageHolder {
        public ImageView avatarView, roomAvatarView;
        public TextView titleView, contentView;

        public CardMessageHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361950);
            roomAvatarView = itemView.findViewById(2131363288);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }

        public static ImageView getAvatarView(CardMessageHolder holder) {
            return holder.avatarView;
        }

        public static ImageView getRoomAvatarView(CardMessageHolder holder) {
            return holder.roomAvatarView;
        }

        public static TextView getTitleView(CardMessageHolder holder) {
            return holder.titleView;
        }

        public static TextView getContentView(CardMessageHolder holder) {
            return holder.contentView;
        }
    }

    /**
     * onBindViewHolder toggles singleImageList, multiImageGrid and imageContainer. The trailing
     * row also builds this holder, but its fields are never read.
     */
    public static class ImageListHolder extends BaseMessageHolder {
        public TextView contentView;
        public ImageView avatarView;
        public RecyclerView singleImageList;
        public RecyclerView multiImageGrid;
        public LinearLayout imageContainer;

        public ImageListHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(2131362143);
            avatarView = itemView.findViewById(2131361950);
            singleImageList = itemView.findViewById(2131362616);
            multiImageGrid = itemView.findViewById(2131363531);
            imageContainer = itemView.findViewById(2131362993);
        }

        public static TextView getContentView(ImageListHolder holder) {
            return holder.contentView;
        }

        public static ImageView getAvatarView(ImageListHolder holder) {
            return holder.avatarView;
        }
    }

    public static class CardLongPressMessageHolder extends BaseMessageHolder {
        public ImageView avatarView, roomAvatarView;
        public TextView titleView, contentView;

        public CardLongPressMessageHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131361950);
            roomAvatarView = itemView.findViewById(2131363288);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }

        public static ImageView getAvatarView(CardLongPressMessageHolder holder) {
            return holder.avatarView;
        }

        public static ImageView getRoomAvatarView(CardLongPressMessageHolder holder) {
            return holder.roomAvatarView;
        }

        public static TextView getTitleView(CardLongPressMessageHolder holder) {
            return holder.titleView;
        }

        public static TextView getContentView(CardLongPressMessageHolder holder) {
            return holder.contentView;
        }
    }

    /**
     * avatarView is a TextView that receives the name; iconView receives the sender avatar and
     * fromAvatarView the image from extras.getAvatar().
     */
    public static class DiaryMessageHolder extends BaseMessageHolder {
        public ImageView iconView, fromAvatarView, diaryImageView;
        public TextView avatarView, nameView, contentView, commentView;

        public DiaryMessageHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(2131361950);
            avatarView = itemView.findViewById(2131363027);
            nameView = itemView.findViewById(2131362295);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
            commentView = itemView.findViewById(2131362286);
            diaryImageView = itemView.findViewById(2131362629);
            fromAvatarView = itemView.findViewById(2131362285);
        }

        public static ImageView getIconView(DiaryMessageHolder holder) {
            return holder.iconView;
        }

        public static TextView getAvatarView(DiaryMessageHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(DiaryMessageHolder holder) {
            return holder.nameView;
        }

        public static TextView getContentView(DiaryMessageHolder holder) {
            return holder.contentView;
        }

        public static TextView getCommentView(DiaryMessageHolder holder) {
            return holder.commentView;
        }

        public static ImageView getDiaryImageView(DiaryMessageHolder holder) {
            return holder.diaryImageView;
        }

        public static ImageView getFromAvatarView(DiaryMessageHolder holder) {
            return holder.fromAvatarView;
        }
    }

    /**
     * Finds the same ids as DiaryMessageHolder; only the view type and the long press on iconView
     * differ.
     */
    public static class DiaryNoteLongPressHolder extends BaseMessageHolder {
        public ImageView iconView, diaryImageView, fromAvatarView;
        public TextView avatarView, nameView, contentView, commentView;

        public DiaryNoteLongPressHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(2131361950);
            avatarView = itemView.findViewById(2131363027);
            nameView = itemView.findViewById(2131362295);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
            commentView = itemView.findViewById(2131362286);
            diaryImageView = itemView.findViewById(2131362629);
            fromAvatarView = itemView.findViewById(2131362285);
        }

        public static ImageView getIconView(DiaryNoteLongPressHolder holder) {
            return holder.iconView;
        }

        public static ImageView getFromAvatarView(DiaryNoteLongPressHolder holder) {
            return holder.fromAvatarView;
        }

        public static TextView getAvatarView(DiaryNoteLongPressHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(DiaryNoteLongPressHolder holder) {
            return holder.nameView;
        }

        public static TextView getContentView(DiaryNoteLongPressHolder holder) {
            return holder.contentView;
        }

        public static TextView getCommentView(DiaryNoteLongPressHolder holder) {
            return holder.commentView;
        }

        public static ImageView getDiaryImageView(DiaryNoteLongPressHolder holder) {
            return holder.diaryImageView;
        }
    }

    /**
     * fromAvatarView shows the sender avatar and is the tap target; avatarView shows
     * extras.getAvatar(); tagView shows the group-kind label.
     */
    public static class GroupInviteHolder extends BaseMessageHolder {
        public ImageView fromAvatarView, avatarView;
        public TextView nameView, contentView, tagView;

        public GroupInviteHolder(@NonNull View itemView) {
            super(itemView);
            fromAvatarView = itemView.findViewById(2131361950);
            tagView = itemView.findViewById(2131362554);
            avatarView = itemView.findViewById(2131362550);
            nameView = itemView.findViewById(2131363027);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }

        public static ImageView getFromAvatarView(GroupInviteHolder holder) {
            return holder.fromAvatarView;
        }

        public static ImageView getAvatarView(GroupInviteHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(GroupInviteHolder holder) {
            return holder.nameView;
        }

        public static TextView getContentView(GroupInviteHolder holder) {
            return holder.contentView;
        }

        public static TextView getTagView(GroupInviteHolder holder) {
            return holder.tagView;
        }
    }

    /**
     * Same ids as GroupInviteHolder; used for notice-style invites, which also get a long press.
     */
    public static class GroupInviteLongPressHolder extends BaseMessageHolder {
        public ImageView fromAvatarView, avatarView;
        public TextView nameView, contentView, tagView;

        public GroupInviteLongPressHolder(@NonNull View itemView) {
            super(itemView);
            fromAvatarView = itemView.findViewById(2131361950);
            tagView = itemView.findViewById(2131362554);
            avatarView = itemView.findViewById(2131362550);
            nameView = itemView.findViewById(2131363027);
            contentView = itemView.findViewById(com.bun.miitmdid.R.id.content);
        }

        public static ImageView getFromAvatarView(GroupInviteLongPressHolder holder) {
            return holder.fromAvatarView;
        }

        public static ImageView getAvatarView(GroupInviteLongPressHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(GroupInviteLongPressHolder holder) {
            return holder.nameView;
        }

        public static TextView getContentView(GroupInviteLongPressHolder holder) {
            return holder.contentView;
        }

        public static TextView getTagView(GroupInviteLongPressHolder holder) {
            return holder.tagView;
        }
    }

    /**
     * bindTime still sets the inherited timeView; the tip text goes to messageView.
     */
    public static class TimeTipHolder extends BaseMessageHolder {
        public TextView messageView;

        public TimeTipHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(2131363493);
        }

        public static TextView getMessageView(TimeTipHolder holder) {
            return holder.messageView;
        }
    }

    /**
     * Looks the group up and routes on the reply: isUsed 0 shows a toast and opens nothing, isUsed
     * 1 opens GroupMemActivityKt for members or DiscussGroupGuestActivity for others.
     */
    public final void openGroupInfo(String groupId, String userId) {
        ApiClient retrofit = ApiClient.getInstance();
        // enqueue returns at once; Retrofit delivers onResponse or onFailure later on the Android
        // main thread, where toasts and startActivity can run.
        retrofit.create(GroupApi.class).getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> result) {
                GroupInfoResponse response = result.body();
                // Success needs a non-null body, code 0 and non-null data; anything else falls
                // through to the failure toast.
                if (response != null && response.getCode() == 0) {
                    GroupInfo data = response.getData();
                    if (data != null) {
                        if (data.getIsUsed() == 0) {
                            Toast.makeText(getContext(GroupChatAdapter.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (data.getIsUsed() == 1) {
                            if (data.isMember()) {
                                // Both intents carry only groupId; membership picks the screen.
                                Intent intent =
                                        new Intent(getContext(GroupChatAdapter.this), GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                getContext(GroupChatAdapter.this).startActivity(intent);
                            } else {
                                Intent intent =
                                        new Intent(getContext(GroupChatAdapter.this), DiscussGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                getContext(GroupChatAdapter.this).startActivity(intent);
                            }
                        }
                        // isUsed values other than 0 and 1 return here with no toast and no
                        // navigation.
                        return;
                    }
                }
                Toast.makeText(getContext(GroupChatAdapter.this), "获取群信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // Network or conversion failures show the same toast as a bad reply.
                Toast.makeText(getContext(GroupChatAdapter.this), "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as openGroupInfo, but the status is one level deeper in data.getGroupInfoVO() and
     * uses DakaGroupGuestActivity for non-members.
     */
    public final void openDakaGroup(String groupId, String userId) {
        ApiClient retrofit = ApiClient.getInstance();
        retrofit.create(GroupApi.class).getDakaGroupDetail(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> result) {
                DakaGroupDetailResponse response = result.body();
                if (response != null && response.getCode() == 0) {
                    DakaGroupDetailData data = response.getData();
                    if (data != null) {
                        DakaGroupDetailInfo groupInfoVO = data.getGroupInfoVO();
                        if (groupInfoVO != null) {
                            if (groupInfoVO.getIsUsed() == 0) {
                                Toast.makeText(getContext(GroupChatAdapter.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                            } else if (groupInfoVO.getIsUsed() == 1) {
                                if (groupInfoVO.isMember()) {
                                    Intent intent = new Intent(getContext(GroupChatAdapter.this), GroupMemActivityKt.class);
                                    // Only the member intent carries isDaka set to true; the guest
                                    // intent carries just groupId.
                                    intent.putExtra("isDaka", true);
                                    intent.putExtra("groupId", groupId);
                                    getContext(GroupChatAdapter.this).startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(GroupChatAdapter.this), DakaGroupGuestActivity.class);
                                    intent.putExtra("groupId", groupId);
                                    getContext(GroupChatAdapter.this).startActivity(intent);
                                }
                            }
                        }
                    }
                    // Reached for every code-0 reply, so null data, null groupInfoVO or an unknown
                    // isUsed show nothing, unlike openGroupInfo where null data gives the failure
                    // toast.
                    return;
                }
                Toast.makeText(getContext(GroupChatAdapter.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                Toast.makeText(getContext(GroupChatAdapter.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes one trailing copy of suffix. Example: source "abcXY" with suffix "XY" gives "abc",
     * and "abcXYXY" gives "abcXY". Both arguments must be non-null.
     */
    public String stripSuffix(String source, String suffix) {
        if (source.endsWith(suffix)) {
            return source.substring(0, source.length() - suffix.length());
        }
        return source;
    }

    /**
     * Long presses read the field when they fire, so it can be set at any time; while it is null
     * they report nothing but still consume the press.
     */
    public void setUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    /**
     * Must be set to the open group's id before any invite row is tapped, since the join listeners
     * call equals on it.
     */
    public void setCurrentGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    /**
     * Receives the long-pressed sender's name and numeric id.
     */
    public interface OnUserClickListener {
        void onUserClick(String userName, Long userId);
    }

    public OnUserClickListener userClickListener;
    /**
     * Installs a new ChatImageAdapter on every bind, replacing the previous one; span count 1 lays
     * the images out in one vertical column.
     */
    public final void showImageGrid(RecyclerView recyclerView, List<String> paths) {
        List<String> images = new ArrayList<>();
        // The second list passed to ChatImageAdapter starts empty.
        ChatImageAdapter chatImageAdapter = new ChatImageAdapter(mContext, paths,images);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(chatImageAdapter);
    }

    public final void setLinkifiedText(TextView textView, @Nullable CharSequence message) {
        // Null or empty text returns before setText, so the view keeps its previous text and
        // movement method.
        if (TextUtils.isEmpty(message)) return;

        // 使用 SpannableString 包装
        SpannableString spannable = new SpannableString(message);

        Linkify.addLinks(spannable, Linkify.WEB_URLS); // 只识别网址链接

        // 为链接加颜色
        URLSpan[] spans = spannable.getSpans(0, message.length(), URLSpan.class);
        // Each URLSpan gets a colour span over exactly its own start and end; the URLSpan stays in
        // place to handle the click.
        for (URLSpan span : spans) {
            spannable.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(2131099683)),
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // 设置到 TextView 中，并启用点击链接的功能
        textView.setText(spannable);
        // Without LinkMovementMethod the coloured URL spans would be drawn but taps on them would
        // not open anything.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
