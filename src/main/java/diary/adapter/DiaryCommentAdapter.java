/*
 * Binds the top-level comments of a diary into RecyclerView rows and runs the network calls those
 * rows trigger. Each bind fills a holder from its DiaryReplyRows item, wires the like toggle and
 * shows the item's nested replies in a DiaryCommentsView. Click handling lives in small listener
 * classes in this package, which reach back in through the static accessors here. Posting a reply
 * updates the row's reply list in place and then notifies the CommentChangeListener. Likes change
 * local state first and are sent afterwards. The user id used for ownership checks is read from
 * shared preferences when the adapter is attached.
 */
package diary.adapter;

import app.api.DiaryApi;
import app.api2.ApiClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.diary.bean.InnerDiaryReplyBean;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.ExpandableTextViewLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.sy.westudy.widgets.OnViewClickListener;

public class DiaryCommentAdapter extends RecyclerView.Adapter<DiaryCommentAdapter.CommentViewHolder> {

    /**
     * The dialogs need this context to be a FragmentActivity and deletes need it to be a
     * DiaryDetailActivity, because both are cast from it.
     */
    public Context context;
    /**
     * Rows are read by position from the list reference given to the constructor.
     */
    public List<DiaryReplyRows> rows;
    /**
     * Stays 0 until onAttachedToRecyclerView runs, and becomes -1 there when no id is stored. It
     * is compared with author ids to decide who owns a row.
     */
    public long userId;
    /**
     * Called without a null check after a reply is posted, so setListener must run before any
     * reply succeeds.
     */
    public CommentChangeListener listener;
    public DiaryBean diary;
    public LiveMessageSocket liveSocket;

    /**
     * Fired after a newly posted reply has been added to a row's nested list.
     */
    public interface CommentChangeListener {
        void onCommentChanged();
    }

    public DiaryCommentAdapter(Context context, List<DiaryReplyRows> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * These static accessors let the listener classes reach the adapter's context, user id,
     * listener and request methods.
     */
    public static Context getContext(DiaryCommentAdapter adapter) {
        return adapter.context;
    }

    public static void postCommentFrom(DiaryCommentAdapter adapter, RequestBody requestBody, DiaryCommentsView repliesView, DiaryReplyRows row, CommentInputDialog dialog) {
        adapter.postComment(requestBody, repliesView, row, dialog);
    }

    public static void cancelLikeFrom(DiaryCommentAdapter adapter, RequestBody requestBody) {
        adapter.cancelLike(requestBody);
    }

    public static void likeCommentFrom(DiaryCommentAdapter adapter, RequestBody requestBody) {
        adapter.likeComment(requestBody);
    }

    public static CommentChangeListener getListener(DiaryCommentAdapter adapter) {
        return adapter.listener;
    }

    public static long getUserId(DiaryCommentAdapter adapter) {
        return adapter.userId;
    }

    /**
     * Deletion is handed to the detail activity by row id, and the adapter's own list is not
     * changed here.
     */
    private void deleteReply(DiaryReplyRows bean) {
        ((DiaryDetailActivity) context).deleteReply(bean.getId());
    }

    private void showDeleteConfirm(DiaryReplyRows bean, View view) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setTitleText("确定要删除该条评论吗？");
        // The delete runs only from the dialog's confirm callback.
        dialog.setConfirmListener(() -> deleteReply(bean));
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Posts a reply asynchronously. Code 0 closes the input and, if data came back, inserts the
     * reply and redraws the given replies view, which should be the one bound to the row. Code
     * 13002 shows the server's message, and a null body shows a generic failure toast. Any other
     * code shows nothing and leaves the input open.
     */
    public final void postComment(RequestBody requestBody, DiaryCommentsView repliesView, DiaryReplyRows row, CommentInputDialog dialog) {
        ApiClient.getInstance().createService(DiaryApi.class)
                .addComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        // The input closes on code 0 even when the response has no data.
                        dialog.dismiss();
                        CommentBean cb = body.getData();
                        if (cb != null) {
                            // The new reply goes into the row's own reply list (made and stored
                            // on the row when it has none), so later binds of this row show it too.
                            InnerDiaryReplyBean startPage = row.getInnerDiaryReplyListPage();
                            if (startPage == null) {
                                startPage = new InnerDiaryReplyBean();
                                row.setInnerDiaryReplyListPage(startPage);
                            }
                            List<CommentBean> replies = startPage.getRows();
                            if (replies == null) {
                                replies = new ArrayList<>();
                                startPage.setRows(replies);
                            }
                            replies.add(0, cb);
                            // A missing count is treated as 0, so the first reply sets it to 1,
                            // while a count of 4 becomes 5.
                            Integer replyCount = row.getCommentReplyCount() == null ? Integer.valueOf(0) : row.getCommentReplyCount();
                            row.setCommentReplyCount(replyCount + 1);
                            repliesView.setFromCommentDetail(true);
                            repliesView.setCommentBeanList(replies);
                            // The updated count is passed so the view's total matches the row.
                            repliesView.setTotalCommentCount(row.getCommentReplyCount());
                            repliesView.refresh();
                            // Forced visible because a row with no replies had this view hidden at
                            // bind time.
                            repliesView.setVisibility(View.VISIBLE);
                            listener.onCommentChanged();
                        }
                    } else if (body.getCode() == 13002) {
                        Toast.makeText(context, body.getMessage(), Toast.LENGTH_LONG).show();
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
     * Sends an unlike request. Success is silent, and any other outcome, including a null body,
     * shows only a toast, while the click handler has already changed the local state.
     */
    public final void cancelLike(RequestBody requestBody) {
        ApiClient.getInstance().createService(DiaryApi.class)
                .unlikeComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    return;
                }
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handled the same way as cancelLike, but sends the like request.
     */
    public final void likeComment(RequestBody requestBody) {
        ApiClient.getInstance().createService(DiaryApi.class)
                .likeComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    return;
                }
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each bind sets every view and replaces every click listener, so a recycled holder keeps none
     * of the previous row's text, visibility or handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        DiaryReplyRows item = rows.get(position);

        Glide.with(context).load(item.getUserAvatarUrl()).into(holder.getAvatarView());
        holder.getAvatarView().setOnClickListener(new UserClickListener(this, item));
        holder.getIdentityView().setText(item.getIdentityName());
        holder.getUserNameView().setText(item.getUserName() + "（" + item.getUserCurrentLearnTargetName() + "）");

        holder.getCreateTimeView().setText(item.getCreateTime());
        String commentContent = item.getCommentContent();

        // The delete icon shows only on rows whose author id equals the current user id. Its
        // listener is set either way, but a gone view cannot be tapped.
        if (userId == item.getUserId()) {
            holder.getDeleteIconView().setVisibility(View.VISIBLE);
        } else {
            holder.getDeleteIconView().setVisibility(View.GONE);
        }
        holder.getDeleteIconView().setOnClickListener(v -> showDeleteConfirm(item, v));

        holder.getContentLayout().setText(commentContent);
        holder.getContentLayout().setOnClickListener(new ReplyClickListener(this, commentContent, item, holder));

        // A null or zero count hides the summary line and blanks the counter, while a count of 3
        // shows "共3人觉得很赞" and "3".
        Integer zanCount = item.getZanCommentCount();
        if (zanCount != null && zanCount > 0) {
            holder.getZanTextView().setVisibility(View.VISIBLE);
            holder.getZanTextView().setText("共" + zanCount + "人觉得很赞");
            holder.getZanCountView().setText(String.valueOf(zanCount));
        } else {
            holder.getZanTextView().setVisibility(View.GONE);
            holder.getZanCountView().setText("");
        }
        holder.getZanTextView().setOnClickListener(new ZanListClickListener(this, item));

        // The icon and the counter colour follow the row's isZan flag.
        boolean isZan = item.isZan();
        holder.getZanIconView().setImageResource(isZan ? R.mipmap.icon_zan_new : R.mipmap.icon_unzan_new);
        holder.getZanCountView().setTextColor(context.getResources().getColor(isZan ? R.color.color_ff4284 : R.color.color_9d9d9d));

        // Reads state from the item, not from the views, so repeated taps alternate. Each tap
        // flips isZan, moves the count by one, sends the matching request and redraws before the
        // server answers.
        holder.getZanIconView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // A null count counts as 0. For example, liking from null gives 1, and unliking
                // from 1 gives 0, which hides the summary.
                Integer zanCount = item.getZanCommentCount();
                if (zanCount == null) {
                    zanCount = 0;
                }
                // The current flag sets the direction, so true means this tap removes the like.
                boolean unlike = item.isZan();
                if (unlike) {
                    holder.getZanIconView().setImageResource(R.mipmap.icon_unzan_new);
                    holder.getZanCountView().setTextColor(context.getResources().getColor(R.color.color_9d9d9d));

                    zanCount--;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("targetId", item.getId()); // 评论id
                        obj.put("zanUserId", userId);//点赞或取消点赞的userId
                        obj.put("zanedUserId", item.getUserId());//被点赞的userId
                        // Like and unlike both send type 3, the same type ZanListClickListener
                        // passes to the like list screen.
                        obj.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String json = obj.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    cancelLike(requestBody);
                } else {
                    holder.getZanIconView().setImageResource(R.mipmap.icon_zan_new);
                    holder.getZanCountView().setTextColor(context.getResources().getColor(R.color.color_ff4284));

                    zanCount++;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("targetId", item.getId()); // 评论id
                        obj.put("zanUserId", userId);//点赞或取消点赞的userId
                        obj.put("zanedUserId", item.getUserId());//被点赞的userId
                        obj.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String json = obj.toString();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    likeComment(requestBody);
                }
                // Stored on the item so the next tap and the next bind both see the new state.
                item.setZan(!unlike);
                item.setZanCommentCount(zanCount);

                // Uses the same display rule as at bind time: positive counts show the summary,
                // and zero or less hides it.
                if (zanCount > 0) {
                    holder.getZanTextView().setVisibility(View.VISIBLE);
                    holder.getZanTextView().setText("共" + zanCount + "人觉得很赞");
                    holder.getZanCountView().setText(String.valueOf(zanCount));
                } else {
                    holder.getZanTextView().setVisibility(View.GONE);
                    holder.getZanCountView().setText("");
                }
            }
        });

        // The replies view shows only when the row has a page with at least one reply. Otherwise
        // it is hidden until postComment shows it after a first reply.
        InnerDiaryReplyBean startPage = item.getInnerDiaryReplyListPage();
        if (startPage != null) {
            List<CommentBean> replies = startPage.getRows();
            if (replies != null && replies.size() > 0) {
                holder.getRepliesView().setVisibility(View.VISIBLE);
                holder.getRepliesView().setCommentBeanList(replies);
                holder.getRepliesView().setFromCommentDetail(true);
                holder.getRepliesView().setTotalCommentCount(item.getCommentReplyCount());
                holder.getRepliesView().refresh();
            } else {
                holder.getRepliesView().setVisibility(View.GONE);
            }
        } else {
            holder.getRepliesView().setVisibility(View.GONE);
        }

        // Taps on a nested reply open its detail dialog through CommentContentListener, using this
        // holder and row.
        holder.getRepliesView().setContentClickListener(new CommentContentListener(this, holder, item));
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_diary_detail_comment, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Read on attach rather than in the constructor, and a missing key gives -1.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
    }

    public void setListener(CommentChangeListener listener) {
        this.listener = listener;
    }

    public void setDiary(DiaryBean d) {
        this.diary = d;
    }

    public void setLiveSocket(LiveMessageSocket liveSocket) {
        this.liveSocket = liveSocket;
    }

    /**
     * Looks up the row's child views once per inflated layout so each bind can reuse them.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public ExpandableTextViewLayout contentLayout;
        public ImageView avatarView;
        public TextView identityView;
        public TextView userNameView;
        public TextView createTimeView;
        public ImageView deleteIconView;
        public DiaryCommentsView repliesView;
        public TextView zanTextView;
        public ImageView zanIconView;
        public TextView zanCountView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_view);
            avatarView = itemView.findViewById(R.id.avatar_view);
            userNameView = itemView.findViewById(R.id.username_view);
            identityView = itemView.findViewById(R.id.identity_view);
            createTimeView = itemView.findViewById(R.id.create_time_view);

            zanTextView = itemView.findViewById(R.id.zan_list_view);
            zanCountView = itemView.findViewById(R.id.zan_count);
            zanIconView = itemView.findViewById(R.id.zan_icon);

            repliesView = itemView.findViewById(R.id.replies_view);
            deleteIconView = itemView.findViewById(R.id.delete_icon_view);
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getZanTextView() {
            return zanTextView;
        }

        public TextView getZanCountView() {
            return zanCountView;
        }

        public ImageView getZanIconView() {
            return zanIconView;
        }

        public TextView getIdentityView() {
            return identityView;
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getCreateTimeView() {
            return createTimeView;
        }

        public ImageView getDeleteIconView() {
            return deleteIconView;
        }

        public ExpandableTextViewLayout getContentLayout() {
            return contentLayout;
        }

        public DiaryCommentsView getRepliesView() {
            return repliesView;
        }
    }

}
