/*
 * Turns a list of chat SocketMessage records into RecyclerView rows. getItemViewType maps each
 * message's type code, content type and direction to an integer view type. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * code and fills in avatars, text, cards and images. One extra footer row follows the last
 * message, and bindTime shows a row's time header when it has no earlier message or the gap to the
 * previous one reaches five minutes. Most taps go to static nested listeners that read the
 * adapter's activity, user id and group id through static accessors; group taps first fetch group
 * info and then open a member or guest screen, while long-presses go to the optional
 * MessageActionListener or UserClickListener. The user id is loaded when the adapter is attached,
 * and setGroupId and setImageUrls must be called before group-card or image taps.
 */
package app.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.api2.ContactDetector;
import app.api2.DateUtils2;
import app.preview.ImagePreviewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the raw RecyclerView.Adapter, so every holder is typed as RecyclerView.ViewHolder and
 * onBindViewHolder casts it by view type. The integer codes returned by getItemViewType, the cases
 * in onCreateViewHolder and the casts in onBindViewHolder must stay in step, or a
 * ClassCastException follows.
 */
public class MinorModeHost extends RecyclerView.Adapter {
    /**
     * The caller's list, stored as given. Row positions equal list indexes, the footer sits at
     * index messages.size(), and updateMessage writes into this same list.
     */
    private List<SocketMessage> messages;
    /**
     * Used as the Glide request scope, the layout inflater source and the resource lookup. It is
     * also the context from which every profile, diary, room and group screen is started.
     */
    private Activity activity;

    /**
     * Zero until onAttachedToRecyclerView loads it from preferences, and -1 when the stored key is
     * absent. It decides the recall wording and is sent as the user id for room joins and group
     * info requests.
     */
    private long currentUserId;
    /**
     * Optional receiver for avatar long-presses. When it is null, those long-presses still return
     * true, so the press is consumed with no effect.
     */
    private UserClickListener userClickListener;

    /**
     * Called with the sender name taken from the message extras and the sender id parsed from
     * fromUserId as a long.
     */
    public interface UserClickListener {
        void onUserClick(String name, Long userId);
    }

    public void setUserClickListener(UserClickListener listener) {
        this.userClickListener = listener;
    }

    /**
     * Both references are kept as passed; messages must be non-null because getItemCount calls
     * size() on it.
     */
    public MinorModeHost(List<SocketMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    /**
     * Stores the id of the group this chat belongs to. The group-card tap listeners call equals on
     * it, so it must be set before any group card can be tapped.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String groupId;

    /**
     * Full list of image URLs used for the preview gallery. onImagePreview looks up the tapped
     * URL's index in it, so it must be non-null before an image is tapped.
     */
    private List<String> imageUrls;

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Makes web URLs in the text tappable and coloured. For null or empty text it returns before
     * touching the view, setting neither text nor movement method.
     */
    private void linkifyText(TextView view, @Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // 1. 创建支持Span的SpannableString
        SpannableString spannableString = new SpannableString(text);

        // 2. 使用Linkify自动识别URL
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);

        // 3. 遍历所有 URL，设置链接颜色
        URLSpan[] spans = spannableString.getSpans(0, text.length(), URLSpan.class);
        // Each URLSpan that Linkify added gets a colour span over the same start and end, so a URL
        // spanning characters 6 to 24 is coloured across exactly 6 to 24.
        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            // The colour is read from resources for every span. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // colour from spreading to text inserted at the span edges.
            spannableString.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_stream_url)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // 4. 设置文本和移动方法
        view.setText(spannableString);
        // Without LinkMovementMethod the URL spans would be drawn in colour, but tapping them
        // would not open anything.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Receives the long-pressed anchor view, the message, its adapter position and a self flag.
     * The callers below pass true for received text, received share and received group cards, and
     * false for sent text; images pass true only when the view type is 10.
     */
    public interface MessageActionListener {
        void onMessageAction(View anchor, SocketMessage message, int position, boolean isSelf);
    }

    /**
     * Optional. When null, text, share and group-card long-presses return false and are not
     * consumed, while image long-presses still return true.
     */
    private MessageActionListener messageActionListener;

    public void setMessageActionListener(MessageActionListener listener) {
        this.messageActionListener = listener;
    }

    /**
     * 更新指定位置的消息并刷新UI
     */
    public void updateMessage(int position, SocketMessage newMessage) {
        // position must be a valid list index, 0 to messages.size() - 1. The footer position is
        // not in the list, and List.set would throw there.
        messages.set(position, newMessage);
        // Rebinding this row recomputes its view type, so replacing a message with one of type
        // "220" turns the row into a recall row with a holder of that type.
        notifyItemChanged(position);
    }

    // dp 转 px
    private int dpToPx(float dp) {
        // applyDimension returns a float that the cast truncates. For example, 120 dp at density
        // 2.0 gives 240 px, and 4 dp at density 2.625 gives 10.5, stored as 10.
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            activity.getResources().getDisplayMetrics()
    );
    }

    @Override
    public int getItemCount() {
        // One extra row for the bottom footer; an empty message list still yields a count of 1,
        // the footer alone.
        return messages.size() + 1;
    }



    @Override
    public int getItemViewType(int position) {
        // Index messages.size() is the footer slot added by getItemCount. It must be checked
        // before messages.get, which would throw for that index.
        if (position == messages.size()) {
            return -1; // 底部填充布局
        }
        SocketMessage socketMessage = messages.get(position);
        // A switch on a String calls hashCode on it, so a message with a null type throws
        // NullPointerException here.
        switch (socketMessage.getType()) {
            case "200":
                // Content types "3" and "4" on a "200" message become image rows: direction 1
                // gives 10 and any other direction gives 11. Example: type "200", content type
                // "4", direction 2 yields 11.
                if ("3".equals(socketMessage.getContentType()) || "4".equals(socketMessage.getContentType())) {
                    if (socketMessage.getMessageDirection() == 1) {
                        return 10;
                    } else {
                        return 11;
                    }
                } else {
                    // Other "200" messages use the direction itself as the view type, so direction
                    // 1 becomes received text (1) and direction 2 becomes sent text (2). Other
                    // direction values have no layout case in onCreateViewHolder.
                    return socketMessage.getMessageDirection();
                }
            case "220":
                // Recalled messages map to 12 whatever their direction.
                return 12; //撤回消息

            case "203":
                if (socketMessage.getMessageDirection() == 1) {
                    return 7;
                } else {
                    return 8;
                }
            // Types "205" and "216" share the diary layouts. onBindViewHolder then tells them
            // apart by type, showing the diary for "205" and a comment for "216".
            case "205"://日记
            case "216":
                if (socketMessage.getMessageDirection() == 1) {
                    return 5;
                } else {
                    return 6;
                }
            case "204":
                if (socketMessage.getMessageDirection() == 1) {
                    return 3;
                } else {
                    return 4;
                }
            // These four system codes map to 9 whatever their direction.
            case "211":
            case "212":
            case "213":
            case "214":
                return 9;
            default:
                // Unknown type codes fall back to the direction, just like plain "200" text, so
                // they render as text rows when the direction is 1 or 2.
                return socketMessage.getMessageDirection();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Read once when the adapter is attached; RecyclerView attaches the adapter before binding
        // rows, so binds and taps see the loaded value. A later change to the stored id is not
        // picked up until the adapter is attached again.
        currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the message rather than read from the holder. The casts
        // below therefore rely on getItemViewType returning the same code it gave when the holder
        // was created for this position.
        int type = getItemViewType(position);
        if (type == -1) {
            // The footer holder is never bound, so nothing below runs for it.
            return;
        }
        // Fetched only after the footer check, because messages.get(messages.size()) would throw.
        SocketMessage socketMessage = messages.get(position);
        switch (type) {
            // Received share card: the avatar, room image, title and content come from extras, and
            // none of them is set when extras are null.
            case 3:
                ReceivedShareHolder receivedShareHolder = (ReceivedShareHolder) holder;
                bindTime(receivedShareHolder, socketMessage, position);
                SocketMessageExtras shareExtras = socketMessage.getExtras();
                if (shareExtras != null) {
                    Glide.with(activity)
                            .load(shareExtras.getFromAvatar())
                            .into(receivedShareHolder.getAvatarImage());
                    Glide.with(activity)
                            .load(shareExtras.getRoomAvatar())
                            .into(receivedShareHolder.getRoomImage());
                    receivedShareHolder.getTitleText().setText(shareExtras.getTitle());
                    receivedShareHolder.getContentText().setText(shareExtras.getContent());
                }
                // 设置点击事件
                receivedShareHolder.itemView.setOnClickListener(new JoinRoomFromShareClick(this, socketMessage));
                // Tapping the avatar opens the sender's profile, while tapping the rest of the row
                // joins the shared room, whose id is parsed from contentId at tap time.
                receivedShareHolder.getAvatarImage().setOnClickListener(new ReceivedShareProfileClick(this, socketMessage));
                // 在 ReceivedShareHolder 中设置长按监听
                receivedShareHolder.getContentText().setOnLongClickListener(v -> {
                    // Long-pressing the content text reports the message with the self flag set to
                    // true.
                    return onDiaryLongClick(socketMessage, position, v);
                });
                break;

            // Sent share card, filled the same way as case 3. Instead of a content long-press, it
            // has an avatar long-press that reports the sender.
            case 4:
                SentShareHolder sentShareHolder = (SentShareHolder) holder;
                bindTime(sentShareHolder, socketMessage, position);
                SocketMessageExtras shareData = socketMessage.getExtras();
                if (shareData != null) {
                    Glide.with(activity)
                            .load(shareData.getFromAvatar())
                            .into(sentShareHolder.getAvatarImage());
                    Glide.with(activity)
                            .load(shareData.getRoomAvatar())
                            .into(sentShareHolder.getRoomImage());

                    sentShareHolder.getTitleText().setText(shareData.getTitle());
                    sentShareHolder.getContentText().setText(shareData.getContent());
                }
                // 设置点击事件
                sentShareHolder.itemView.setOnClickListener(new JoinRoomFromSentShareClick(this, socketMessage));
                sentShareHolder.getAvatarImage().setOnClickListener(new SentShareProfileClick(this, socketMessage));

                // shareData may be null here; onSenderLongClick checks for that before reading the
                // sender name.
                sentShareHolder.getAvatarImage().setOnLongClickListener(v -> onSenderLongClick(shareData, socketMessage, v));
                break;

            case 5: // 接收的日记类型
                ReceivedDiaryHolder receivedDiaryHolder = (ReceivedDiaryHolder) holder;
                bindTime(receivedDiaryHolder, socketMessage, position);

                // Captured before the branch so the row tap opens the same diary id for both diary
                // and comment messages.
                String contentId = socketMessage.getContentId();
                SocketMessageExtras data = socketMessage.getExtras();

                // A "205" message shows the diary itself: the action label, the diary text and an
                // optional image, with the comment hint hidden.
                if ("205".equals(socketMessage.getType())) {
                    receivedDiaryHolder.getActionText().setText("的学习日记");
                    receivedDiaryHolder.getCommentHintText().setVisibility(View.GONE);
                    if (data != null) {
                        Glide.with(activity)
                                .load(data.getFromAvatar())
                                .into(receivedDiaryHolder.getAvatarImage());
                        Glide.with(activity)
                                .load(data.getAvatar())
                                .into(receivedDiaryHolder.getCommentAvatar());
                        receivedDiaryHolder.getNameText().setText(data.getName());
                        // 设置日记正文
                        receivedDiaryHolder.getContentText().setText(
                                data.getDiaryContent()
                        );
                        // TextUtils.isEmpty treats null and "" alike, so a missing image URL hides
                        // the image view rather than leaving an empty view visible.
                        if (TextUtils.isEmpty(data.getDiaryImg())) {
                            // 隐藏图片视图
                            receivedDiaryHolder.getDiaryImage().setVisibility(View.GONE);
                        } else {
                            // 显示图片视图并加载图片
                            receivedDiaryHolder.getDiaryImage().setVisibility(View.VISIBLE);
                            Glide.with(activity)
                                    .load(data.getDiaryImg())
                                    .into(receivedDiaryHolder.getDiaryImage());
                        }
                    }
                } else {
                    // A "216" comment shows the comment text in the content view and, when
                    // present, the diary text in the hint view.
                    receivedDiaryHolder.getActionText().setText("的评论");
                    receivedDiaryHolder.getCommentHintText().setVisibility(View.VISIBLE);
                    if (data != null) {
                        Glide.with(activity)
                                .load(data.getFromAvatar())
                                .into(receivedDiaryHolder.getAvatarImage());
                        Glide.with(activity)
                                .load(data.getAvatar())
                                .into(receivedDiaryHolder.getCommentAvatar());
                        receivedDiaryHolder.getNameText().setText(data.getName());
                        receivedDiaryHolder.getContentText().setText(data.getContent());
                        // An empty diary text hides the hint again, even though it was made
                        // visible just above.
                        if (TextUtils.isEmpty(data.getDiaryContent())) {
                            receivedDiaryHolder.getCommentHintText().setVisibility(View.GONE);
                        } else {
                            receivedDiaryHolder.getCommentHintText().setVisibility(View.VISIBLE);
                            receivedDiaryHolder.getCommentHintText().setText(data.getDiaryContent());
                        }
                    }
                    // Comment rows never show the diary image, whether or not extras are present.
                    receivedDiaryHolder.getDiaryImage().setVisibility(View.GONE);
                }
                // OpenDiaryFromClick ignores ids that do not parse as an int, so a malformed
                // contentId makes the tap do nothing.
                receivedDiaryHolder.itemView.setOnClickListener(
                        new OpenDiaryFromClick(this, contentId)
                );
                // Avatar tap opens the sender's profile; unlike the sent-diary case, there is no
                // avatar long-press here.
                receivedDiaryHolder.getAvatarImage().setOnClickListener(new DiaryAuthorProfileClick(this, socketMessage));
                break;

            // Same diary/comment split as case 5, plus an avatar long-press that goes to the user
            // listener.
            case 6: // 发送的日记类型
                SentDiaryHolder sentDiaryHolder = (SentDiaryHolder) holder;
                bindTime(sentDiaryHolder, socketMessage, position);

                String diaryId = socketMessage.getContentId();

                SocketMessageExtras extras = socketMessage.getExtras();
                if ("205".equals(socketMessage.getType())) {
                    sentDiaryHolder.getActionText().setText("的学习日记");
                    sentDiaryHolder.getCommentHintText().setVisibility(View.GONE);

                    if (extras != null) {
                        Glide.with(activity)
                                .load(extras.getFromAvatar())
                                .into(sentDiaryHolder.getAvatarImage());
                        Glide.with(activity)
                                .load(extras.getAvatar())
                                .into(sentDiaryHolder.getCommentAvatar());
                        sentDiaryHolder.getNameText().setText(extras.getName());
                        sentDiaryHolder.getContentText().setText(
                                extras.getDiaryContent()
                        );
                        if (TextUtils.isEmpty(extras.getDiaryImg())) {
                            sentDiaryHolder.getDiaryImage().setVisibility(View.GONE);
                        } else {
                            sentDiaryHolder.getDiaryImage().setVisibility(View.VISIBLE);
                            Glide.with(activity)
                                    .load(extras.getDiaryImg())
                                    .into(sentDiaryHolder.getDiaryImage());
                        }
                    }
                } else {
                    sentDiaryHolder.getActionText().setText("的评论");
                    sentDiaryHolder.getCommentHintText().setVisibility(View.VISIBLE);
                    SocketMessageExtras socketMessageExtras = socketMessage.getExtras();
                    if (socketMessageExtras != null) {
                        Glide.with(activity)
                                .load(socketMessageExtras.getFromAvatar())
                                .into(sentDiaryHolder.getAvatarImage());
                        Glide.with(activity)
                                .load(socketMessageExtras.getAvatar())
                                .into(sentDiaryHolder.getCommentAvatar());
                        sentDiaryHolder.getNameText().setText(socketMessageExtras.getName());
                        sentDiaryHolder.getContentText().setText(socketMessageExtras.getContent());
                        if (TextUtils.isEmpty(socketMessageExtras.getDiaryContent())) {
                            sentDiaryHolder.getCommentHintText().setVisibility(View.GONE);
                        } else {
                            sentDiaryHolder.getCommentHintText().setVisibility(View.VISIBLE);
                            sentDiaryHolder.getCommentHintText().setText(socketMessageExtras.getDiaryContent());
                        }
                    }
                    sentDiaryHolder.getDiaryImage().setVisibility(View.GONE);
                }

                // 设置点击事件和头像长按监听
                sentDiaryHolder.itemView.setOnClickListener(new OpenSentDiaryClick(this, diaryId));
                sentDiaryHolder.getAvatarImage().setOnClickListener(new SentDiaryProfileClick(this, socketMessage));
                // extras may be null; onAvatarLongClick then skips the listener but still consumes
                // the press.
                sentDiaryHolder.getAvatarImage().setOnLongClickListener(v -> onAvatarLongClick(extras, socketMessage, v));
                break;

            case 7:
                ReceivedGroupHolder receivedGroupHolder = (ReceivedGroupHolder) holder;
                bindTime(receivedGroupHolder, socketMessage, position);

                SocketMessageExtras groupData = socketMessage.getExtras();
                // contentId holds the shared group's id. This local shadows the groupId field,
                // which holds the group of the current chat.
                String groupId = socketMessage.getContentId();

                // Card content and the tap target are set only when extras exist. groupType 1
                // selects the normal-group label, background and openGroup path; any other value
                // selects the Daka label, background and openDakaGroup path.
                if (groupData != null) {
                    // 设置发送者头像和群信息
                    Glide.with(activity)
                            .load(groupData.getFromAvatar())
                            .into(receivedGroupHolder.getAvatarImage());
                    Glide.with(activity)
                            .load(groupData.getAvatar())
                            .into(receivedGroupHolder.getGroupImage());
                    receivedGroupHolder.getNameText().setText(groupData.getName());
                    receivedGroupHolder.getContentText().setText(groupData.getContent());

                    // 设置群类型视图
                    if (groupData.getGroupType() == 1) {
                        receivedGroupHolder.getTypeText().setText("普通群");
                        receivedGroupHolder.getTypeText().setBackgroundResource(R.drawable.green_2e);
                        // The listener compares this id with the current chat's group before
                        // requesting any group info.
                        receivedGroupHolder.itemView.setOnClickListener(new JoinNormalGroupClick(this, groupId));
                    } else {
                        receivedGroupHolder.getTypeText().setText("打卡群");
                        receivedGroupHolder.getTypeText().setBackgroundResource(R.drawable.green_21);
                        receivedGroupHolder.itemView.setOnClickListener(new JoinDakaGroupClick(this, groupId));
                    }
                }
                // 设置头像点击事件
                receivedGroupHolder.getAvatarImage().setOnClickListener(
                        new ReceivedGroupProfileClick(this, socketMessage)
                );

                // 设置长按事件
                receivedGroupHolder.itemView.setOnLongClickListener(v -> {
                    // Long-pressing anywhere on the card reports the message with the self flag
                    // true; onGroupCardLongClick does not use the holder argument.
                    return onGroupCardLongClick(receivedGroupHolder, socketMessage, position, v);
                });
                break;

            // Sent group card with the same content and tap routing as case 7. Its long-press is
            // on the avatar instead and reports the sender to the user listener.
            case 8:
                SentGroupHolder sentGroupHolder = (SentGroupHolder) holder;
                bindTime(sentGroupHolder, socketMessage, position);
                SocketMessageExtras info = socketMessage.getExtras();
                String gId = socketMessage.getContentId();
                if (info != null) {
                    // 设置发送者头像和群信息
                    Glide.with(activity)
                            .load(info.getFromAvatar())
                            .into(sentGroupHolder.getAvatarImage());
                    Glide.with(activity)
                            .load(info.getAvatar())
                            .into(sentGroupHolder.getGroupImage());
                    sentGroupHolder.getNameText().setText(info.getName());
                    sentGroupHolder.getContentText().setText(info.getContent());

                    // 设置群类型视图
                    if (info.getGroupType() == 1) {
                        sentGroupHolder.getTypeText().setText("普通群");
                        sentGroupHolder.getTypeText().setBackgroundResource(R.drawable.green_2e);
                        sentGroupHolder.itemView.setOnClickListener(new JoinSentNormalGroupClick(this, gId));
                    } else {
                        sentGroupHolder.getTypeText().setText("打卡群");
                        sentGroupHolder.getTypeText().setBackgroundResource(R.drawable.green_21);
                        sentGroupHolder.itemView.setOnClickListener(new JoinSentDakaGroupClick(this, gId));
                    }
                }

                // 设置头像点击和长按
                sentGroupHolder.getAvatarImage().setOnClickListener(
                        new SentGroupProfileClick(this, socketMessage)
                );
                // info may be null; onTitleLongClick then reports nothing but still consumes the
                // long-press.
                sentGroupHolder.getAvatarImage().setOnLongClickListener(
                        v -> onTitleLongClick(info, socketMessage, v)
                );
                break;

            case 9: // 系统消息
                SystemMessageHolder systemHolder = (SystemMessageHolder) holder;
                bindTime(systemHolder, socketMessage, position);
                // System rows show the raw message text under the usual time header.
                systemHolder.getMessageText().setText(socketMessage.getMessage());
                break;

            case 10:
            case 11: // 图片消息
                // Both image view types share ImageMessageHolder. They differ only in the layout
                // inflated in onCreateViewHolder and in the self flag their long-press reports.
                ImageMessageHolder receivedImageHolder = (ImageMessageHolder) holder;
                bindTime(receivedImageHolder, socketMessage, position);
                SocketMessageExtras imageExtrass = socketMessage.getExtras();

                if (imageExtrass != null) {
                    // 获取图片URL（统一处理可能的String或List格式）
                    String imageUrl = null;
                    // The URL field may arrive as a single String or as a List. A list contributes
                    // only its first element; an empty list or any other value leaves imageUrl
                    // null, and nothing in the row is bound.
                    Object urls = imageExtrass.getMessageImageUrls();
                    if (urls instanceof String) {
                        imageUrl = (String) urls;
                    } else if (urls instanceof List && !((List<?>) urls).isEmpty()) {
                        // Unchecked cast: the list is assumed to hold Strings, and a non-String
                        // first element fails with ClassCastException at this assignment.
                        imageUrl = ((List<String>) urls).get(0);
                    }

                    if (imageUrl != null) {

                        Glide.with(activity).load(imageExtrass.getFromAvatar()).into(receivedImageHolder.getAvatarImage());
                        Glide.with(activity).load(imageUrl).into(receivedImageHolder.contentImage);

                        // Thumbnail options: sizeMultiplier 0.5, disk caching of all variants, and
                        // centre crop.
                        RequestOptions options = new RequestOptions()
                                .sizeMultiplier(0.5f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop();
                        // The bitmap request overrides its size to 120 by 160 dp and applies
                        // centre crop, then rounded corners of 4 dp radius with no margin. At
                        // density 3, override receives 360 by 480 px and the radius is 12 px.
                        Glide.with(activity)
                                .asBitmap()
                                .load(imageUrl)
                                .apply(options)
                                .override(dpToPx(120), dpToPx(160))
                                .transform(new CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(dpToPx(4), 0))
                                .into(receivedImageHolder.contentImage);

                        // 全屏预览
                        String currentImageUrl1 = imageUrl;
                        // currentImageUrl1 exists because imageUrl is reassigned above and so
                        // cannot be captured by a lambda; this copy is effectively final.
                        receivedImageHolder.contentImage.setOnClickListener(v -> onImageClick(currentImageUrl1, v));
                        // The gallery preview opens the whole imageUrls list at the tapped URL's
                        // position.
                        receivedImageHolder.contentImage.setOnClickListener(v -> onImagePreview(currentImageUrl1, v));

                        // 长按事件
                        receivedImageHolder.contentImage.setOnLongClickListener(v -> onImageLongClick(type, receivedImageHolder, socketMessage, position, v));
                        // Avatar tap opens the sender's profile; fromUserId must parse as a long.
                        receivedImageHolder.getAvatarImage().setOnClickListener((v -> openPersonalInfo(socketMessage, v)));
                    }
                }
                break;

            case 12:
                // Recall rows get no time header, because RecallMessageHolder does not extend
                // MessageHolder.
                RecallMessageHolder recallMessageHolder = (RecallMessageHolder) holder;
                // The ids are compared as strings, so a currentUserId of 42 becomes "42" and
                // matches a fromUserId of "42".
                if (String.valueOf(currentUserId).equals(socketMessage.getFromUserId())) {

                    recallMessageHolder.recallText.setText("你撤回了一条消息");
                } else {
                    // For someone else's recall, the sender name comes from extras, so such
                    // messages must carry non-null extras.
                    recallMessageHolder.recallText.setText("“" + socketMessage.getExtras().getFromName() + "”" + " 撤回了一条消息");

                }
                break;
            case 1: // 接收的文本类型
                ReceivedTextHolder receivedTextHolder = (ReceivedTextHolder) holder;
                bindTime(receivedTextHolder, socketMessage, position);
                // 使用 linkify 处理消息文本
                linkifyText(receivedTextHolder.getContentText(), socketMessage.getMessage());
                ContactDetector.showContactWarning(holder.itemView, socketMessage.getMessage());
                SocketMessageExtras extrass = socketMessage.getExtras();
                if (extrass != null) {
                    Glide.with(activity)
                            .load(extrass.getFromAvatar())
                            .into(receivedTextHolder.getAvatarImage());
                }
                // Avatar tap opens the sender's profile, and long-pressing the received text
                // reports the message with the self flag true.
                receivedTextHolder.getAvatarImage().setOnClickListener(new ReceivedTextProfileClick(this, socketMessage));
                receivedTextHolder.getContentText().setOnLongClickListener(v -> onTextLongClick(socketMessage, position, v));
                break;

            case 2: // 发送的文本类型
                SentTextHolder sentTextHolder = (SentTextHolder) holder;
                bindTime(sentTextHolder, socketMessage, position);
                // 使用 linkify 处理消息文本
                linkifyText(sentTextHolder.getContentText(), socketMessage.getMessage());
                ContactDetector.showContactWarning(holder.itemView, socketMessage.getMessage());

                SocketMessageExtras extrasr = socketMessage.getExtras();
                if (extrasr != null) {
                    Glide.with(activity)
                            .load(extrasr.getFromAvatar())
                            .into(sentTextHolder.getAvatarImage());
                }
                sentTextHolder.getAvatarImage().setOnClickListener(new SentTextProfileClick(this, socketMessage));

                // Avatar long-press on a sent text reports the sender name and id to the user
                // listener when extras are present. Long-pressing the text itself reports the
                // message with the self flag false.
                sentTextHolder.getAvatarImage().setOnLongClickListener(v -> onNameLongClick(extrasr, socketMessage, v));

                // 设置长按监听
                sentTextHolder.getContentText().setOnLongClickListener(
                        v -> onCardLongClick(socketMessage, position, v)
                );
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder = null;
        int type = viewType;
        switch (type) {
            case -1: // 底部填充布局
                View footerView = inflater.inflate(R.layout.item_chat_footer, parent, false);
                // The footer reuses ImageMessageHolder; since onBindViewHolder returns early for
                // -1, none of its fields are read.
                holder = new ImageMessageHolder(footerView);
                break;
            case 3:
                View receivedShareView = inflater.inflate(R.layout.item_received_share_letter, parent, false);
                holder = new ReceivedShareHolder(receivedShareView);
                break;
            case 4:
                View sentShareView = inflater.inflate(R.layout.item_sent_share_letter, parent, false);
                holder = new SentShareHolder(sentShareView);
                break;
            case 5: // 接收的日记类型
                View receivedDiaryView = inflater.inflate(R.layout.item_received_study_diary, parent, false);
                holder = new ReceivedDiaryHolder(receivedDiaryView);
                break;

            case 6: // 发送的日记类型
                View sentDiaryView = inflater.inflate(R.layout.item_sent_study_diary, parent, false);
                holder = new SentDiaryHolder(sentDiaryView);
                break;

            case 7:
                View receivedGroupView = inflater.inflate(R.layout.item_received_group_share, parent, false);
                holder = new ReceivedGroupHolder(receivedGroupView);
                break;

            case 8:
                View groupShareView = inflater.inflate(R.layout.item_sent_group_share, parent, false);
                holder = new SentGroupHolder(groupShareView);
                break;

            case 9: // 系统消息
                // SystemMessageHolder expects this layout to contain the message_text and time
                // views it looks up.
                View systemMessageView = inflater.inflate(R.layout.layout_camera, parent, false);
                holder = new SystemMessageHolder(systemMessageView);
                break;
            case 10: // 发送的图片消息
                View imageSentView = inflater.inflate(R.layout.item_sent_chat_image, parent, false);
                holder = new ImageMessageHolder(imageSentView);
                break;
            case 11: // 接收的图片消息
                View imageReceivedView = inflater.inflate(R.layout.item_received_chat_image, parent, false);
                holder = new ImageMessageHolder(imageReceivedView);
                break;
            case 12:
                View recallMessageView = inflater.inflate(R.layout.item_recalled_message, parent, false);
                holder = new RecallMessageHolder(recallMessageView);
                break;
            case 1: // 接收的文本类型
                View receivedTextView = inflater.inflate(R.layout.item_received_chat_text, parent, false);
                holder = new ReceivedTextHolder(receivedTextView);
                break;

            case 2: // 发送的文本类型
                View sentTextView = inflater.inflate(R.layout.item_sent_chat_text, parent, false);
                holder = new SentTextHolder(sentTextView);
                break;
        }
        return holder;
    }

    /**
     * Base class for every holder that goes through bindTime. It looks up the view with id time,
     * so any layout bound through bindTime needs such a view, or the null timeText makes bindTime
     * throw.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time); // 统一初始化
        }

        /**
         * Filled in the constructor; findViewById returns null when the layout has no view with
         * that id.
         */
        private TextView timeText; // 时间显示视图

        /**
         * Returns the time view of the holder passed in, not of this one. Every caller passes the
         * same holder it calls on.
         */
        public  TextView getTimeText(MessageHolder messageHolder) {
            return messageHolder.timeText;
        }
    }

    /**
     * Decides whether the row shows a time header. Example with two stamps on the same day: a
     * previous message at 10:00:00 and a current one at 10:04:59 differ by 299000 ms, under
     * 300000, so the header is hidden. At 10:05:00 the difference is exactly 300000 and the header
     * is shown.
     */
    private void bindTime(MessageHolder holder, SocketMessage current, int position) {
        int actualCurrentPosition = position;
        SocketMessage previous = null;

        // 查找前一条有效消息
        if (actualCurrentPosition > 0) {
            // Position 0 has no previous message and goes straight to showing the time.
            previous = messages.get(actualCurrentPosition - 1);
            // 如果前一条为空，则继续向前查找
            if (previous == null && actualCurrentPosition > 1) {
                // A null slot directly above is skipped by looking one further back, at most once.
                // If that slot is null too, the row is treated as the first one.
                previous = messages.get(actualCurrentPosition - 2);
            }
        }

        // 第一条消息前始终显示时间
        if (previous == null) {
            // Uses the same DateUtils2 formatting as the gap branch below.
            holder.getTimeText(holder).setVisibility(View.VISIBLE);
            holder.getTimeText(holder).setText(DateUtils2.formatChatTime(current.getCreateTime(), true));
            return;
        }

        // 使用包含秒的时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // SimpleDateFormat is not thread-safe, so a fresh instance per call avoids sharing one.
        // Both createTime strings must follow the yyyy-MM-dd HH:mm:ss pattern, or parsing fails.
        try {
            // 防止空指针异常
            if (TextUtils.isEmpty(previous.getCreateTime())) {
                // An empty previous time returns without changing the header's visibility or text.
                return;
            }
            Date prevTime = sdf.parse(previous.getCreateTime());
            // The current message's createTime must be non-null, because parse would throw
            // NullPointerException, which the catch below does not handle.
            Date currentTime = sdf.parse(current.getCreateTime());

            // 计算时间差（毫秒）
            long timeDiff = currentTime.getTime() - prevTime.getTime();

            // 5 * 60 * 1000 = 300000 ms fits in an int. A negative difference, where the current
            // message is older than the previous one, is also below the limit and hides the
            // header.
            if (timeDiff < 5 * 60 * 1000) { // 5分钟内
                // 隐藏时间显示
                holder.getTimeText(holder).setVisibility(View.GONE);
            } else {
                // 显示时间
                holder.getTimeText(holder).setVisibility(View.VISIBLE);
                holder.getTimeText(holder).setText(DateUtils2.formatChatTime(current.getCreateTime(), true));
            }
        } catch (ParseException e) {
            // A string that does not match the pattern leaves the header as it was and only prints
            // the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Holder for received text. Both views are looked up once here, so binding does not search the
     * layout again.
     */
    private class ReceivedTextHolder extends MessageHolder {
        private final TextView contentText;
        private final ImageView avatarImage;

        public ReceivedTextHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text_view);
            avatarImage = itemView.findViewById(R.id.avatar); // 绑定头像视图
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }
    }

    /**
     * Holder for sent text, using the same view ids as the received one.
     */
    private class SentTextHolder extends MessageHolder {
        private final TextView contentText;
        private final ImageView avatarImage;

        public SentTextHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text_view);
            avatarImage = itemView.findViewById(R.id.avatar);
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }
    }

    /**
     * Share card holder; the room picture is found under id inner_img.
     */
    private class ReceivedShareHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final ImageView roomImage;
        private final TextView titleText;
        private final TextView contentText;

        public ReceivedShareHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            roomImage = itemView.findViewById(R.id.inner_img);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.content);
        }

        // 添加getter方法
        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getRoomImage() {
            return roomImage;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getContentText() {
            return contentText;
        }
    }

    /**
     * Sent share holder with the same ids as ReceivedShareHolder.
     */
    private class SentShareHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final ImageView roomImage;
        private final TextView titleText;
        private final TextView contentText;


        public SentShareHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            roomImage = itemView.findViewById(R.id.inner_img);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.content);
        }

        // Getter方法用于外部设置数据
        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getRoomImage() {
            return roomImage;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getContentText() {
            return contentText;
        }


    }

    /**
     * Diary holder. The same layout serves diaries and comments, and the binding code toggles
     * commentHintText and diaryImage between the two.
     */
    private class ReceivedDiaryHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final ImageView commentAvatar;
        private final TextView nameText;
        private final TextView actionText;
        private final TextView contentText;

        private final ImageView diaryImage;
        private final TextView commentHintText;

        public ReceivedDiaryHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            commentAvatar = itemView.findViewById(R.id.comment_avatar);
            nameText = itemView.findViewById(R.id.name);
            actionText = itemView.findViewById(R.id.action_text);
            contentText = itemView.findViewById(R.id.content);
            diaryImage = itemView.findViewById(R.id.diary_img);
            commentHintText = itemView.findViewById(R.id.comment_hint_text);
        }

        // Getter方法
        public TextView getActionText() {
            return actionText;
        }

        public TextView getCommentHintText() {
            return commentHintText;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getCommentAvatar() {
            return commentAvatar;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getDiaryImage() {
            return diaryImage;
        }
    }

    /**
     * Sent counterpart of ReceivedDiaryHolder, using identical view ids.
     */
    private class SentDiaryHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final ImageView commentAvatar;
        private final TextView nameText;
        private final TextView actionText;
        private final TextView contentText;

        private final ImageView diaryImage;
        private final TextView commentHintText;

        public SentDiaryHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            commentAvatar = itemView.findViewById(R.id.comment_avatar);
            nameText = itemView.findViewById(R.id.name);
            actionText = itemView.findViewById(R.id.action_text);
            contentText = itemView.findViewById(R.id.content);
            diaryImage = itemView.findViewById(R.id.diary_img);
            commentHintText = itemView.findViewById(R.id.comment_hint_text);
        }

        // Getter方法
        public TextView getActionText() {
            return actionText;
        }

        public TextView getCommentHintText() {
            return commentHintText;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getCommentAvatar() {
            return commentAvatar;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getDiaryImage() {
            return diaryImage;
        }
    }

    /**
     * Group card holder; typeText carries the group kind label and its background.
     */
    private class ReceivedGroupHolder extends MessageHolder {
        // 未绑定任何视图，始终为 null
        public LinearLayout cardLayout;

        private final ImageView avatarImage;
        private final TextView typeText;
        private final ImageView groupImage;
        private final TextView nameText;
        private final TextView contentText;

        public ReceivedGroupHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            typeText = itemView.findViewById(R.id.type_text);
            groupImage = itemView.findViewById(R.id.group_image);
            nameText = itemView.findViewById(R.id.name);
            contentText = itemView.findViewById(R.id.content);
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getGroupImage() {
            return groupImage;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getContentText() {
            return contentText;
        }

        public TextView getTypeText() {
            return typeText;
        }


    }

    /**
     * Sent group card holder with the same ids as ReceivedGroupHolder.
     */
    private class SentGroupHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final TextView typeText;
        private final ImageView groupImage;
        private final TextView nameText;
        private final TextView contentText;

        public SentGroupHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            typeText = itemView.findViewById(R.id.type_text);
            groupImage = itemView.findViewById(R.id.group_image);
            nameText = itemView.findViewById(R.id.name);
            contentText = itemView.findViewById(R.id.content);
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public ImageView getGroupImage() {
            return groupImage;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getContentText() {
            return contentText;
        }

        public TextView getTypeText() {
            return typeText;
        }

    }

    /**
     * Holder for system rows; adds the message_text view to the inherited time view.
     */
    private class SystemMessageHolder extends MessageHolder {
        private final TextView messageText;

        public SystemMessageHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
        }

        public TextView getMessageText() {
            return messageText;
        }
    }

    /**
     * Extends ViewHolder directly, so it has no time view and the recall case does not call
     * bindTime.
     */
    private class RecallMessageHolder extends RecyclerView.ViewHolder {
        public TextView recallText; // 将字段声明为 public

        public RecallMessageHolder(@NonNull View itemView) {
            super(itemView);
            recallText = itemView.findViewById(R.id.recall_text); // 绑定布局中的 TextView
        }
    }

    /**
     * Used for both image view types and for the footer. The picture is found under id diary_img,
     * and the binding code and onImageLongClick read contentImage directly.
     */
    private class ImageMessageHolder extends MessageHolder {
        private final ImageView avatarImage;
        private final ImageView contentImage;

        public ImageMessageHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatar);
            contentImage = itemView.findViewById(R.id.diary_img);
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }
    }

    /**
     * Static nested listener that holds the adapter explicitly. It reads the activity and user id
     * through the static accessors when tapped, so it uses the values current at tap time.
     */
    private static class JoinRoomFromShareClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage message;

        JoinRoomFromShareClick(MinorModeHost host, SocketMessage message) {
            this.host = host;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // contentId must be a decimal int; Integer.parseInt throws NumberFormatException
            // otherwise, null included. Errors from the join are shown as a long toast.
            new RoomJoiner()
                    .setContext(getActivity(host))
                    .setRoomId(Integer.parseInt(message.getContentId()))
                    .setUserId(getUserId(host))
                    .setUpdateRoomInfo(getActivity(host), true)
                    .setPrivateRoom(false)
                    .setOnError(msg -> {
                        Toast.makeText(getActivity(host), msg, Toast.LENGTH_LONG).show();
                        return null;
                    })
                    .startActivity();
        }
    }

    /**
     * Opens the sender's profile, passing fromUserId as a long extra named userId. Long.parseLong
     * throws on a non-numeric or null id.
     */
    private static class ReceivedShareProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage msg;

        ReceivedShareProfileClick(MinorModeHost host, SocketMessage msg) {
            this.host = host;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(msg.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Same room join as JoinRoomFromShareClick, attached to sent share cards.
     */
    private static class JoinRoomFromSentShareClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage message;

        JoinRoomFromSentShareClick(MinorModeHost host, SocketMessage message) {
            this.host = host;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            new RoomJoiner()
                    .setContext(getActivity(host))
                    .setRoomId(Integer.parseInt(message.getContentId()))
                    .setUserId(getUserId(host))
                    .setUpdateRoomInfo(getActivity(host), true)
                    .setPrivateRoom(false)
                    .setOnError(msg -> {
                        Toast.makeText(getActivity(host), msg, Toast.LENGTH_LONG).show();
                        return null;
                    })
                    .startActivity();
        }
    }

    /**
     * Same profile launch as ReceivedShareProfileClick, attached to sent share avatars.
     */
    private static class SentShareProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage msg;

        SentShareProfileClick(MinorModeHost host, SocketMessage msg) {
            this.host = host;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(msg.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Opens the diary detail screen with the id as an int extra named diaryId.
     */
    private static class OpenDiaryFromClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String diaryId;

        OpenDiaryFromClick(MinorModeHost host, String diaryId) {
            this.host = host;
            this.diaryId = diaryId;
        }

        @Override
        public void onClick(View v) {
            int id;
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text. So "123" opens diary 123, while "abc" or a null id returns
                // quietly.
                id = Integer.parseInt(diaryId);
            } catch (NumberFormatException e) {
                return;
            }

            Intent intent = new Intent(getActivity(host), DiaryDetailActivity.class);
            intent.putExtra("diaryId", id);
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Profile launch for sent-diary avatars, with the same parsing rule as the other profile
     * listeners.
     */
    private static class SentDiaryProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage message;

        SentDiaryProfileClick(MinorModeHost host, SocketMessage message) {
            this.host = host;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Profile launch for received-diary avatars.
     */
    private static class DiaryAuthorProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage message;

        DiaryAuthorProfileClick(MinorModeHost host, SocketMessage message) {
            this.host = host;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Same as OpenDiaryFromClick, bound to sent diary rows.
     */
    private static class OpenSentDiaryClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String diaryId;

        OpenSentDiaryClick(MinorModeHost host, String diaryId) {
            this.host = host;
            this.diaryId = diaryId;
        }

        @Override
        public void onClick(View v) {
            int id;
            try {
                id = Integer.parseInt(diaryId);
            } catch (NumberFormatException e) {
                return;
            }

            Intent intent = new Intent(getActivity(host), DiaryDetailActivity.class);
            intent.putExtra("diaryId", id);
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Tap handler for received normal-group cards.
     */
    private static class JoinNormalGroupClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String groupId;

        JoinNormalGroupClick(MinorModeHost host, String groupId) {
            this.host = host;
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            // A card for the group already open shows a toast and stops. The host's groupId field
            // must be non-null here.
            if (getGroupId(host).equals(groupId)) {
                Toast.makeText(getActivity(host), "您当前在该群中", Toast.LENGTH_LONG).show();
                return;
            }

            // The current user id is sent as text, so the default -1 becomes "-1".
            openGroupFrom(host, groupId, String.valueOf(getUserId(host)));
        }
    }

    /**
     * Same check as JoinNormalGroupClick, but continues to the Daka group lookup.
     */
    private static class JoinDakaGroupClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String groupId;

        JoinDakaGroupClick(MinorModeHost host, String groupId) {
            this.host = host;
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            if (getGroupId(host).equals(groupId)) {
                Toast.makeText(getActivity(host), "您当前在该群中", Toast.LENGTH_LONG).show();
                return;
            }

            openDakaGroupFrom(host, groupId, String.valueOf(getUserId(host)));
        }
    }

    /**
     * Profile launch for received group-card avatars.
     */
    private static class ReceivedGroupProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage message;

        ReceivedGroupProfileClick(MinorModeHost host, SocketMessage message) {
            this.host = host;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Asks the server for Daka group info and picks a screen from the reply.
     */
    private void openDakaGroup(String clockGroupId, String currentUserId) {
        ApiClient.getInstance().createService(GroupApi.class).getClockGroupInfo(clockGroupId, currentUserId)
                .enqueue(new Callback<DakaGroupDetailResponse>() {
                    @Override
                    public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                        Toast.makeText(getActivity(MinorModeHost.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                        // response.body() is null for non-2xx responses; those fall to the failure
                        // toast, like a non-zero code.
                        DakaGroupDetailResponse body = response.body();
                        // Only code 0 counts as success; any other code shows the failure toast.
                        if (body != null && body.getCode() == 0) {
                            DakaGroupDetailData data = body.getData();
                            // Null data or null group info shows nothing at all, not even a toast.
                            if (data != null) {
                                GroupInfo groupInfo = data.getGroupInfoVO();
                                if (groupInfo != null) {
                                    // isUsed 0 shows a toast saying the group has been dissolved,
                                    // 1 opens a screen, and any other value does nothing.
                                    if (groupInfo.getIsUsed() == 0) {
                                        Toast.makeText(getActivity(MinorModeHost.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                                    } else if (groupInfo.getIsUsed() == 1) {
                                        // Members go to GroupMemActivityKt with isDaka true, and
                                        // non-members go to DakaGroupGuestActivity. Both receive
                                        // the group id as a String extra.
                                        if (groupInfo.isMember()) {
                                            Intent intent = new Intent(getActivity(MinorModeHost.this), GroupMemActivityKt.class);
                                            intent.putExtra("isDaka", true);
                                            intent.putExtra("groupId", clockGroupId);
                                            getActivity(MinorModeHost.this).startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(MinorModeHost.this), DakaGroupGuestActivity.class);
                                            intent.putExtra("groupId", clockGroupId);
                                            getActivity(MinorModeHost.this).startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(MinorModeHost.this), "获取群组资料失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Normal-group counterpart of openDakaGroup. It calls the group info endpoint and sends
     * non-members to DiscussGroupGuestActivity.
     */
    private void openGroup(String groupId, String currentUserId) {
        ApiClient.getInstance().createService(GroupApi.class).getGroupInfo(groupId, currentUserId)
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                        Toast.makeText(getActivity(MinorModeHost.this), "获取群信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                        GroupInfoResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            GroupInfo groupInfoVO = body.getData();
                            if (groupInfoVO != null) {
                                if (groupInfoVO.getIsUsed() == 0) {
                                    Toast.makeText(getActivity(MinorModeHost.this), "该群已被解散！", Toast.LENGTH_LONG).show();
                                } else if (groupInfoVO.getIsUsed() == 1) {
                                    // The member launch here omits the isDaka extra that
                                    // openDakaGroup sets.
                                    if (groupInfoVO.isMember()) {
                                        Intent intent = new Intent(getActivity(MinorModeHost.this), GroupMemActivityKt.class);
                                        intent.putExtra("groupId", groupId);
                                        getActivity(MinorModeHost.this).startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(MinorModeHost.this), DiscussGroupGuestActivity.class);
                                        intent.putExtra("groupId", groupId);
                                        getActivity(MinorModeHost.this).startActivity(intent);
                                    }
                                }
                                // Any non-null group info ends here, including isUsed values other
                                // than 0 and 1, which show nothing. A null body, a non-zero code
                                // or null data falls through to the failure toast below.
                                return;
                            }
                        }
                        Toast.makeText(getActivity(MinorModeHost.this), "获取群信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 文本消息事件
    private boolean onTextLongClick(SocketMessage message, int position, View view) {
        // Returns true only when a listener took the event; with no listener the long-press is
        // left unconsumed.
        if (messageActionListener != null) {
            messageActionListener.onMessageAction(view, message, position, true);
            return true;
        }
        return false;
    }


    // 发送的文本消息事件
    private boolean onCardLongClick(SocketMessage message, int position, View view) {
        // Same as onTextLongClick but reports self as false; used for sent text.
        if (messageActionListener != null) {
            messageActionListener.onMessageAction(view, message, position, false);
            return true;
        }
        return false;
    }

    // 分享卡片事件
    private boolean onDiaryLongClick(SocketMessage message, int position, View view) {
        // Used for received share content; reports self as true.
        if (messageActionListener != null) {
            messageActionListener.onMessageAction(view, message, position, true);
            return true;
        }
        return false;
    }

    // 群卡片事件
    private boolean onGroupCardLongClick(ReceivedGroupHolder holder, SocketMessage message, int position, View view) {
        // The anchor passed is the pressed view.
        if (messageActionListener != null) {
            // Passes the pressed view as the anchor and reports self as true.
            messageActionListener.onMessageAction(view, message, position, true);
            return true;
        }
        return false;
    }

    // 图片消息事件
    private boolean onImageLongClick(int type, ImageMessageHolder holder, SocketMessage message, int position, View view) {
        if (messageActionListener != null) {
            // View type 10 reports self as true, and 11 reports false.
            boolean self = type == 10;
            // The anchor is the image view itself, which is also the view that was long-pressed.
            messageActionListener.onMessageAction(holder.contentImage, message, position, self);
        }
        // The long-press is consumed whether or not a listener exists.
        return true;
    }

    // 群卡片头像事件
    private boolean onTitleLongClick(SocketMessageExtras extras, SocketMessage message, View view) {
        // A message without extras reports nothing. fromUserId must be numeric whenever a user
        // listener is set. The three helpers below follow the same rule.
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        // Returning true consumes the long-press even when nothing was reported.
        return true;
    }

    // 文本消息头像事件
    private boolean onNameLongClick(SocketMessageExtras extras, SocketMessage message, View view) {
        // Used for sent-text avatars.
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    // 头像事件
    private boolean onAvatarLongClick(SocketMessageExtras extras, SocketMessage message, View view) {
        // Used for sent-diary avatars.
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    // 分享卡片发送者头像长按
    private boolean onSenderLongClick(SocketMessageExtras extras, SocketMessage message, View view) {
        // Used for sent share-card avatars.
        if (userClickListener != null && extras != null) {
            userClickListener.onUserClick(extras.getFromName(), Long.parseLong(message.getFromUserId()));
        }
        return true;
    }

    private void onImageClick(String imageUrl, View v) {
        // Shows a single image through ImagePreviewHelper.
        ImagePreviewHelper.showImage(activity, imageUrl);
    }

    private void onImagePreview(String currentImageUrl, View view) {
        // indexOf compares with equals, so the tapped URL must match an entry character for
        // character, and imageUrls must be non-null.
        int index = imageUrls.indexOf(currentImageUrl);
        // A URL missing from the list yields -1, which is replaced by 0, so the preview opens at
        // the first image.
        if (index < 0) index = 0; // 防止 -1 问题
        Log.e("00000000000", "" + index);
        Log.e("11111111111", "" + currentImageUrl);

        // Shows the whole list starting at the computed index; tapping the third URL of a
        // five-item list opens at index 2.
        ImagePreviewHelper.INSTANCE.showImageList(activity, imageUrls, index);
    }


    // 通过委托方法简单传递 host，避免内部类中对外部类对象的非法访问
    private static Activity getActivity(MinorModeHost host) {
        // These static accessors let the static listener classes read the adapter's private state
        // through an explicit host reference.
        return host.activity;
    }

    /**
     * Returns the value set by setGroupId, which is null if it was never called.
     */
    private static String getGroupId(MinorModeHost host) {
        return host.groupId;
    }

    /**
     * Forwards to the instance method, with the user id passed as a string.
     */
    private static void openGroupFrom(MinorModeHost host, String groupId, String userId) {
        host.openGroup(groupId, userId);
    }

    /**
     * Callers pass the current user id string as the third argument, and it becomes
     * openDakaGroup's second argument.
     */
    private static void openDakaGroupFrom(MinorModeHost host, String groupId, String clockGroupId) {
        host.openDakaGroup(groupId, clockGroupId);
    }

    /**
     * Read when a listener fires rather than when it was created.
     */
    private static long getUserId(MinorModeHost host) {
        return host.currentUserId;
    }

    /**
     * Profile launch for image-row avatars; fromUserId must parse as a long.
     */
    private void openPersonalInfo(SocketMessage message, View v) {
        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
        // 将 String 类型的 userId 转换为 long 类型
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        activity.startActivity(intent);
    }
    /**
     * Profile launch for received-text avatars.
     */
    private static class ReceivedTextProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage msg;

        ReceivedTextProfileClick(MinorModeHost host, SocketMessage msg) {
            this.host = host;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(msg.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Profile launch for sent-text avatars.
     */
    private static class SentTextProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage msg;

        SentTextProfileClick(MinorModeHost host, SocketMessage msg) {
            this.host = host;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(msg.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }
    /**
     * Profile launch for sent group-card avatars.
     */
    private static class SentGroupProfileClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final SocketMessage msg;

        SentGroupProfileClick(MinorModeHost host, SocketMessage msg) {
            this.host = host;
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(host), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", Long.parseLong(msg.getFromUserId()));
            getActivity(host).startActivity(intent);
        }
    }

    /**
     * Sent-card version of JoinNormalGroupClick: the same same-group check, then the normal group
     * lookup.
     */
    private static class JoinSentNormalGroupClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String groupId;

        JoinSentNormalGroupClick(MinorModeHost host, String groupId) {
            this.host = host;
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            if (getGroupId(host).equals(groupId)) {
                Toast.makeText(getActivity(host), "您当前在该群中", Toast.LENGTH_LONG).show();
                return;
            }

            openGroupFrom(host, groupId, String.valueOf(getUserId(host)));
        }
    }

    /**
     * Sent-card version of JoinDakaGroupClick: the same same-group check, then the Daka group
     * lookup.
     */
    private static class JoinSentDakaGroupClick implements View.OnClickListener {
        private final MinorModeHost host;
        private final String groupId;

        JoinSentDakaGroupClick(MinorModeHost host, String groupId) {
            this.host = host;
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            if (getGroupId(host).equals(groupId)) {
                Toast.makeText(getActivity(host), "您当前在该群中", Toast.LENGTH_LONG).show();
                return;
            }

            openDakaGroupFrom(host, groupId, String.valueOf(getUserId(host)));
        }
    }
}
