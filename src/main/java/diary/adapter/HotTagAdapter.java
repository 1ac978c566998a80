/*
 * Shows a mixed list of TopicRecommand items, using type 1 for header rows and any other type for
 * topic rows, and keeps a single selected topic position. Topic clicks go through
 * TopicClickListener into selectItem and then into the OnItemSelectListener. The delete icon on
 * the "历史话题" header goes through HeaderClickListener into deleteTopic, which calls the server with
 * the userId read at attach time; on success it drops the leading history rows and shifts the
 * selection to match. Listeners capture positions when a row is bound, so every change ends in
 * notifyDataSetChanged.
 */
package diary.adapter;

import app.api.DiaryApi;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.R;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.TopicRecommand;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Iterator;
import java.util.List;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TopicRecommand> topics;
    public Context context;
    /**
     * Holds at most one true key: selectItem clears the array before it puts, and
     * removeHistoryTopics keeps only the first key after a removal.
     */
    public SparseBooleanArray selectedPositions = new SparseBooleanArray(); // 用于记录选中的位置
    /**
     * Null until setSelectListener is called; TopicClickListener calls it without a check, so it
     * must be set before a topic row is clicked.
     */
    public OnItemSelectListener selectListener; // 用于传递点击事件

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Zero until onAttachedToRecyclerView runs. After that it holds the stored user id, or -1 when
     * the preference has no value. deleteTopic sends whatever it holds.
     */
    public long userId;

    public HotTagAdapter(List<TopicRecommand> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    /**
     * Static bridges that let HeaderClickListener and TopicClickListener reach this adapter's
     * methods and fields.
     */
    public static void callDeleteTopic(HotTagAdapter adapter) {
        adapter.deleteTopic();
    }

    public static void selectPosition(HotTagAdapter adapter, int position) {
        adapter.selectItem(position);
    }

    public static OnItemSelectListener getSelectListener(HotTagAdapter adapter) {
        return adapter.selectListener;
    }

    public static Context getContext(HotTagAdapter adapter) {
        return adapter.context;
    }

    public static void callRemoveHistoryTopics(HotTagAdapter adapter) {
        adapter.removeHistoryTopics();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    public final void deleteTopic() {
        // Enqueues the call asynchronously; the list changes only in the response callback, never
        // here.
        DiaryApi service = ApiClient.getInstance().createService(DiaryApi.class);
        Call<CommentResponse> call = service.deleteTopic(userId);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentResponse = response.body();
                // Success needs both a body and code 0; Retrofit returns a null body for non-2xx
                // responses, so those responses also show the failure toast.
                if (commentResponse != null && commentResponse.getCode() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                    removeHistoryTopics();
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                // Network and conversion errors land here, and the list stays unchanged.
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes the run of items at the head of the list whose header is "历史话题" and stops at the
     * first item with another header, so history rows further down stay. It depends on the history
     * rows, header included, coming first.
     */
    public final void removeHistoryTopics() {
        Iterator<TopicRecommand> iterator = topics.iterator();
        int removed = 0;
        while (iterator.hasNext()) {
            TopicRecommand topic = iterator.next();
            if ("历史话题".equals(topic.getHeader())) {
                iterator.remove();
                removed++;
            } else {
                break; // 不再需要检查后续项
            }
        }
        // Shifts the selection up by the number of rows removed. For example, with 3 rows removed,
        // a selection at position 5 becomes 2. A selection below 3 pointed at a removed row and is
        // dropped.
        if (removed > 0 && selectedPositions.size() > 0) {
            int selected = selectedPositions.keyAt(0);
            selectedPositions.clear();
            if (selected >= removed) {
                selectedPositions.put(selected - removed, true);
            }
        }
        // Needs a full refresh, because every remaining position moved and the click listeners
        // still hold the old positions.
        notifyDataSetChanged();
    }

    // 设置点击监听器的方法
    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    // 处理点击事件的方法
    public final void selectItem(int position) {
        selectedPositions.clear();
        selectedPositions.put(position, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own type: 1 makes a header row, and any other value makes a topic
        // row.
        return topics.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_underline_topic, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_hot_tag, parent, false);
            return new TopicHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        TopicRecommand topic = topics.get(position);
        if (viewType == 1) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            HeaderHolder.getTitleView(headerHolder).setText(topic.getHeader());
            // Only the history header shows its delete icon; other headers hide it with GONE, so
            // it takes no space.
            if ("历史话题".equals(topic.getHeader())) {
                HeaderHolder.getDeleteView(headerHolder).setVisibility(View.VISIBLE);
            } else {
                HeaderHolder.getDeleteView(headerHolder).setVisibility(View.GONE);
            }

            HeaderHolder.getDeleteView(headerHolder).setOnClickListener(new HeaderClickListener(this));
        } else {
            TopicHolder topicHolder = (TopicHolder) holder;
            TopicHolder.getTopicView(topicHolder).setText(topic.getTopic());
            // Topic rows invert the header rule: the topic_hot_tag image is hidden inside the
            // history section and shown everywhere else.
            if ("历史话题".equals(topic.getHeader())) {
                TopicHolder.getDeleteView(topicHolder).setVisibility(View.GONE);
            } else {
                TopicHolder.getDeleteView(topicHolder).setVisibility(View.VISIBLE);
            }
            topicHolder.itemView.setOnClickListener(new TopicClickListener(this, position));

            // SparseBooleanArray.get returns false for absent keys, so only the selected position
            // gets the selected background and white text. Every other row is reset to the normal
            // style, which matters because holders are reused.
            if (selectedPositions.get(position)) {
                topicHolder.itemView.setBackgroundResource(R.drawable.selected_hot_tag_bg);
                TopicHolder.getTopicView(topicHolder).setTextColor(Color.WHITE);
            } else {
                topicHolder.itemView.setBackgroundResource(R.drawable.hot_tag_background);
                TopicHolder.getTopicView(topicHolder).setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteView;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }

        public static TextView getTitleView(HeaderHolder holder) {
            return holder.titleView;
        }

        public static ImageView getDeleteView(HeaderHolder holder) {
            return holder.deleteView;
        }
    }

    public class TopicHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        public ImageView deleteView;

        public TopicHolder(@NonNull View itemView) {
            super(itemView);
            topicView = itemView.findViewById(R.id.tv_topic);
            deleteView = itemView.findViewById(R.id.topic_hot_tag);
        }

        public static TextView getTopicView(TopicHolder holder) {
            return holder.topicView;
        }

        public static ImageView getDeleteView(TopicHolder holder) {
            return holder.deleteView;
        }
    }
}
