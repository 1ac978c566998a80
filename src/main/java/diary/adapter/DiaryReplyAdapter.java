/*
 * Shows second-level replies to a diary comment in a RecyclerView, and handles liking, unliking
 * and posting replies through Retrofit calls. Binding wires three actions per item: avatar taps go
 * through ReplyUserClickListener, content taps go through ReplyMoreClickListener, and the like
 * icon toggles its state locally before sending the matching request. ReplyFuncCallback reaches
 * back into this adapter's public context, currentUserId and postComment, so those members act as
 * shared state. A reply that posts successfully is inserted at position 0 and reported to the
 * ReplyActionListener.
 */
package diary.adapter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DiaryApi;
import app.api2.ApiClient;

import com.sy.westudy.widgets.OnViewClickListener;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentInputDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日记二级评论适配器
 */
public class DiaryReplyAdapter extends RecyclerView.Adapter<DiaryReplyAdapter.ReplyViewHolder> {

    /**
     * The constructor stores the caller's list by reference, and postComment inserts into it
     * directly, so the list must support add.
     */
    public List<CommentBean> comments;
    public Context context;
    /**
     * Logged-in user id, sent in like requests and by ReplyFuncCallback. It holds 0 until
     * onAttachedToRecyclerView loads it, and that load gives -1 when nothing is stored.
     */
    public long currentUserId;
    /**
     * Called after a successful post has inserted the new reply, so it must be set before a post
     * can succeed.
     */
    public ReplyActionListener listener;
    public LiveMessageSocket liveSocket;

    public void setLiveMessageSocket(LiveMessageSocket socket) {
        this.liveSocket = socket;
    }

    public interface ReplyActionListener {
        void onCommentPosted();
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    public DiaryReplyAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        CommentBean reply = comments.get(position);

        // 加载头像
        Glide.with(context)
                .load(reply.getReplyUserAvatarUrl())
                .into(holder.avatar);
        // A new listener is created on each bind and captures this reply, so a recycled holder
        // opens the profile for the item it currently shows.
        holder.avatar.setOnClickListener(new ReplyUserClickListener(this, reply));

        holder.userName.setText(reply.getUserName() + "（" + reply.getUserCurrentLearnTargetName() + "）");
        holder.identityName.setText(reply.getIdentityName());
        holder.createTime.setText(reply.getCreateTime());

        // Type 2 shows the content as is. Any other type gets a prefix with the replied-to name,
        // e.g. name "Ann" and content "hi" give "回复 Ann：hi", with only "Ann" clickable.
        if (reply.getType().intValue() == 2) {
            holder.replyContent.setText(reply.getCommentContent());
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append("回复 ");
            spannable.append(buildReplyNameSpan(reply));
            spannable.append("：");
            spannable.append(reply.getCommentContent());
            holder.replyContent.setText(spannable);
            // Without LinkMovementMethod the ClickableSpan from buildReplyNameSpan would not
            // receive taps.
            holder.replyContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Tapping the content opens the reply menu (ReplyDetailDialog) through
        // ReplyMoreClickListener.
        holder.replyContent.setOnClickListener(new ReplyMoreClickListener(this, reply));

        // 点赞相关
        Integer zanCount = reply.getZanCount();
        // A null or zero count shows empty text rather than "0".
        if (zanCount != null && zanCount > 0) {
            holder.zanCountText.setText(String.valueOf(zanCount));
        } else {
            holder.zanCountText.setText("");
        }

        boolean isZan = reply.isZan();
        holder.zanIcon.setImageResource(isZan ? R.mipmap.icon_zan_selected : R.mipmap.icon_zan_normal);
        holder.zanCountText.setTextColor(context.getResources().getColor(isZan ? R.color.diary_reply_zan_on : R.color.diary_reply_zan_off));

        // The state is read from the bean, not from the views, on every tap, so repeated taps
        // alternate between like and unlike. The views and the bean change before the request
        // returns, whatever its outcome.
        holder.zanIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Integer zanCount = reply.getZanCount();
                // A missing count is treated as 0, so the first like on such an item gives 1.
                if (zanCount == null) {
                    zanCount = 0;
                }
                boolean isZan = reply.isZan();
                String jsonStr;
                RequestBody body;

                // Already liked, so this tap unlikes: the icon and colour switch to off and the
                // count drops by one, e.g. 3 becomes 2.
                if (isZan) {
                    holder.zanIcon.setImageResource(R.mipmap.icon_zan_normal);
                    holder.zanCountText.setTextColor(context.getResources().getColor(R.color.diary_reply_zan_off));
                    int after = zanCount - 1;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("targetId", reply.getId());
                        json.put("zanUserId", currentUserId);
                        json.put("zanedUserId", reply.getUserId());
                        // The like and unlike payloads are identical; only the endpoint differs
                        // (likeComment or unlikeComment).
                        json.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonStr = json.toString();
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                    cancelLike(body);
                    zanCount = after;
                } else {
                    holder.zanIcon.setImageResource(R.mipmap.icon_zan_selected);
                    holder.zanCountText.setTextColor(context.getResources().getColor(R.color.diary_reply_zan_on));
                    int after = zanCount + 1;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("targetId", reply.getId());
                        json.put("zanUserId", currentUserId);
                        json.put("zanedUserId", reply.getUserId());
                        json.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonStr = json.toString();
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                    postLike(body);
                    zanCount = after;
                }
                // The flipped state is written back to the bean so the next bind or tap sees it.
                // E.g. an item that is not liked with a null count becomes liked with 1, shown as
                // "1"; a liked item with count 1 becomes 0 and its text is cleared.
                reply.setZan(!isZan);
                reply.setZanCount(zanCount);
                if (zanCount > 0) {
                    holder.zanCountText.setText(String.valueOf(zanCount));
                } else {
                    holder.zanCountText.setText("");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView replyContent;
        public ImageView avatar;
        public TextView userName;
        public TextView identityName;
        public TextView zanCountText;
        public ImageView zanIcon;
        public TextView createTime;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            replyContent = itemView.findViewById(R.id.replyContent);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.userName);
            identityName = itemView.findViewById(R.id.identityName);
            zanCountText = itemView.findViewById(R.id.zanCountText);
            zanIcon = itemView.findViewById(R.id.zanIcon);
            createTime = itemView.findViewById(R.id.createTime);
        }
    }

    /**
     * Sends a reply. Code 0 closes the input dialog and, when data is present, puts the new reply
     * at the top. Code 13002 shows the server's message and leaves the dialog open. Any other code
     * does nothing. A null body or a network failure shows a generic error toast.
     */
    public final void postComment(RequestBody body, CommentBean reply, CommentInputDialog dialog) {
        ApiClient.getInstance().createService(DiaryApi.class).addComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse s = response.body();
                if (s != null) {
                    if (s.getCode() == 0) {

                        dialog.dismiss();
                        CommentBean data = s.getData();
                        if (data != null) {
                            comments.add(0, data);
                            // Must follow add(0, ...) so the adapter's positions match the list;
                            // every existing row shifts down by one.
                            notifyItemInserted(0);
                            listener.onCommentPosted();
                        }
                    } else if (s.getCode() == 13002) {
                        Toast.makeText(context, s.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only a failure is surfaced, as a toast. The toggle in onBindViewHolder has already updated
     * the item, and that state stays as it is.
     */
    public final void postLike(RequestBody body) {
        ApiClient.getInstance().createService(DiaryApi.class).likeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse s = response.body();
                if (s != null && s.getCode() == 0) {

                } else {
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same as postLike, but for unliking; the only feedback is a toast on failure.
     */
    public final void cancelLike(RequestBody body) {
        ApiClient.getInstance().createService(DiaryApi.class).unlikeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse s = response.body();
                if (s != null && s.getCode() == 0) {

                } else {
                    Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Makes the whole replied-to name clickable, drawn in the chat_link colour without an
     * underline. from is 0, so e.g. "Ann" gets a span over 0..3.
     */
    public SpannableString buildReplyNameSpan(CommentBean reply) {
        int from = 0;
        SpannableString span = new SpannableString(reply.getReplyedUserName());
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转到用户主页
                Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                // Opens the profile of the user the name shows, the one this item replies to.
                intent.putExtra("userId", reply.getReplyedUserId());
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline first; both are then
                // overridden.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.chat_link));
                ds.setUnderlineText(false);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text appended next to the span, such as the "：" and the
        // content in onBindViewHolder, from joining the clickable range.
        span.setSpan(userSpan, from, from + span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Reads the user id from shared preferences, defaulting to -1. This runs on attach, so
        // rows bound after attach send the loaded id.
        currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }
}
