/*
 * Shows the seven-day reward list in a vertical RecyclerView. init parses a fixed JSON array of
 * seven tickets with Gson into the tickets field, then attaches TicketAdapter. The adapter is an
 * inner class that reads that field directly for both its item count and each row's binding. Each
 * ticket's type picks one of three row looks: "0" claimed, "1" claimable, "2" not yet reached.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.TicketBean;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 连麦7天奖励状态
 */
public class SevenDaysRewardActivity extends BaseActivity {

    /**
     * Shared with the inner adapter; it must be assigned before the adapter is attached, because
     * getItemCount dereferences it.
     */
    public List<TicketBean> tickets;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorCommon11), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init() {
        // Entries are listed in day order 1 to 7, so list position equals day minus one, and each
        // entry supplies the type, day and duration read in onBindViewHolder.
        String ticketsJson = "["
                + "{\"type\":\"0\",\"day\":1,\"duration\":\"5\"}," // 已领取
                + "{\"type\":\"0\",\"day\":2,\"duration\":\"10\"}," // 已领取
                + "{\"type\":\"1\",\"day\":3,\"duration\":\"15\"}," // 领取
                + "{\"type\":\"1\",\"day\":4,\"duration\":\"25\"}," // 领取
                + "{\"type\":\"2\",\"day\":5,\"duration\":\"30\"}," // 未达成
                + "{\"type\":\"2\",\"day\":6,\"duration\":\"35\"}," // 未达成
                + "{\"type\":\"2\",\"day\":7,\"duration\":\"50\"}"  // 未达成
                + "]";

        // 使用Gson解析JSON字符串
        Gson jsonParser = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<TicketBean> type, which a plain
        // class literal would lose to erasure.
        tickets = jsonParser.fromJson(ticketsJson, new TypeToken<List<TicketBean>>(){}.getType());

        // Gson returns null for empty input; falling back to an empty list keeps getItemCount from
        // throwing.
        if (tickets == null) {
            tickets = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerLessonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TicketAdapter adapter = new TicketAdapter();
        recyclerView.setAdapter(adapter);
    }

    public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

        @NonNull
        @Override
        public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
            // parent still supplies the layout params.
            View itemView = getLayoutInflater().inflate(R.layout.item_ticket, parent, false);
            return new TicketViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
            TicketBean ticket = tickets.get(position);

            // 绑定数据
            holder.dayText.setText(ticket.getDay() + "天");
            // The duration appears twice, alone and inside the description; for day 3 that is "15"
            // and "连麦学习15分钟", with "3天" as the day label.
            holder.durationText.setText(ticket.getDuration());
            holder.descText.setText("连麦学习" + ticket.getDuration() + "分钟");

            // 根据领取状态设置不同UI
            switch (String.valueOf(ticket.getType())) {
                // The switch matches on String.valueOf of the type; any value other than 0, 1 or 2
                // matches no case and keeps whatever text and colours the recycled holder had.
                case "0": // 已领取
                     holder.titleText.setText("已领取");
                     holder.titleText.setBackgroundResource(R.drawable.ticket_bg_yes_modify2);
                     holder.titleText.setTextColor(Color.WHITE);
                     holder.descText.setTextColor(Color.parseColor("#9E9E9E"));
                     holder.durationText.setTextColor(Color.parseColor("#9E9E9E"));
                     holder.statusText.setTextColor(Color.parseColor("#9E9E9E"));
                    break;
                // Claimable rows use the dark colour for every text on the claim background.
                case "1": // 领取
                    holder.titleText.setText("领取");
                    holder.titleText.setBackgroundResource(R.drawable.ticket_bg_get_modify2);
                    holder.titleText.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.descText.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.durationText.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.statusText.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
                case "2": // 未达成
                    holder.titleText.setText("未达成");
                    holder.titleText.setBackgroundResource(R.drawable.ticket_bg_no_modify2);
                    holder.titleText.setTextColor(Color.WHITE);
                    holder.descText.setTextColor(Color.parseColor("#9E9E9E"));
                    // Unlike claimed rows, unreached rows grey out only the description and keep
                    // duration and status dark.
                    holder.durationText.setTextColor(Color.parseColor("#3C3C3C"));
                    holder.statusText.setTextColor(Color.parseColor("#3C3C3C"));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Size of the list parsed in init, which is seven for the fixed JSON.
            return tickets.size();
        }

        /**
         * Looks up the row's views once per inflated item, so each rebind only sets text and
         * colours.
         */
        public class TicketViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView dayText, durationText, descText, statusText;
            public TextView titleText;
            public TicketViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iconTicket);
                dayText = itemView.findViewById(R.id.textDay);
                durationText = itemView.findViewById(R.id.textDuration);
                descText = itemView.findViewById(R.id.textDesc);
                statusText = itemView.findViewById(R.id.textStatus);
                // titleText is the textStatus2 view and carries the state label and background,
                // while statusText (textStatus) only has its colour set.
                titleText = itemView.findViewById(R.id.textStatus2);
            }
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.ticket_recycle_view_item;
    }

    @Override
    public void destroyViewAndThing() {

    }
}
