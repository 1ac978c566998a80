/*
 * Renders a chat conversation in a RecyclerView, with one row per SocketMessage in the shared
 * messages list plus one footer row at the end. getItemViewType maps each message's type string,
 * content type and direction to a numeric view type. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it, sets the time label through bindTimeLabel and
 * wires clicks and long presses. Clicks go to separate listener classes that call back into this
 * adapter's activity, currentUserId, startRoom and group-loading methods. Long presses are
 * reported to the optional MessageActionListener, and currentUserId is read from preferences when
 * the adapter is attached.
 */
package message.adapter;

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
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import app.api2.ContactDetector;
import app.api2.DateUtils2;
import app.preview.ImagePreviewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天适配器
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the owner makes appear here once the adapter is
     * notified; the item count is always its size plus one for the footer.
     */
    public List<SocketMessage> messages;
    /**
     * Context for inflating, Glide loads, resources, Toasts and every startActivity call,
     * including the calls made by the click listener classes that read this field.
     */
    public Activity activity;
    /**
     * Must be set through setImageUrls before any image is tapped, because previewImage calls
     * indexOf on it; a tapped URL missing from the list opens the preview at index 0.
     */
    public List<String> imageUrls; // 图片URL列表，用于图片预览
    /**
     * Filled in onAttachedToRecyclerView, and -1 when preferences hold no id; it is compared as a
     * decimal string with sender ids for recall rows and passed to the group and room loaders.
     */
    public long currentUserId; // 当前用户ID
    /**
     * May stay null, in which case every long press except one on an image returns false and is
     * not consumed.
     */
    public MessageActionListener actionListener; // 消息操作监听器（如撤回）
    
    /**
     * Receives the view to anchor on, the message, its adapter position at bind time, and whether
     * the adapter treats the message as the user's own.
     */
    public interface MessageActionListener {
        void onMessageAction(View anchor, SocketMessage message, int position, boolean isSelf);
    }
    
    /**
     * The long-press lambdas read this field when pressed, not when bound, so a listener set later
     * still applies to rows already on screen.
     */
    public void setActionListener(MessageActionListener listener) {
        this.actionListener = listener;
    }


    /**
     * Keeps references to the given list and activity; currentUserId and imageUrls are set later,
     * by attachment and by setImageUrls.
     */
    public ChatAdapter(List<SocketMessage> chatMessages, Activity activity) {
        this.messages = chatMessages;
        this.activity = activity;
        
    }

    /**
     * 打开用户个人信息页面
     */
    private void openUserProfile(SocketMessage message, View view) {
        // The sender id must be a numeric string, because Long.parseLong throws
        // NumberFormatException otherwise; for example, "123" opens the profile with userId 123L.
        Intent intent = new Intent(activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", Long.parseLong(message.getFromUserId()));
        activity.startActivity(intent);
    }

    /**
     * 显示错误提示
     */
    private kotlin.Unit showError(String msg) {
        // Its String-to-kotlin.Unit shape lets startRoom pass it as the RoomJoiner error callback;
        // all it does is show the message as a long Toast.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        return null;
    }

    /**
     * Inflates one layout per view type from getItemViewType, always with attachToRoot false so
     * that RecyclerView adds the view itself. A view type outside the listed cases leaves holder
     * null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case -1:  // 列表末尾的占位项
                View footerView = inflater.inflate(com.sy.westudy.R.layout.item_chat_footer, parent, false);
                // The footer reuses ImageHolder on its own layout, and onBindViewHolder returns
                // before touching it.
                holder = new ImageHolder(footerView);
                break;
            case 9:  // 自己发送的图片消息
                View rightImageView = inflater.inflate(com.sy.westudy.R.layout.item_chat_image_right, parent, false);
                holder = new ImageHolder(rightImageView);
                break;
            case 10:  // 接收的图片消息
                View leftImageView = inflater.inflate(com.sy.westudy.R.layout.item_chat_image_left, parent, false);
                holder = new ImageHolder(leftImageView);
                break;
            case 1:  // 自己发送的文本消息
                // Direction 1 maps to view type 1 and this left layout, and direction 2 maps to
                // view type 2 and the right layout.
                View leftTextView = inflater.inflate(com.sy.westudy.R.layout.item_chat_text_left, parent, false);
                holder = new LeftTextHolder(leftTextView);
                break;
            case 2:  // 接收的文本消息
                View rightTextView = inflater.inflate(com.sy.westudy.R.layout.item_chat_text_right, parent, false);
                holder = new RightTextHolder(rightTextView);
                break;
            case 3:  // 自己发送的分享消息（房间/自习室）
                View leftShareView = inflater.inflate(com.sy.westudy.R.layout.item_chat_share_left, parent, false);
                holder = new LeftShareHolder(leftShareView);
                break;
            case 4:  // 接收的分享消息（房间/自习室）
                View rightShareView = inflater.inflate(com.sy.westudy.R.layout.item_chat_share_right, parent, false);
                holder = new RightShareHolder(rightShareView);
                break;
            case 5:  // 自己发送的日记消息（日记/评论）
                View leftDiaryView = inflater.inflate(com.sy.westudy.R.layout.item_chat_diary_left, parent, false);
                holder = new LeftDiaryHolder(leftDiaryView);
                break;
            case 6:  // 接收的日记消息（日记/评论）
                View rightDiaryView = inflater.inflate(com.sy.westudy.R.layout.item_chat_diary_right, parent, false);
                holder = new RightDiaryHolder(rightDiaryView);
                break;
            case 7:  // 自己发送的群组消息（普通群/打卡群）
                View leftGroupView = inflater.inflate(com.sy.westudy.R.layout.item_chat_group_left, parent, false);
                holder = new LeftGroupHolder(leftGroupView);
                break;
            case 8:  // 接收的群组消息（普通群/打卡群）
                View rightGroupView = inflater.inflate(com.sy.westudy.R.layout.item_chat_group_right, parent, false);
                holder = new RightGroupHolder(rightGroupView);
                break;
            case 11:  // 撤回消息
                View recallView = inflater.inflate(com.sy.westudy.R.layout.item_chat_recall, parent, false);
                holder = new RecallHolder(recallView);
                break;
        }
        return holder;
    }

    /**
     * One extra row after the messages is the footer. With 3 messages the count is 4 and position
     * 3 has view type -1; an empty list still yields 1.
     */
    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    /**
     * Picks the layout from the type string and the direction, where direction 1 selects the first
     * number of each pair (7, 5, 3, 9) and any other direction the second. Plain text and unknown
     * types return the direction itself, so the direction must be 1 or 2 to match a text holder.
     */
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, because messages.get(messages.size()) would be out of
        // range.
        if (position 	== messages.size()) {
            return -1;
        }
        SocketMessage socketMessage = messages.get(position);
        int viewType;
        // getType() must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (socketMessage.getType()) {
            case "103":  // 群组消息（普通群/打卡群）
                // Throughout, direction 1 is treated as the user's own message: 7 is own and 8 is
                // received.
                if (socketMessage.getMessageDirection() == 1) {
                    viewType = 7;  // 自己发送的群组消息
                } else {
                    viewType = 8;  // 接收的群组消息
                }
                break;
            case "105":
            case "116":
                // 日记/评论消息
                if (socketMessage.getMessageDirection() == 1) {
                    viewType = 5;  // 自己发送的日记消息
                } else {
                    viewType = 6;  // 接收的日记消息
                }
                break;
            case "104":
                // 分享消息（房间/自习室）
                if (socketMessage.getMessageDirection() == 1) {
                    viewType = 3;  // 自己发送的分享消息
                } else {
                    viewType = 4;  // 接收的分享消息
                }
                break;
            // Only a contentType of "3" or "4" marks an image; any other value, including null,
            // falls back to a text row.
            case "100":
                // 文本或图片消息
                String contentType = socketMessage.getContentType();
                // 判断是否为图片消息（contentType为"3"或"4"）
                if ("3".equals(contentType) || "4".equals(contentType)) {
                    if (socketMessage.getMessageDirection() == 1) {
                        viewType = 9;  // 自己发送的图片消息
                    } else {
                        viewType = 10; // 接收的图片消息
                    }
                } else {
                    // 普通文本消息
                    viewType = socketMessage.getMessageDirection();
                }
                break;
            // Recall rows ignore direction; onBindViewHolder decides between own and other by
            // comparing the sender id with currentUserId.
            case "110":  // 撤回消息
                viewType = 11;
                break;
            default:
                viewType = socketMessage.getMessageDirection();
                break;
        }
        return viewType;
    }

    /**
     * Runs when the adapter is set on a RecyclerView, before rows are bound, so bind and click
     * code can rely on currentUserId; a missing key gives -1.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // 使用SharedPreUtil获取SharedPreferences
        currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    /**
     * Recomputes the view type rather than checking the holder class, so each cast depends on
     * getItemViewType returning the same type as when the holder was created. Listeners are
     * reassigned on every bind and replace those left on a recycled row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // 最后一个位置不处理
        if (viewType == -1) {
            return;
        }

        // Position is below messages.size() here, since the footer position has already returned.
        SocketMessage socketMessage = messages.get(position);
        switch (viewType) {
            case 1: // 自己发送的文本消息
                // Text row: links in the text are colored and made tappable by bindLinkedText, and
                // the row view and raw text go to ContactDetector.showContactWarning. An avatar
                // tap opens the sender's profile, and a long press on the text reports isSelf true
                // with the position at bind time.
                LeftTextHolder leftTextHolder = (LeftTextHolder) holder;
                // bindTimeLabel runs first for every holder except recall rows, which have no time
                // label.
                bindTimeLabel(leftTextHolder, socketMessage,position);

                // 设置消息内容（支持URL跳转）
                bindLinkedText(leftTextHolder.messageText, socketMessage.getMessage());

                // 检测联系方式并显示警告
                ContactDetector.showContactWarning(holder.itemView, socketMessage.getMessage());

                // 使用Glide加载头像
                SocketMessageExtras extras = socketMessage.getExtras();
                if (extras != null) {
                    Glide.with(activity).load(extras.getFromAvatar()).into(leftTextHolder.avatarImage);
                }

                // 设置头像点击事件 - 跳转到用户个人信息页面
                leftTextHolder.avatarImage.setOnClickListener(new TextProfileClickListener(this, socketMessage));

                // 设置长按事件（在消息内容上）
                leftTextHolder.messageText.setOnLongClickListener(v -> onSelfLongPress(socketMessage, position, v));
                break;

            case 2: // 接收的文本消息
                // Same steps as case 1, but the avatar uses SharedTextProfileClickListener and a
                // long press reports isSelf false.
                RightTextHolder rightTextHolder = (RightTextHolder) holder;
                bindTimeLabel(rightTextHolder, socketMessage,position);

                // 设置消息内容（支持URL跳转）
                bindLinkedText(rightTextHolder.messageText, socketMessage.getMessage());

                // 检测联系方式并显示警告
                ContactDetector.showContactWarning(holder.itemView, socketMessage.getMessage());

                // 使用Glide加载头像
                SocketMessageExtras extras2 = socketMessage.getExtras();
                if (extras2 != null) {
                    Glide.with(activity).load(extras2.getFromAvatar()).into(rightTextHolder.avatarImage);
                }

                // 设置头像点击事件 - 跳转到用户个人信息页面
                rightTextHolder.avatarImage.setOnClickListener(new SharedTextProfileClickListener(this, socketMessage));

                // 设置长按事件（在消息内容上）
                rightTextHolder.messageText.setOnLongClickListener(v -> onOtherLongPress(socketMessage, position, v));
                break;

            case 3: // 自己发送的分享消息
                // A tap on the whole row joins the shared room through RoomJoinClickListener,
                // which uses the message's contentId as the room id. A long press works on the
                // content text only and goes through onDefaultLongPress, which reports isSelf
                // true. Title, content and both images are set only when extras exist.
                LeftShareHolder leftShareHolder = (LeftShareHolder) holder;
                bindTimeLabel(leftShareHolder, socketMessage,position);

                // 使用Glide加载发送者头像
                SocketMessageExtras extras3 = socketMessage.getExtras();
                if (extras3 != null) {
                    Glide.with(activity).load(extras3.getFromAvatar()).into(leftShareHolder.avatarImage);
                    Glide.with(activity).load(extras3.getRoomAvatar()).into(leftShareHolder.roomImage);
                    leftShareHolder.titleText.setText(extras3.getTitle());
                    leftShareHolder.contentText.setText(extras3.getContent());
                }

                // 设置点击事件（跳转到房间/自习室详情）
                leftShareHolder.itemView.setOnClickListener(new RoomJoinClickListener(this, socketMessage));

                // 设置发送者头像点击事件 - 跳转到用户个人信息页面
                leftShareHolder.avatarImage.setOnClickListener(new ShareProfileClickListener(this, socketMessage));

                // 设置长按事件（在内容文本上）
                leftShareHolder.contentText.setOnLongClickListener(v -> onDefaultLongPress(socketMessage, position, v));
                break;

            case 4: // 接收的分享消息
                // Unlike case 3 there is no long-press handler; the row tap uses
                // ShareRoomClickListener, which also parses contentId as the room id.
                RightShareHolder rightShareHolder = (RightShareHolder) holder;
                bindTimeLabel(rightShareHolder, socketMessage,position);

                // 使用Glide加载发送者头像
                SocketMessageExtras extras4 = socketMessage.getExtras();
                if (extras4 != null) {
                    Glide.with(activity).load(extras4.getFromAvatar()).into(rightShareHolder.avatarImage);
                    Glide.with(activity).load(extras4.getRoomAvatar()).into(rightShareHolder.roomImage);
                    rightShareHolder.titleText.setText(extras4.getTitle());
                    rightShareHolder.contentText.setText(extras4.getContent());
                }

                // 设置点击事件（跳转到房间/自习室详情）
                rightShareHolder.itemView.setOnClickListener(new ShareRoomClickListener(this, socketMessage));

                // 设置发送者头像点击事件 - 跳转到用户个人信息页面
                rightShareHolder.avatarImage.setOnClickListener(new ReceivedShareProfileClickListener(this, socketMessage));
                break;

            case 5: // 自己发送的日记消息
                // contentId is the diary id for both 105 and 116 messages; DiaryClickListener
                // parses it on tap and does nothing if it is not numeric.
                LeftDiaryHolder leftDiaryHolder = (LeftDiaryHolder) holder;
                bindTimeLabel(leftDiaryHolder, socketMessage,position);

                // 保存日记ID到变量(用于点击跳转)
                String diaryId = socketMessage.getContentId();

                // 判断消息类型:105(日记动态) 或 116(评论)
                String msgType = socketMessage.getType();
                // The two subtypes read extras differently. For 105, diaryContent is the diary
                // text and diaryImg an optional image; for 116, content is the diary text,
                // diaryContent is the comment, and the image is always hidden.
                if ("105".equals(msgType)) {
                    // 日记动态通知
                    leftDiaryHolder.actionText.setText("的学习动态");
                    // commentText visibility is set on both branches, so a holder reused between
                    // 105 and 116 rows shows the right state.
                    leftDiaryHolder.commentText.setVisibility(View.GONE);

                    // 使用Glide加载图片 - 从extras中获取
                    SocketMessageExtras extras5 = socketMessage.getExtras();
                    if (extras5 != null) {
                        // fromAvatar作为消息头像
                        Glide.with(activity).load(extras5.getFromAvatar()).into(leftDiaryHolder.avatarImage);
                        // avatar作为日记作者头像
                        Glide.with(activity).load(extras5.getAvatar()).into(leftDiaryHolder.senderAvatar);
                        // name作为日记作者名称
                        leftDiaryHolder.senderName.setText(extras5.getName());
                        // diaryContent作为日记内容
                        leftDiaryHolder.diaryContent.setText(extras5.getDiaryContent());

                        // 使用Glide加载图片 - diaryImg字段
                        if (TextUtils.isEmpty(extras5.getDiaryImg())) {
                            // TextUtils.isEmpty covers both null and "", so either one hides the
                            // image.
                            leftDiaryHolder.diaryImage.setVisibility(View.GONE);
                        } else {
                            leftDiaryHolder.diaryImage.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(extras5.getDiaryImg()).into(leftDiaryHolder.diaryImage);
                        }
                    }
                } else {
                    // 评论通知(类型116)
                    leftDiaryHolder.actionText.setText("的评论");
                    // Shown first, then hidden again below if extras carry an empty comment;
                    // without extras it stays visible.
                    leftDiaryHolder.commentText.setVisibility(View.VISIBLE);

                    SocketMessageExtras extras5 = socketMessage.getExtras();
                    if (extras5 != null) {
                        // fromAvatar作为消息头像
                        Glide.with(activity).load(extras5.getFromAvatar()).into(leftDiaryHolder.avatarImage);
                        // avatar作为日记作者头像
                        Glide.with(activity).load(extras5.getAvatar()).into(leftDiaryHolder.senderAvatar);
                        // name作为日记作者名称
                        leftDiaryHolder.senderName.setText(extras5.getName());
                        // content作为日记原文内容
                        leftDiaryHolder.diaryContent.setText(extras5.getContent());

                        // diaryContent作为评论内容
                        if (TextUtils.isEmpty(extras5.getDiaryContent())) {
                            leftDiaryHolder.commentText.setVisibility(View.GONE);
                        } else {
                            leftDiaryHolder.commentText.setVisibility(View.VISIBLE);
                            leftDiaryHolder.commentText.setText(extras5.getDiaryContent());
                        }
                    }

                    // 隐藏图片
                    leftDiaryHolder.diaryImage.setVisibility(View.GONE);
                }

                // 设置点击事件(跳转到日记详情)
                leftDiaryHolder.itemView.setOnClickListener(new DiaryClickListener(this, diaryId));

                // 设置头像点击事件 - 跳转到用户个人信息页面
                leftDiaryHolder.avatarImage.setOnClickListener(new DiaryProfileClickListener(this, socketMessage));
                break;

            case 6: // 接收的日记消息
                // Mirrors case 5 field for field; only the listener classes differ
                // (ReceivedDiaryClickListener and SenderProfileClickListener).
                RightDiaryHolder rightDiaryHolder = (RightDiaryHolder) holder;
                bindTimeLabel(rightDiaryHolder, socketMessage,position);

                // 保存日记ID到变量(用于点击跳转)
                String diaryId6 = socketMessage.getContentId();

                // 判断消息类型:105(日记动态) 或 116(评论)
                String msgType6 = socketMessage.getType();
                if ("105".equals(msgType6)) {
                    // 日记动态通知
                    rightDiaryHolder.actionText.setText("的学习动态");
                    rightDiaryHolder.commentText.setVisibility(View.GONE);

                    // 使用Glide加载图片 - 从extras中获取
                    SocketMessageExtras extras6 = socketMessage.getExtras();
                    if (extras6 != null) {
                        // fromAvatar作为消息头像
                        Glide.with(activity).load(extras6.getFromAvatar()).into(rightDiaryHolder.avatarImage);
                        // avatar作为日记作者头像
                        Glide.with(activity).load(extras6.getAvatar()).into(rightDiaryHolder.senderAvatar);
                        // name作为日记作者名称
                        rightDiaryHolder.senderName.setText(extras6.getName());
                        // diaryContent作为日记内容
                        rightDiaryHolder.diaryContent.setText(extras6.getDiaryContent());

                        // 使用Glide加载图片 - diaryImg字段
                        if (TextUtils.isEmpty(extras6.getDiaryImg())) {
                            rightDiaryHolder.diaryImage.setVisibility(View.GONE);
                        } else {
                            rightDiaryHolder.diaryImage.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(extras6.getDiaryImg()).into(rightDiaryHolder.diaryImage);
                        }
                    }
                } else {
                    // 评论通知(类型116)
                    rightDiaryHolder.actionText.setText("的评论");
                    rightDiaryHolder.commentText.setVisibility(View.VISIBLE);

                    SocketMessageExtras extras6 = socketMessage.getExtras();
                    if (extras6 != null) {
                        // fromAvatar作为消息头像
                        Glide.with(activity).load(extras6.getFromAvatar()).into(rightDiaryHolder.avatarImage);
                        // avatar作为日记作者头像
                        Glide.with(activity).load(extras6.getAvatar()).into(rightDiaryHolder.senderAvatar);
                        // name作为日记作者名称
                        rightDiaryHolder.senderName.setText(extras6.getName());
                        // content作为日记原文内容
                        rightDiaryHolder.diaryContent.setText(extras6.getContent());

                        // diaryContent作为评论内容
                        if (TextUtils.isEmpty(extras6.getDiaryContent())) {
                            rightDiaryHolder.commentText.setVisibility(View.GONE);
                        } else {
                            rightDiaryHolder.commentText.setVisibility(View.VISIBLE);
                            rightDiaryHolder.commentText.setText(extras6.getDiaryContent());
                        }
                    }

                    // 隐藏图片
                    rightDiaryHolder.diaryImage.setVisibility(View.GONE);
                }

                // 设置点击事件(跳转到日记详情)
                rightDiaryHolder.itemView.setOnClickListener(new ReceivedDiaryClickListener(this, diaryId6));

                // 设置头像点击事件 - 跳转到用户个人信息页面
                rightDiaryHolder.avatarImage.setOnClickListener(new SenderProfileClickListener(this, socketMessage));
                break;

            case 7: // 自己发送的群组消息（普通群/打卡群）
                // The group kind in extras chooses both the tag and the tap action. groupType 1
                // shows "普通群" and loads through loadGroupInfo; any other value shows "打卡群" and
                // loads through loadDakaGroupDetail, with contentId as the group id. Without
                // extras no row tap is set. The long press anchors on tagContainer, not on the
                // pressed row.
                LeftGroupHolder leftGroupHolder = (LeftGroupHolder) holder;
                bindTimeLabel(leftGroupHolder, socketMessage,position);

                // 使用Glide加载头像
                SocketMessageExtras extras7l = socketMessage.getExtras();
                String groupId7l = socketMessage.getContentId(); // 保存群组ID
                if (extras7l != null) {
                    Glide.with(activity).load(extras7l.getFromAvatar()).into(leftGroupHolder.avatarImage);
                    Glide.with(activity).load(extras7l.getAvatar()).into(leftGroupHolder.groupIcon);
                    leftGroupHolder.groupName.setText(extras7l.getName());
                    leftGroupHolder.groupContent.setText(extras7l.getContent());

                    // 根据类型设置群标签并添加点击事件
                    if (extras7l.getGroupType() == 1) {
                        leftGroupHolder.groupTypeText.setText("普通群");
                        leftGroupHolder.groupTypeText.setBackgroundResource(com.sy.westudy.R.drawable.live_room_owner_bg_shape);
                        // 点击群卡片 - 获取群信息并跳转
                        leftGroupHolder.itemView.setOnClickListener(new PublicGroupClickListener(this, groupId7l));
                    } else {
                        leftGroupHolder.groupTypeText.setText("打卡群");
                        leftGroupHolder.groupTypeText.setBackgroundResource(com.sy.westudy.R.drawable.daka_group_base_flag_bg);
                        // 点击群卡片 - 获取打卡群资料并跳转
                        leftGroupHolder.itemView.setOnClickListener(new DakaGroupClickListener(this, groupId7l));
                    }
                }

                // 设置分享者头像点击事件 - 跳转到用户个人信息页面
                leftGroupHolder.avatarImage.setOnClickListener(new GroupProfileClickListener(this, socketMessage));

                // 设置长按事件
                leftGroupHolder.itemView.setOnLongClickListener(v -> onGroupLongPress(leftGroupHolder, socketMessage, position, v));
                break;

            case 8: // 接收的群组消息（普通群/打卡群）
                // Mirrors case 7 with the Received* listener classes, and its long press reports
                // isSelf false.
                RightGroupHolder rightGroupHolder = (RightGroupHolder) holder;
                bindTimeLabel(rightGroupHolder, socketMessage,position);

                // 使用Glide加载头像
                SocketMessageExtras extras8r = socketMessage.getExtras();
                String groupId8r = socketMessage.getContentId(); // 保存群组ID
                if (extras8r != null) {
                    Glide.with(activity).load(extras8r.getFromAvatar()).into(rightGroupHolder.avatarImage);
                    Glide.with(activity).load(extras8r.getAvatar()).into(rightGroupHolder.groupIcon);
                    rightGroupHolder.groupName.setText(extras8r.getName());
                    rightGroupHolder.groupContent.setText(extras8r.getContent());

                    // 根据类型设置群标签并添加点击事件
                    if (extras8r.getGroupType() == 1) {
                        rightGroupHolder.groupTypeText.setText("普通群");
                        rightGroupHolder.groupTypeText.setBackgroundResource(com.sy.westudy.R.drawable.live_room_owner_bg_shape);
                        // 点击群卡片 - 获取群信息并跳转
                        rightGroupHolder.itemView.setOnClickListener(new ReceivedGroupClickListener(this, groupId8r));
                    } else {
                        rightGroupHolder.groupTypeText.setText("打卡群");
                        rightGroupHolder.groupTypeText.setBackgroundResource(com.sy.westudy.R.drawable.daka_group_base_flag_bg);
                        // 点击群卡片 - 获取打卡群资料并跳转
                        rightGroupHolder.itemView.setOnClickListener(new ReceivedDakaGroupClickListener(this, groupId8r));
                    }
                }

                // 设置分享者头像点击事件 - 跳转到用户个人信息页面
                rightGroupHolder.avatarImage.setOnClickListener(new ReceivedProfileClickListener(this, socketMessage));

                // 设置长按事件
                rightGroupHolder.itemView.setOnLongClickListener(v -> onReceivedGroupLongPress(rightGroupHolder, socketMessage, position, v));
                break;

            case 9:  // 自己发送的图片消息
            case 10: // 接收的图片消息
                // Own and received image rows share this branch; viewType is passed to
                // onImageLongPress, so 9 reports isSelf true and 10 reports false.
                ImageHolder imageHolder = (ImageHolder) holder;
                bindTimeLabel(imageHolder, socketMessage,position);

                // 加载图片
                SocketMessageExtras imageExtras = socketMessage.getExtras();
                String imageUrl = null;
                if (imageExtras != null) {
                    // 从extras获取图片URL（可能是String或List）
                    Object imageObj = imageExtras.getMessageImageUrls();
                    // getMessageImageUrls may hold one URL string or a list. For a list only the
                    // first element is used, and it must be a String or the cast throws
                    // ClassCastException; for example, ["a.jpg","b.jpg"] shows a.jpg.
                    if (imageObj instanceof String) {
                        imageUrl = (String) imageObj;
                    } else if (imageObj instanceof List) {
                        List<?> list = (List<?>) imageObj;
                        if (!list.isEmpty()) {
                            imageUrl = (String) list.get(0);
                        }
                    }
                }

                // Without a URL the bind stops here, after the time label, and neither the avatar
                // nor any click handler is set for this row.
                if (imageUrl == null) {
                    return;
                }

                // 加载头像
                if (imageExtras != null) {
                    String avatarUrl = imageExtras.getFromAvatar();
                    Glide.with(activity).load(avatarUrl).into(imageHolder.avatarImage);
                }

                // 直接加载原图
                Glide.with(activity).load(imageUrl).into(imageHolder.contentImage);
                // 按120x160dp的尺寸和4dp圆角重新加载图片
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .sizeMultiplier(0.5f)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .centerCrop();
                // This request targets the same ImageView, so Glide replaces the plain load above
                // with it: a disk-cached bitmap, center-cropped with corners rounded by 4dp and no
                // margin. sizeMultiplier halves the override, so on a density-3 screen the
                // 360x480px target becomes 180x240px with a 12px radius.
                Glide.with(activity).asBitmap()
                        .load(imageUrl)
                        .apply(requestOptions)
                        .override(dpToPx(120), dpToPx(160)) // 目标尺寸：宽120dp，高160dp
                        .transform(                                        // 应用多个变换
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(dpToPx(4), 0)
                        )
                        .into(imageHolder.contentImage);

                // 图片点击事件 - 图片预览
                final String finalImageUrl = imageUrl;
                // The URL is captured per bind, and previewImage looks it up in imageUrls to
                // choose the start index.
                imageHolder.contentImage.setOnClickListener(v -> previewImage(finalImageUrl, v));

                // 图片长按事件
                imageHolder.contentImage.setOnLongClickListener(v -> onImageLongPress(viewType, imageHolder, socketMessage, position, v));

                // 头像点击事件 - 跳转到用户个人信息页面
                imageHolder.avatarImage.setOnClickListener(v -> openUserProfile(socketMessage, v));
                break;
            case 11: // 撤回消息
                RecallHolder recallHolder = (RecallHolder) holder;
                // 判断是自己撤回还是对方撤回
                String socketMessageFromUserId = socketMessage.getFromUserId();
                // currentUserId becomes its decimal string, so 42 becomes "42" and the sender id
                // must use the same plain form to match; with no stored id the string is "-1".
                boolean isSelfMessage = String.valueOf(currentUserId).equals(socketMessageFromUserId);
                
                if (isSelfMessage) {
                    recallHolder.recallText.setText("你撤回了一条消息");
                } else {
                    recallHolder.recallText.setText("对方撤回了一条消息");
                }
                break;
        }
    }

    /**
     * 绑定时间标签（与上一条消息间隔不足5分钟时隐藏）
     */
    public final void bindTimeLabel(BaseMessageHolder holder, SocketMessage socketMessage, int position) {
        // 1. 获取【上一条】消息的时间
        SocketMessage lastMsg = null;
        // Compares this message's createTime with the previous message's. A gap under 5 minutes
        // hides the label; otherwise the label shows DateUtils2.formatChatTime of the current
        // time. A first row, or one with no earlier message found, always shows its time. For
        // example, 10:00:00 then 10:04:59 is 299000 ms and hidden, while 10:05:00 is exactly
        // 300000 ms and shown.
        if (position > 0) {
            lastMsg = messages.get(position - 1);
            // A null entry just before is skipped by looking one further back. Only one step is
            // taken, so two nulls in a row leave lastMsg null and the label shown.
            if (lastMsg == null && position > 1) {
                // 上一项为空时取再前一条
                lastMsg = messages.get(position - 2);
            }
        }

        if (lastMsg != null) {
            // A new formatter is created on each call, in the default locale; createTime must
            // match this pattern or parse throws ParseException.
            SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date lastDate,currentDate;
                if (TextUtils.isEmpty(lastMsg.getCreateTime())) {
                    // If the previous message has no time, the method returns without changing the
                    // label's visibility or text.
                    return; // 如果上一条没时间，直接返回
                }

                lastDate = format.parse(lastMsg.getCreateTime());
                currentDate = format.parse(socketMessage.getCreateTime());
                // 5 * 60 * 1000 is 300000 ms. A current time earlier than the previous one gives a
                // negative gap, which also hides the label.
                if ((currentDate.getTime() - lastDate.getTime()) < 5 * 60 * 1000L) {
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(DateUtils2.formatChatTime(socketMessage.getCreateTime(),true));
                }
            } catch (ParseException e) {
                // After a parse failure the label keeps whatever state it had.
                e.printStackTrace();
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtils2.formatChatTime(socketMessage.getCreateTime(),true));
        }
    }

    /**
     * 设置图片URL列表（用于图片预览）
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * 处理图片点击预览
     */
    private void previewImage(String imageUrl, View view) {
        // Opens the preview over the whole imageUrls list at the tapped URL's index; for example,
        // in the list [a,b,c] a tap on b starts at 1.
        int position = imageUrls.indexOf(imageUrl);
        if (position < 0) {
            position = 0; // 如果当前图片不在列表中，显示第一张
        }
        Log.e("00000000000", position+"");
        Log.e("11111111111", imageUrl);

        ImagePreviewHelper.INSTANCE.showImageList(activity, imageUrls, position);
    }

    /**
     * 自己消息长按
     */
    private boolean onSelfLongPress(SocketMessage msg, int position, View anchor) {
        // Returns true, consuming the press, only when a listener exists; false lets the view fall
        // back to its default long-press handling.
        if (actionListener != null) {
            actionListener.onMessageAction(anchor, msg, position, true);
            return true;
        }
        return false;
    }

    /**
     * 对方消息长按
     */
    private boolean onOtherLongPress(SocketMessage msg, int position, View anchor) {
        // Same as onSelfLongPress, but reports isSelf false.
        if (actionListener != null) {
            actionListener.onMessageAction(anchor, msg, position, false);
            return true;
        }
        return false;
    }

    /**
     * 默认消息长按（分享消息等）
     */
    private boolean onDefaultLongPress(SocketMessage msg, int position, View anchor) {
        // Bound only on the own share card's content text, and reports isSelf true.
        if (actionListener != null) {
            actionListener.onMessageAction(anchor, msg, position, true);
            return true;
        }
        return false;
    }

    /**
     * 群组消息长按
     */
    private boolean onGroupLongPress(LeftGroupHolder holder, SocketMessage msg, int position, View anchor) {
        // Anchors the callback on the card's tagContainer instead of the pressed view, so the
        // anchor is the same whichever part of the row was pressed.
        if (actionListener != null) {
            actionListener.onMessageAction(holder.tagContainer, msg, position, true);
            return true;
        }
        return false;
    }

    /**
     * 接收的群组消息长按
     */
    private boolean onReceivedGroupLongPress(RightGroupHolder holder, SocketMessage msg, int position, View anchor) {
        // Received counterpart of onGroupLongPress: same tagContainer anchor, but isSelf false.
        if (actionListener != null) {
            actionListener.onMessageAction(holder.tagContainer, msg, position, false);
            return true;
        }
        return false;
    }

    /**
     * 图片消息长按
     */
    private boolean onImageLongPress(int viewType, ImageHolder holder, SocketMessage msg, int position, View anchor) {
        // Unlike the other handlers it returns true even with no listener, so image long presses
        // are always consumed; isSelf is true only for view type 9.
        if (actionListener != null) {
            boolean isSelf = (viewType == 9);
            actionListener.onMessageAction(holder.contentImage, msg, position, isSelf);
        }
        return true;
    }

    public final void bindLinkedText(TextView textView, @Nullable CharSequence content) {
        // Null or empty content returns before setText, so the TextView is not updated. Otherwise
        // Linkify marks web addresses with URLSpans, each span's range also gets a
        // ForegroundColorSpan in the chat_link color, and LinkMovementMethod makes the spans
        // tappable.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString spannableString = new SpannableString(content);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        int length = content.length();
        int color = activity.getResources().getColor(com.sy.westudy.R.color.chat_link);
        // getSpans over the full length finds every URLSpan Linkify added;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at either
        // edge.
        for (URLSpan span : spannableString.getSpans(0, length, URLSpan.class)) {
            spannableString.setSpan(new ForegroundColorSpan(color), spannableString.getSpanStart(span), spannableString.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 接收的分享消息ViewHolder
     */
    public class RightShareHolder extends BaseMessageHolder {
        public ImageView avatarImage, roomImage;
        public TextView titleText, contentText;

        public RightShareHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            roomImage = itemView.findViewById(com.sy.westudy.R.id.room_avatar);
            // R here is the imported androidx.media.R, not com.sy.westudy.R, so this id is
            // resolved from that class.
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(com.sy.westudy.R.id.content);
        }
    }

    /**
     * 自己发送的日记消息ViewHolder
     */
    public class LeftDiaryHolder extends BaseMessageHolder {
        public ImageView avatarImage, senderAvatar;
        public TextView senderName, actionText, diaryContent, commentText;
        public ImageView diaryImage;

        public LeftDiaryHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            senderAvatar = itemView.findViewById(com.sy.westudy.R.id.diary_avatar);
            senderName = itemView.findViewById(com.sy.westudy.R.id.name);
            actionText = itemView.findViewById(com.sy.westudy.R.id.diary_type);
            // The diaryContent field reads the content view and commentText reads diary_content;
            // onBindViewHolder fills them differently for 105 and 116 messages.
            diaryContent = itemView.findViewById(com.sy.westudy.R.id.content);
            diaryImage = itemView.findViewById(com.sy.westudy.R.id.img);
            commentText = itemView.findViewById(com.sy.westudy.R.id.diary_content);
        }
    }

    /**
     * 接收的日记消息ViewHolder
     */
    public class RightDiaryHolder extends BaseMessageHolder {
        public ImageView avatarImage, senderAvatar;
        public TextView senderName, actionText, diaryContent, commentText;
        public ImageView diaryImage;

        public RightDiaryHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            senderAvatar = itemView.findViewById(com.sy.westudy.R.id.diary_avatar);
            senderName = itemView.findViewById(com.sy.westudy.R.id.name);
            actionText = itemView.findViewById(com.sy.westudy.R.id.diary_type);
            diaryContent = itemView.findViewById(com.sy.westudy.R.id.content);
            diaryImage = itemView.findViewById(com.sy.westudy.R.id.img);
            commentText = itemView.findViewById(com.sy.westudy.R.id.diary_content);
        }
    }

    /**
     * 自己发送的群组消息ViewHolder（普通群/打卡群）
     */
    public class LeftGroupHolder extends BaseMessageHolder {
        public ImageView avatarImage, groupIcon;
        public TextView groupName, groupTypeText, groupContent;
        public LinearLayout tagContainer;

        public LeftGroupHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            groupTypeText = itemView.findViewById(com.sy.westudy.R.id.group_flag);
            groupIcon = itemView.findViewById(com.sy.westudy.R.id.group_avatar);
            groupName = itemView.findViewById(com.sy.westudy.R.id.name);
            groupContent = itemView.findViewById(com.sy.westudy.R.id.content);
            // tagContainer is the content_layout view, which group long presses use as their
            // anchor.
            tagContainer = itemView.findViewById(com.sy.westudy.R.id.content_layout);
        }
    }

    /**
     * 接收的群组消息ViewHolder（普通群/打卡群）
     */
    public class RightGroupHolder extends BaseMessageHolder {
        public ImageView avatarImage, groupIcon;
        public TextView groupName, groupTypeText, groupContent;
        public LinearLayout tagContainer;

        public RightGroupHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            groupTypeText = itemView.findViewById(com.sy.westudy.R.id.group_flag);
            groupIcon = itemView.findViewById(com.sy.westudy.R.id.group_avatar);
            groupName = itemView.findViewById(com.sy.westudy.R.id.name);
            groupContent = itemView.findViewById(com.sy.westudy.R.id.content);
            tagContainer = itemView.findViewById(com.sy.westudy.R.id.content_layout);
        }
    }

    /**
     * 图片消息ViewHolder（支持发送方和接收方，也用于列表末尾的占位项）
     */
    public class ImageHolder extends BaseMessageHolder {
        public ImageView avatarImage, contentImage;

        public ImageHolder(View itemView) {
            // Also built for the footer layout; the footer is never bound, so these fields are not
            // read for it.
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(com.sy.westudy.R.id.avatar);
            contentImage = (ImageView) itemView.findViewById(com.sy.westudy.R.id.img);
        }
    }

    /**
     * 撤回消息ViewHolder
     */
    public class RecallHolder extends RecyclerView.ViewHolder {
        /**
         * Extends RecyclerView.ViewHolder directly, so it has no timeText and cannot be passed to
         * bindTimeLabel.
         */
        public TextView recallText;

        public RecallHolder(@NonNull View itemView) {
            super(itemView);
            recallText = itemView.findViewById(com.sy.westudy.R.id.revocation_text);
        }
    }

    /**
     * Converts using the activity's display density and truncates to int; for example, 4dp at
     * density 2.625 is 10.5 and becomes 10px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * 自己发送的文本消息ViewHolder
     */
    public class LeftTextHolder extends BaseMessageHolder {
        public TextView messageText;
        public ImageView avatarImage;

        public LeftTextHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(com.sy.westudy.R.id.chat_text);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
        }
    }

    /**
     * 接收的文本消息ViewHolder
     */
    public class RightTextHolder extends BaseMessageHolder {
        public TextView messageText;
        public ImageView avatarImage;

        public RightTextHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(com.sy.westudy.R.id.chat_text);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
        }
    }

    /**
     * 自己发送的分享消息ViewHolder
     */
    public class LeftShareHolder extends BaseMessageHolder {
        public ImageView avatarImage, roomImage;
        public TextView titleText, contentText;

        public LeftShareHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.sy.westudy.R.id.avatar);
            roomImage = itemView.findViewById(com.sy.westudy.R.id.room_avatar);
            // As in RightShareHolder, R.id.title comes from the imported androidx.media.R.
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(com.sy.westudy.R.id.content);
        }
    }

    /**
     * 基础消息ViewHolder（提供通用的时间显示）
     */
    public class BaseMessageHolder extends RecyclerView.ViewHolder {
        /**
         * Every holder that bindTimeLabel receives extends this class, and the time view is looked
         * up once here.
         */
        public TextView timeText;

        public BaseMessageHolder(@NonNull View itemView) {
            super(itemView);
            // R is androidx.media.R here as well, so the time id comes from that class.
            timeText = itemView.findViewById(R.id.time);
        }
    }

    /**
     * 启动房间/自习室
     */
    public final void startRoom(Integer roomId, Long userId) {
        // Builds a RoomJoiner for a non-private room with the given room and user ids, asks it to
        // update room info, sends its errors to showError as a Toast, and starts it. The
        // share-card listeners call it with the parsed contentId and currentUserId.
        new RoomJoiner()
                .setContext(activity)
                .setRoomId(roomId)
                .setUserId(userId)
                .setPrivateRoom(false)
                .setUpdateRoomInfo(activity, true)
                .setOnError(this::showError)
                .startActivity();
    }

    /**
     * 加载群组信息（打卡群）
     */
    public final void loadDakaGroupDetail(String groupId, String userId) {
        // Requests the check-in group asynchronously through GroupApi.getClockGroupInfo and
        // navigates on the result. isUsed 0 shows a disbanded-group Toast; isUsed 1 opens
        // GroupMemActivityKt for members or DakaGroupGuestActivity otherwise, both with groupId.
        // Null data or group info, or any other isUsed value, ends with nothing shown.
        app.api2.ApiClient.getInstance()
                .createService(app.api.GroupApi.class)
                .getClockGroupInfo(groupId, userId)
                .enqueue(new retrofit2.Callback<com.sy.westudy.group.bean.DakaGroupDetailResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.sy.westudy.group.bean.DakaGroupDetailResponse> call,
                                         retrofit2.Response<com.sy.westudy.group.bean.DakaGroupDetailResponse> response) {
                        com.sy.westudy.group.bean.DakaGroupDetailResponse groupInfo = response.body();
                        // Code 0 marks success; an unsuccessful HTTP response has a null body in
                        // Retrofit and so also reaches the else branch.
                        if (groupInfo != null && groupInfo.getCode() == 0) {
                            com.sy.westudy.group.bean.DakaGroupDetailData data = groupInfo.getData();
                            if (data != null) {
                                com.sy.westudy.group.bean.GroupInfo groupDetail = data.getGroupInfoVO();
                                if (groupDetail != null) {
                                    if (groupDetail.getIsUsed() == 0) {
                                        Toast.makeText(activity, "该群已被解散！", Toast.LENGTH_LONG).show();
                                        return;
                                    } else if (groupDetail.getIsUsed() == 1) {
                                        // 先判断是否是成员
                                        if (groupDetail.isMember()) {
                                            // 是成员，跳转到 GroupMemActivityKt
                                            Intent intent = new Intent(activity, GroupMemActivityKt.class);
                                            // The isDaka extra is what distinguishes this start of
                                            // GroupMemActivityKt from the one in loadGroupInfo.
                                            intent.putExtra("isDaka", true);
                                            intent.putExtra("groupId", groupId);
                                            activity.startActivity(intent);
                                        } else {
                                            // 不是成员，跳转到 DakaGroupGuestActivity
                                            Intent intent = new Intent(activity, DakaGroupGuestActivity.class);
                                            intent.putExtra("groupId", groupId);
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activity, "获取群组资料失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network or conversion failures show the same Toast as a bad code.
                    @Override
                    public void onFailure(retrofit2.Call<com.sy.westudy.group.bean.DakaGroupDetailResponse> call, Throwable t) {
                        Toast.makeText(activity, "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 加载群组信息（讨论群）
     */
    public final void loadGroupInfo(String groupId, String userId) {
        // Same flow as loadDakaGroupDetail, for discussion groups through getGroupInfo. The
        // differences: data is the group info itself, members open GroupMemActivityKt without
        // isDaka, guests open DiscussGroupGuestActivity, and a null body, non-zero code or null
        // data all fall through to the failure Toast.
        app.api2.ApiClient.getInstance()
                .createService(app.api.GroupApi.class)
                .getGroupInfo(groupId, userId)
                .enqueue(new retrofit2.Callback<com.sy.westudy.group.bean.GroupInfoResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.sy.westudy.group.bean.GroupInfoResponse> call,
                                         retrofit2.Response<com.sy.westudy.group.bean.GroupInfoResponse> response) {
                        com.sy.westudy.group.bean.GroupInfoResponse groupInfo = response.body();
                        if (groupInfo != null && groupInfo.getCode() == 0) {
                            com.sy.westudy.group.bean.GroupInfo groupDetail = groupInfo.getData();
                            if (groupDetail != null) {
                                if (groupDetail.getIsUsed() == 0) {
                                    Toast.makeText(activity, "该群已被解散！", Toast.LENGTH_LONG).show();
                                    return;
                                } else if (groupDetail.getIsUsed() == 1) {
                                    // 先判断是否是成员
                                    if (groupDetail.isMember()) {
                                        // 是成员，跳转到 GroupMemActivityKt
                                        Intent intent = new Intent(activity, GroupMemActivityKt.class);
                                        intent.putExtra("groupId", groupId);
                                        activity.startActivity(intent);
                                    } else {
                                        // 不是成员，跳转到 DiscussGroupGuestActivity
                                        Intent intent = new Intent(activity, DiscussGroupGuestActivity.class);
                                        intent.putExtra("groupId", groupId);
                                        activity.startActivity(intent);
                                    }
                                }
                                // Returning here keeps every handled case, including an isUsed
                                // other than 0 or 1, from reaching the failure Toast below.
                                return;
                            }
                        }
                        Toast.makeText(activity, "获取群信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.sy.westudy.group.bean.GroupInfoResponse> call, Throwable t) {
                        Toast.makeText(activity, "获取群信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
