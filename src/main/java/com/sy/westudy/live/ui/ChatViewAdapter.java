/*
 * Feeds a RecyclerView with live-room chat messages. A member message becomes a styled line
 * (sender name, an optional room-owner label and the text with clickable links) plus a clickable
 * avatar. Every other message shows its text only. A tap on an avatar goes through
 * ChatViewAdapter$1 back into getUserInfo, which loads the sender's homepage info with Retrofit
 * and opens a LiveRoomPersonDialog. setCurrentUserRole and setRoomId supply the values that this
 * click path uses.
 */
package com.sy.westudy.live.ui;

import app.api.LiveApi;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.live.widget.AlphaForegroundColorSpan;
import com.sy.westudy.live.widget.NoUnderlineClickableSpan;
import com.sy.westudy.live.widget.RoundedBackgroundSpan;
import com.sy.westudy.live.widget.SpaceSpan;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.LiveRoomPersonDialog;

import java.util.List;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    Context context;
    private List<ChatMessage> mMsgs;

    public static final int SERVER_TYPE = 1;
    public static final int MEMBER_TYPE = 2;
    public static final int WARN_TYPE = 3;

    /**
     * Holds the most recently created profile dialog; each successful lookup replaces it.
     */
    public LiveRoomPersonDialog personInfoDialog;
    /**
     * Read by the avatar click listener; both fields stay 0 until their setters run.
     */
    int currentUserRole;
    int roomId;

    public ChatViewAdapter(LayoutInflater mInflater, Context context, List<ChatMessage> mMsgs) {
        this.mInflater = mInflater;
        this.context = context;
        this.mMsgs = mMsgs;
    }

    final void getUserInfo(long selectedUserId, int sourceType, int liveRoomId, long currentUserId) {
        LiveApi apiService = ApiClient.getInstance().createService(LiveApi.class);
        Call<PersonalInfoResponse> call = apiService.getHomepageInfo(selectedUserId);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<PersonalInfoResponse> call, @NonNull Response<PersonalInfoResponse> response) {
                PersonalInfoResponse result = response.body();
                // A null body or a non-zero code shows the failure toast; code 0 with null data
                // shows nothing.
                if (result != null && result.getCode() == 0) {
                    PersonalInfo personalInfo = result.getData();
                    // 展示用户信息弹窗
                    if (personalInfo != null) {
                        personInfoDialogShow(personalInfo, sourceType, liveRoomId, currentUserId);
                    }
                } else {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PersonalInfoResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void personInfoDialogShow(PersonalInfo personalInfo, int sourceType, int liveRoomId, long currentUserId) {
        personInfoDialog = new LiveRoomPersonDialog();
        personInfoDialog.setCurrentUserId(currentUserId);
        personInfoDialog.setSourceType(sourceType);
        personInfoDialog.setPersonInfo(personalInfo);
        personInfoDialog.setLiveRoomId(liveRoomId);
        // The context must be a FragmentActivity, whose support fragment manager hosts the dialog.
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        personInfoDialog.show(fragmentManager, "LiveRoomPersonDialog");
    }

    @Override
    public int getItemCount() {
        return mMsgs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only MEMBER_TYPE keeps its own view type; every other message type, WARN_TYPE included,
        // is laid out as SERVER_TYPE.
        if (mMsgs.get(position).getMsgType() == MEMBER_TYPE) {
            return MEMBER_TYPE;
        }
        return SERVER_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //利用ViewType来判断当前ViewHolder是哪一个
        ChatMessage chatMessage = mMsgs.get(position);
        if (getItemViewType(position) == MEMBER_TYPE) {//用户聊天
            String userName = chatMessage.getUserName();// 用户名
            // User role 0 marks the room owner.
            boolean isAreaHomeowner = chatMessage.getUserRole() == 0 ? true : false;// 判断是否是房主
            String message;
            SpannableString spannableString;
            if (isAreaHomeowner) {
                // The label is a space, the two owner characters and two more spaces. With
                // userName "Amy" (length 3) the message is "Amy 房主  hi", and indices 3 to 5 hold
                // the space and the label.
                message = userName + " 房主  " + chatMessage.getMessage();
                spannableString = new SpannableString(message);

                // 卡片房主渐变label
                int userNameLength = userName.length();
                int backgroundColor = Color.parseColor("#3BD256");
                int textColor = Color.parseColor("#142B08");
                RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(backgroundColor, textColor, 4.0F, 4, context);
                // With n the name length, the rounded background covers [n, n+3): the space and
                // both owner characters.
                spannableString.setSpan(roundedBackgroundSpan, userNameLength, userNameLength + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 卡片房主 颜色+渐变
                setTextStyle(spannableString, userName, 3);
            } else {
                message = userName + " " + chatMessage.getMessage();
                spannableString = new SpannableString(message);
                // 卡片颜色+渐变
                setTextStyle(spannableString, userName, 0);
            }

            ChatMemberViewHolder viewHolder = (ChatMemberViewHolder) holder;
            // Linkify runs on the already styled string; it works only on URL spans and leaves the
            // name and label spans in place.
            setLinkTexy(viewHolder.msg, spannableString);

            String avatar = chatMessage.getUserAvatar();
            Glide.with(context)
                    .load(avatar)//加载的内容Url
                    .into(viewHolder.avatar);//目标控件
            // Each bind creates a new listener that captures this row's message, so a recycled
            // holder never keeps a stale sender.
            viewHolder.avatar.setOnClickListener(new ChatViewAdapter$1(this, chatMessage));

        } else {//系统聊天
            ChatServerViewHolder viewHolder = (ChatServerViewHolder) holder;
            viewHolder.message.setText(chatMessage.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // WARN_TYPE has its own layout but reuses ChatServerViewHolder, so that layout needs a
        // view with the live_result_text id.
        if (viewType == SERVER_TYPE) {
            View v = mInflater.inflate(R.layout.list_live_chat_message_server, parent, false);
            viewHolder = new ChatServerViewHolder(v);
        } else if (viewType == WARN_TYPE) {
            View v = mInflater.inflate(R.layout.list_live_chat_message_warn, parent, false);
            viewHolder = new ChatServerViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.list_live_chat_message, parent, false);
            viewHolder = new ChatMemberViewHolder(v);
        }
        return viewHolder;
    }

    public class ChatMemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView msg;

        public ChatMemberViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.live_result_avatar);
            msg = (TextView) itemView.findViewById(R.id.live_result_text);
        }
    }

    public class ChatServerViewHolder extends RecyclerView.ViewHolder {

        public TextView message;

        public ChatServerViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.live_result_text);
        }
    }

    /**
     * Replaces every URLSpan that Linkify added with a NoUnderlineClickableSpan over the same
     * range and URL.
     */
    private void setLinkTexy(TextView msgTextView, SpannableString spannableString) {
        // 自动检索超链接接等信息
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        // 设置无下划线样式
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            // Start and end are read before removeSpan, because after removal the span no longer
            // has a position.
            int start = spannableString.getSpanStart(urlSpan);
            int end = spannableString.getSpanEnd(urlSpan);
            spannableString.removeSpan(urlSpan);
            NoUnderlineClickableSpan noUnderlineClickableSpan = new NoUnderlineClickableSpan(urlSpan.getURL());
            spannableString.setSpan(noUnderlineClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the clickable spans receive taps; the transparent highlight
        // hides the tint normally drawn on a tapped link.
        msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        msgTextView.setHighlightColor(Color.TRANSPARENT);
        msgTextView.setText(spannableString);
    }

    // 透明+渐变
    private void setTextStyle(SpannableString spannableString, String userName, int offset) {
        // 卡片颜色+渐变
        int foregroundColor = ContextCompat.getColor(context, R.color.live_chat_username);
        // This alpha goes to AlphaForegroundColorSpan together with the name colour, over the name
        // range [0, n).
        float alpha = 0.6F;
        AlphaForegroundColorSpan alphaForegroundColorSpan = new AlphaForegroundColorSpan(foregroundColor, alpha);
        spannableString.setSpan(alphaForegroundColorSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span between
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2.0 this gives (int) 20.5 = 20 px, and the 6
        // dp gap below gives (int) 12.5 = 12 px.
        int spaceWidth = (int) (10.0f * density + 0.5f);
        // The 10 dp SpaceSpan sits at n + offset. For owners (offset 3) that is the first space
        // after the label. For others (offset 0) it is the single space after the name, the same
        // range as the 6 dp span below.
        spannableString.setSpan(new SpaceSpan(spaceWidth), userName.length() + offset,
                userName.length() + 1 + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 卡片用户名称后占一个字符宽度
        // 代码中dp转换到px像素
        int emulatedWidth = (int) (6.0f * density + 0.5f);
        // The 6 dp span always covers the character right after the name, which for owners is the
        // first character of the label range.
        spannableString.setSpan(new SpaceSpan(emulatedWidth), userName.length(), userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * This role is passed as the dialog's source type, and role 3 sends avatar taps to the login
     * selection page.
     */
    public void setCurrentUserRole(int userRole) {
        this.currentUserRole = userRole;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
