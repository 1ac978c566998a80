/*
 * Binds learn-content entries to list rows: the action button's text and look come from each
 * entry's status and the shared focus flag, beside cover, content, timer mode and today's count. A
 * click goes through an aspect's around advice, whose closure runs checkUserLiveStatus. That check
 * asks the live API for the user's room state and, only on a usable reply, shows a toast or opens
 * the detail screen and marks the fragment for refresh. focusMode is read both at bind time and
 * when the reply arrives. setNoTimerRunning and setFocusMode redraw nothing, so new values show on
 * rows only when they are bound again.
 */
package learntime.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.sy.westudy.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import app.api.LiveApi;
import app.api2.ApiClient;
import app.diary.ui.LearnContentFragment;
import aspect.AspectRuntime;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {
    private LearnContentFragment navigator;
    private Context context;
    private List<LearnContentBean> contents;
    /**
     * True while a timer runs: it gives status 1 buttons the disabled background and blocks
     * starting from them.
     */
    private boolean focusMode = false;
    private long userId;

    public TimeAdapter(Context context, LearnContentFragment navigator, List<LearnContentBean> contents) {
        this.context = context;
        this.contents = contents;
        this.navigator = navigator;
        // Read once here, -1 when nothing is stored, so later changes to the stored id are not
        // seen by this adapter.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_content_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        LearnContentBean bean = contents.get(position);
        // Status 1 is startable, 2 and 13 running, 12 paused; any other value leaves the button
        // text and look as a recycled holder last had them.
        int status = bean.getStatus();

        switch (status) {
            case 1: {
                holder.actionButton.setText("开始");
                holder.actionButton.setTextColor(Color.WHITE);
                // Only status 1 rows react to focus mode; running and paused rows look the same
                // either way.
                if (focusMode) {
                    holder.actionButton.setBackgroundResource(R.drawable.time_list_start_disable_bg);
                } else {
                    holder.actionButton.setBackgroundResource(R.drawable.time_list_start_bg);
                }
                break;
            }
            case 2:
            case 13: {
                holder.actionButton.setText("正在计时中…");
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.time_list_running_text));
                holder.actionButton.setBackgroundResource(R.drawable.time_list_pause_bg);
                break;
            }

            case 12: {
                holder.actionButton.setText("暂停中");
                holder.actionButton.setTextColor(Color.parseColor("#9E9E9E"));
                holder.actionButton.setBackgroundResource(R.drawable.time_list_pause_bg);
                break;
            }
        }


        // Each bind makes a new listener holding the status seen now, so a later status change
        // reaches clicks only after a rebind.
        holder.actionButton.setOnClickListener(new ItemClickListener(this, status, bean));
        Glide.with(context).load(bean.getImageUrl()).into(holder.coverImage);

        holder.contentText.setText(bean.getContent());

        // Model 1 counts up; any other model shows a countdown, for example 25 minutes gives the
        // label with 25.
        if (bean.getModel() == 1) {
            holder.timerText.setText("正计时");
        } else {
            holder.timerText.setText("倒计时：" + bean.getMinutes() + "分钟");
        }

        int count = bean.getCurDayCount();
        // Zero or negative counts hide the line; a count of 3 shows it with 3.
        if (count > 0) {
            holder.studyCountText.setText("今日已学习" + count + "次");
            holder.studyCountText.setVisibility(View.VISIBLE);
        } else {
            holder.studyCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the detail screen in quick-start mode with the entry's content, background and steep
     * flag, then calls markNeedRefresh on the fragment.
     */
    private void openLearnDetail(long userId, LearnContentBean bean) {
        int mode = bean.getModel();
        Intent intent = new Intent(context, LearnTimeDetailKotlinActivity.class);
        intent.putExtra("contentId", bean.getId());
        intent.putExtra("mode", mode);
        intent.putExtra("learnContent", bean.getContent());
        intent.putExtra("bgId", bean.getBackgroundId());
        intent.putExtra("bgUrl", bean.getBackgroundUrl());
        intent.putExtra("bgText", bean.getCopy());
        intent.putExtra("quickStart", true);
        intent.putExtra("inMode", bean.isSteep());
        // Only mode 2 carries the minutes extra.
        if (mode == 2) {
            intent.putExtra("min", bean.getMinutes());
        }
        context.startActivity(intent);
        navigator.markNeedRefresh();
    }

    /**
     * While a timer runs (no timer running is false) the start buttons take the disabled look.
     */
    public void setNoTimerRunning(boolean noTimerRunning) {
        focusMode = !noTimerRunning;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView actionButton;
        private ImageView coverImage;
        private TextView contentText;
        private TextView timerText;
        private TextView studyCountText;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.func_text);
            coverImage = itemView.findViewById(R.id.icon);
            contentText = itemView.findViewById(R.id.learn_content);
            timerText = itemView.findViewById(R.id.mode_min);
            studyCountText = itemView.findViewById(R.id.learn_times);
        }
    }

    /**
     * Holds the adapter, the status captured at bind time and the bound entry, and routes each
     * click through the aspect.
     */
    static class ItemClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            // The static part is built once, when the class is loaded, and shared by every click.
            initStaticParts();
        }

        private final int status;
        private final LearnContentBean bean;
        private final TimeAdapter adapter;

        public ItemClickListener(TimeAdapter adapter, int status, LearnContentBean bean) {
            this.adapter = adapter;
            this.status = status;
            this.bean = bean;
        }

        private static void initStaticParts() {
            Factory factory = new Factory("TimeAdapter.java", ItemClickListener.class);
            // Describes the execution of a void onClick taking one View named v; each click builds
            // its join point from it.
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.adapter.TimeAdapter$1",
                            "android.view.View", "v", "", "void"), 101);
        }

        // The click body runs through the aspect's around advice.
        @Override
        public void onClick(View v) {
            try {
                // This listener is both the executing object and the target, and the clicked view
                // is the single argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectRuntime aspect = AspectRuntime.aspectOf();
                // The order must match the casts in ItemClickClosure.run: listener, view, join
                // point.
                Object[] state = {this, v, joinPoint};
                // The closure is linked to the join point so the advice can proceed into run; if
                // the advice does not proceed, no check happens.
                aspect.aroundClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                // Rethrows whatever the advice threw as it is, checked or not; sneakyThrow itself
                // always throws, so the throw here is never reached.
                throw sneakyThrow(t);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Sends the status request asynchronously and returns at once; the outcome is acted on
         * only in the callbacks below.
         */
        public static final void checkUserLiveStatus(ItemClickListener listener, View view, JoinPoint joinPoint) {
            Call<UserLiveStatusResponse> call = ApiClient.getInstance().createService(LiveApi.class).getUserLiveStatus(null, listener.adapter.userId);
            call.enqueue(new Callback<UserLiveStatusResponse>() {
                @Override
                public void onResponse(@NonNull Call<UserLiveStatusResponse> call, @NonNull Response<UserLiveStatusResponse> response) {
                    UserLiveStatusResponse data = response.body();
                    // A missing body or a nonzero code ends the click silently, and so does
                    // missing data just after.
                    if (data == null || data.getCode() != 0) {
                        return;
                    }
                    UserLiveStatusData data1 = data.getData();
                    if (data1 != null) {
                        // Any nonzero room state means the user is in a voice room: a toast is
                        // shown and the detail screen is not opened.
                        if (data1.getInRoomState() != 0) {
                            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                        } else {
                            // focusMode is read when the reply arrives, not at click time; paused
                            // or running rows open the detail screen even in focus mode.
                            if (listener.status == 1 && listener.adapter.focusMode) {
                                Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                            } else {
                                listener.adapter.openLearnDetail(listener.adapter.userId, listener.bean);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserLiveStatusResponse> call, @NonNull Throwable t) {
                }
            });
        }
    }

    /**
     * Sets the flag directly, the inverse of setNoTimerRunning, without redrawing any rows.
     */
    public void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
    }
}
