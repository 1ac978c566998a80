/*
 * Fragment that lists daily tasks of one type in a RecyclerView sized to its full content height.
 * A caller sets the type with setType, then feeds task lists to addTasksOfType, which keeps only
 * matching entries in the tasks list. The adapter holds that same list, so additions appear once
 * updateEmptyState notifies it. onCreateView inflates the binding and initViews wires the layout
 * manager and adapter. A posted runnable then measures every item to fix the list height, and it
 * runs again on each full data change. An empty list hides the RecyclerView and shows titleText
 * instead.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SwipeListBinding;
import app.diary.ui.LazyFragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.DailyTaskVOList;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class TaskListFragment extends LazyFragment {
    
    
    /**
     * Compared against each task's getType() in addTasksOfType. Set it before adding tasks,
     * because items are filtered when they are added, not when they are shown.
     */
    public int taskType;
    /**
     * Accumulates across calls with no de-duplication, so passing the same list twice adds every
     * matching task twice. The adapter keeps a reference to this list, not a copy.
     */
    public List<DailyTaskVOList> tasks = new ArrayList<>();
    
    
    /**
     * Set in onCreateView. initViews and updateEmptyState read the field directly, so onCreateView
     * must run before either of them.
     */
    public SwipeListBinding binding;
    
    public TaskAdapter adapter;
    
    
   @Override
    public void loadData() {
    
    }
    
   @Override
    public void initViews(View root) {
        
        
        // 禁用 RecyclerView 自己的滚动
        binding.swipeList.setNestedScrollingEnabled(false);
        
        // 设置 LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.swipeList.setLayoutManager(layoutManager);
        
        // 设置适配器
        adapter = new TaskAdapter(requireContext(), tasks);
        binding.swipeList.setAdapter(adapter);
        
        // 让 RecyclerView 计算自己内容的高度（包含所有项）
        Runnable measureHeight = () -> {
            int totalHeight = 0;
            // 遍历所有 item 测量总高度
            int itemCount = TaskListFragment.this.getAdapter().getItemCount();
            for (int position = 0; position < itemCount; position++) {
                // 获取 item 的高度
                RecyclerView.ViewHolder viewHolder = TaskListFragment.this.getAdapter().createViewHolder(TaskListFragment.this.getBinding().swipeList, TaskListFragment.this.getAdapter().getItemViewType(position));
                Intrinsics.checkNotNullExpressionValue(viewHolder, "adapter.createViewHolder\u2026etItemViewType(position))");
                TaskAdapter.TaskViewHolder viewHolder2 = (TaskAdapter.TaskViewHolder) viewHolder;
                TaskListFragment.this.getAdapter().onBindViewHolder(viewHolder2, position);
                // The width is exactly the list's current width. A height spec of 0 is UNSPECIFIED
                // with size 0, so each item reports its natural height for that width.
                viewHolder2.itemView.measure(View.MeasureSpec.makeMeasureSpec(TaskListFragment.this.getBinding().swipeList.getWidth(), View.MeasureSpec.EXACTLY), 0);
                totalHeight += viewHolder2.itemView.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = TaskListFragment.this.getBinding().swipeList.getLayoutParams();
            // Worked example: three items measuring 120 px each give 3 * 40 + 360 = 480 px. Only
            // the height in the layout params changes.
            params.height = (TaskListFragment.this.getAdapter().getItemCount() * 40) + totalHeight;
            TaskListFragment.this.getBinding().swipeList.setLayoutParams(params);
        };
        // Posted rather than run now because getWidth() is 0 until the list has been laid out,
        // which would measure the items against a zero width.
        binding.swipeList.post(measureHeight);
        // notifyDataSetChanged triggers onChanged, so every updateEmptyState call reposts the
        // measurement. Finer notifications such as item inserts are not handled here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                TaskListFragment.this.getBinding().swipeList.post(measureHeight);
            }
        });
        
        // Together with the post above, this measures twice on first show, since updateEmptyState
        // notifies the adapter and that reposts the runnable.
        updateEmptyState();
    }
    
    public TaskAdapter getAdapter() {
        TaskAdapter current = this.adapter;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = SwipeListBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
    
    /**
     * Fails a null check when called before onCreateView has set binding.
     */
    public SwipeListBinding getBinding(){
        SwipeListBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void updateEmptyState() {
        // Visibility switches between the list and titleText. The adapter is notified in both
        // cases, so the height runnable also runs when the list becomes empty.
        if (tasks.size() == 0) {
            binding.swipeList.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.swipeList.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
        }
        
        getAdapter().notifyDataSetChanged();
    }
    
    public void setAdapter(TaskAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        this.adapter = adapter;
    }
    
    /**
     * Filters, appends and then refreshes. If the view does not exist yet, the tasks are only
     * stored; initViews shows them later because it builds the adapter over the same list.
     */
    public void addTasksOfType( List<? extends DailyTaskVOList> dailyTaskVOList) {
        
        for(DailyTaskVOList dailyTaskVO : dailyTaskVOList){
            if(dailyTaskVO.getType() == taskType){
                tasks.add(dailyTaskVO);
            }
        }
        
        // getView() is null before the view exists, and skipping the refresh here avoids touching
        // binding views that have not been created.
        View view = getView();
        if (view ==null) {
            return;
        }
        updateEmptyState();
    }
    
    
    public void setType( int taskType) {
        this.taskType = taskType;
    }
    
    
    
    @Override
    public int getLayoutId() {
        // Returns 0 because this class inflates its view itself in onCreateView.
        return 0;
    }
    
    
    @Override
    public void releaseResources() {
    
    }
    
    /**
     * Adapter over a list it does not copy. Each task's completion status decides its styling and
     * whether a tap action is attached.
     */
    public static final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
        
        public final Context context;
        
        public final List<DailyTaskVOList> data;
        
        public TaskAdapter( Context context,  List<DailyTaskVOList> data) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            this.context = context;
            this.data = data;
        }
        
        @NotNull
        public final Context getContext() {
            return this.context;
        }
        
        /**
         * Bridges the holder's click listener to the Kotlin function, passing the tapped view; the
         * function's return value is discarded.
         */
        public static final void dispatchClick(final Function1 tmp0, final View view) {
            tmp0.invoke(view);
        }
        
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder( TaskViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // Holders are recycled, so every view below is reset on each bind rather than only
            // when the holder is created.
            DailyTaskVOList item = this.data.get(position);
            Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(item));
            Glide.with(this.context)
                    .load(item.getIcon())
                    .into(holder.getIcon());
            holder.getTitle().setText(item.getContent());
            holder.getTaskScore().setText("完成后获得 " + item.getScore() + " 积分");
            
            // Cleared first because a recycled holder may still carry the listener of an
            // unfinished task; without this, a completed task would react to taps.
            holder.getTaskStatus().setOnClickListener(null);
            // Only status 1 counts as complete; any other value, such as 0 or 2, takes the
            // unfinished branch.
            if (item.getStatus() == 1) {
                holder.getTaskStatus().setBackground(ContextCompat.getDrawable(context, com.sy.westudy.R.drawable.white_corner_gray));
                holder.getTaskStatus().setTextColor(Color.parseColor("#9E9E9E"));
                holder.getTaskStatus().setText("已完成");
            } else {
                holder.getTaskStatus().setBackground(ContextCompat.getDrawable(context, com.sy.westudy.R.drawable.blue_trans_full_corner));
                holder.getTaskStatus().setTextColor(ContextCompat.getColor(this.context, com.sy.westudy.R.color.sl001));
                holder.getTaskStatus().setText("未完成");
                // Runs after the unfinished styling so that its text can override 未完成.
                bindActionButton(holder, item.getTaskId());
            }
            
        }
        
        @Override
        public TaskViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.sy.westudy.R.layout.task_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            return new TaskViewHolder(itemView);
        }
        
        @Override
        public int getItemCount() {
            return this.data.size();
        }
        
        /**
         * Looks up the four item views once per holder, so each bind only has to set their values.
         */
        public static final class TaskViewHolder extends RecyclerView.ViewHolder {
            
            public final TextView taskScore;

            public final TextView title;
            
            public final TextView taskStatus;
            
            public final ImageView icon;
            
            public TaskViewHolder( final View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                
                // 找到 ImageView
                View findViewById = itemView.findViewById(androidx.media.R.id.icon);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.icon)");
                this.icon = (ImageView) findViewById;
                
                // 找到 TextView 1
                View findViewById2 = itemView.findViewById(androidx.media.R.id.title);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.title)");
                this.title = (TextView) findViewById2;
                
                // 找到 TextView 2
                View findViewById3 = itemView.findViewById(com.sy.westudy.R.id.taskScore);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.taskScore)");
                this.taskScore = (TextView) findViewById3;
                
                // 找到 TextView 3
                View findViewById4 = itemView.findViewById(com.sy.westudy.R.id.taskStatus);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.taskStatus)");
                this.taskStatus = (TextView) findViewById4;
            }

            public final ImageView getIcon() {
                return this.icon;
            }
            
            public final TextView getTaskScore() {
                return this.taskScore;
            }
            
            public final TextView getTaskStatus() {
                return this.taskStatus;
            }
            
            public final TextView getTitle() {
                return this.title;
            }
        }
        
         /**
          * Task ids 161, 162 and 164 post MessageEvent OpenTFragment, OpenCreateRoom and OpenStudyCircle on the default
          * EventBus. Id 163 opens PostLearnDiaryActivity. For any other id the text stays "未完成"
          * and no listener is set.
          */
         public void bindActionButton( TaskViewHolder holder, int taskId) {
            
            Function1<View, Unit> action = null;
            
            switch(taskId){
                case 161 :
                    action = (it) -> {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sy.westudy.diary.bean.MessageEvent(MessageEvent.OpenTFragment));
                        return Unit.INSTANCE;
                    };
                    break;
                    
                case 162 :
                    action = (it) -> {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sy.westudy.diary.bean.MessageEvent(MessageEvent.OpenCreateRoom));
                        return Unit.INSTANCE;
                    };
                    break;
                    
                case 163 :
                    action = (it) -> {
                        // Uses the adapter's context, which the fragment supplies from
                        // requireContext().
                        Intent intent = new Intent(context, com.sy.westudy.diary.activity.PostLearnDiaryActivity.class);
                        // REORDER_TO_FRONT brings an already running PostLearnDiaryActivity to the
                        // front instead of stacking a second instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                        return Unit.INSTANCE;
                    };
                    break;
                    
                case 164 :
                    action = (it) -> {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.OpenStudyCircle));
                        return Unit.INSTANCE;
                    };
                    break;
            }
            
            if (action != null) {
                // 更新 taskStatus 文本
                 holder.getTaskStatus().setText("去完成");
                
                 // Copied into a final local because action is reassigned above, and a lambda may
                 // capture only effectively final variables.
                 Function1<View, Unit> finalAction = action;
                
                 holder.getTaskStatus().setOnClickListener( v -> {
                    TaskAdapter.dispatchClick(finalAction, v);
                });
            }
        }
        
        
    }
}
