/*
 * Shows study records as timeline rows. Each bind formats the start and end times with
 * DateUtils2.extractTime, appends the study minutes, and hides the connecting line above the first
 * row and below the last. Taps on the row or its delete text are forwarded, with the bound
 * position, to an optional LearnLifeListener set through setOnItemClickListener. If no listener is
 * set, taps do nothing.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.DateUtils2;
import com.sy.westudy.widgets.OnViewClickListener;

import com.sy.westudy.R;
import com.sy.westudy.user.bean.LearnLifeBean;

import java.util.List;

public class LearnLifeAdapter extends RecyclerView.Adapter<LearnLifeAdapter.LearnLifeViewHolder> {

    public Context context;
    public List<LearnLifeBean> items;
    /**
     * This is null until setOnItemClickListener is called. Both click handlers check it at tap
     * time, so a listener set after binding still receives taps.
     */
    public LearnLifeListener listener;

    // 构造函数
    public LearnLifeAdapter(Context context, List<LearnLifeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LearnLifeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_life, parent, false);
        return new LearnLifeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnLifeViewHolder holder, int position) {
        LearnLifeBean currentItem = items.get(position);

        // 设置结束时间
        holder.getEndTimeView().setText(DateUtils2.extractTime(currentItem.getEndTime()));

        // 设置时间范围
        holder.getTimeRangeView().setText(DateUtils2.extractTime(currentItem.getStartTime()) + " - " + DateUtils2.extractTime(currentItem.getEndTime()));

        // 设置学习时长
        holder.getStudyMinutesView().setText(currentItem.getStudyMinutes() + "分钟");

        // 设置课程名称
        holder.getLessonNameView().setText(currentItem.getLearnName());


        holder.getDetailRowView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener is read at tap time, not at bind time, so replacing it takes effect
                // for rows that are already bound.
                if (getListener(LearnLifeAdapter.this) != null) {
                    getListener(LearnLifeAdapter.this).onItemDetail(position);
                }
            }
        });

        // This reports the position from the latest bind. The adapter itself never removes the
        // item, so deleting the record and notifying the adapter is left to the listener.
        holder.getDeleteView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDelete(position);
            }
        });

        // INVISIBLE keeps the line's space, so the first row stays aligned with the rows that show
        // it. Both branches set visibility because holders are reused.
        if (position == 0){
            holder.getTopLineView().setVisibility(View.INVISIBLE);
        }else {
            holder.getTopLineView().setVisibility(View.VISIBLE);
        }

        // In a one-item list, both lines are hidden, since index 0 is also the last index.
        if (position == items.size() - 1){
            holder.getBottomLineView().setVisibility(View.INVISIBLE);
        }else {
            holder.getBottomLineView().setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(LearnLifeAdapter.LearnLifeListener listener) {
        this.listener = listener;
    }

    // 自定义 ViewHolder
    public class LearnLifeViewHolder extends RecyclerView.ViewHolder {
        public TextView endTimeView;
        public TextView timeRangeView;
        public TextView studyMinutesView;
        public TextView lessonNameView;
        public TextView topLineView;
        public TextView bottomLineView;
        public TextView deleteView;
        public TextView detailRowView;

        public LearnLifeViewHolder(@NonNull View itemView) {
            super(itemView);
            endTimeView = itemView.findViewById(R.id.endTimeTextView);
            timeRangeView = itemView.findViewById(R.id.timeRangeTextView);
            studyMinutesView = itemView.findViewById(R.id.studyDurationTextView);
            lessonNameView = itemView.findViewById(R.id.lessonNameTextView);
            topLineView = itemView.findViewById(R.id.topLine);
            bottomLineView = itemView.findViewById(R.id.bottomLine);
            deleteView = itemView.findViewById(R.id.delete_press_text);
            detailRowView = itemView.findViewById(R.id.rootItem);
        }

        public TextView getEndTimeView() {
            return endTimeView;
        }

        public TextView getTimeRangeView() {
            return timeRangeView;
        }

        public TextView getStudyMinutesView() {
            return studyMinutesView;
        }

        public TextView getLessonNameView() {
            return lessonNameView;
        }

        public TextView getDetailRowView() {
            return detailRowView;
        }

        public TextView getDeleteView() {
            return deleteView;
        }

        public TextView getTopLineView() {
            return topLineView;
        }

        public TextView getBottomLineView() {
            return bottomLineView;
        }
    }

    /**
     * Both callbacks receive the adapter position the row was bound at. The adapter changes
     * nothing itself when they fire.
     */
    public interface LearnLifeListener{
        public void onItemDetail(int position);
        public void onItemDelete(int position);
    }

    public static LearnLifeListener getListener(LearnLifeAdapter instance) {
        return instance.listener;
    }
}
