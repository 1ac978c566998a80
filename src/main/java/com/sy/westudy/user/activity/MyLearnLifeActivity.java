/*
 * Shows the study records for one day, chosen by a today/yesterday tab, previous and next arrows,
 * or a date picker. The yyyy-MM-dd text in dateView is the shared state. Every way of changing the
 * day writes that text first and then calls loadLearnLife with it, and a response is applied only
 * if its date still matches the text. Records are kept in learnLifeList, which the adapter
 * displays. Edit and delete requests go through updateStudyDuration and patch that list once the
 * server answers. init creates the views, the list and the adapter, so it must run before anything
 * else touches them.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.LearnLifeAdapter;

import app.api2.ApiClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.sy.westudy.user.bean.LearnLifeBean;
import com.sy.westudy.user.bean.LearnLifeResponse;
import com.sy.westudy.user.bean.UpdateDurationOfStudyBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.sy.westudy.widgets.UpdateDurationDialog;

import com.flyco.tablayout.listener.OnTabSelectListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jaeger.library.StatusBarUtil;

public class MyLearnLifeActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    public TextView dateView;

    public long userId;
    /**
     * Tab index 0 selects today and index 1 selects yesterday, matching the branches in selectDay.
     */
    public String[] tabTitles = { "今天", "昨天" };

    /**
     * The adapter receives this same list object, so loads clear and refill it in place instead of
     * replacing the reference.
     */
    public List<LearnLifeBean> learnLifeList;

    public LearnLifeAdapter adapter;

    /**
     * These static helpers let the click listener and date callback classes in this package reach
     * shiftDate, dateView and loadLearnLife.
     */
    public static void shiftDayTab(MyLearnLifeActivity activity, int day) {
        activity.shiftDate(day);
    }

    public static TextView getDateView(MyLearnLifeActivity activity) {
        return activity.dateView;
    }

    public static void loadLearnLifeForDate(MyLearnLifeActivity activity, String date) {
        activity.loadLearnLife(date);
    }

    public final void showDurationDialog(final LearnLifeBean record){
        // The dialog starts at the record's current minutes. Confirming sends action type 1 with
        // the new minutes, skips the request when the record has no id, and closes the dialog in
        // either case.
        final UpdateDurationDialog mud = new UpdateDurationDialog(record.getStudyMinutes());
        mud.setOnUpdateListener(minutes -> {
            if (record.getId() != null) updateStudyDuration(record.getId().longValue(), 1, minutes);
            mud.dismiss();
        });
        mud.show(getSupportFragmentManager(), "UpdateDurationOfStudyDialog");
    }
    /**
     * Linear search by record id that returns -1 when no record matches. Callers use it instead of
     * a stored position because the list can be reloaded or shortened between sending a request
     * and handling its reply.
     */
    public final int indexOfLearnLife(long id){
        for (int i = 0; i < learnLifeList.size(); i++){
            LearnLifeBean l = learnLifeList.get(i);
            if (l != null && l.getId() != null && l.getId() == id){
                return i;
            }
        }
        return -1;
    }
    public SegmentTabLayout tabLayout;
    public View emptyView;
    public final void init() {
        userId = SharedPreUtil.getInstance().getPrefs().
                getLong("pOCXx_uid",
                        -1);
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        emptyView = findViewById(R.id.empty_view);
        TextView hint = (TextView)(emptyView.getRootView().findViewById(R.id.text));
        hint.setText("暂无记录");

        tabLayout = findViewById(R.id.tl_top_tab);

        tabLayout.setTabData(tabTitles);
        // Select and reselect both reload the day. Tapping the current tab again therefore resets
        // the day to today or yesterday, even after the arrows have moved it.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MyLearnLifeActivity.this.selectDay(position);
            }

            @Override
            public void onTabReselect(int position) {
                MyLearnLifeActivity.this.selectDay(position);
            }
        });

        View dateLeft = findViewById(R.id.left);
        // The left arrow shifts the shown day by -1 and the right arrow by +1, through shiftDate.
        dateLeft.setOnClickListener(new PreviousDayClickListener(this));

        View dateRight = findViewById(R.id.right);
        dateRight.setOnClickListener(new NextDayClickListener(this));

        dateView = (TextView) findViewById(R.id.text);
        //获取当前日期
        String d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        dateView.setText(d);
        dateView.setOnClickListener(new DatePickClickListener(this));
        recyclerView = (SwipeRecyclerView) findViewById(R.id.learn_life_list);
        learnLifeList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {

            }
        });
        adapter = new LearnLifeAdapter(this, learnLifeList);
        recyclerView.setAdapter(adapter);
        // Going by the code, onItemDelete opens the duration edit dialog and onItemDetail asks for
        // confirmation and then deletes.
        adapter.setOnItemClickListener(new LearnLifeAdapter.LearnLifeListener() {
            @Override
            public void onItemDelete(int position) {
                // The bounds check ignores a position that is out of range for the current list.
                if(position >= 0 && position < learnLifeList.size()){
                    LearnLifeBean record = learnLifeList.get(position);
                    showDurationDialog(record);
                }
            }

            @Override
            public void onItemDetail(int position) {
                if(position >= 0 && position < learnLifeList.size()){
                    Integer id = learnLifeList.get(position).getId();
                    // A record without an id cannot be sent to the server, so no confirmation
                    // dialog is shown for it.
                    if (id == null) return;
                    CommonConfirmDialog dialog = new CommonConfirmDialog(MyLearnLifeActivity.this);
                    dialog.setTitleText("是否删除学习内容？");
                    dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            // The id is looked up again at confirm time because the list may have
                            // been reloaded while the dialog was open. If the record is gone,
                            // nothing is sent or removed.
                            int existedPos = indexOfLearnLife(id);
                            if(existedPos >= 0) {
                                // Action type -1 with time 0 takes the delete path. The row is
                                // removed locally right away, before the server replies, while the
                                // reply handler only shows a toast and refreshes.
                                updateStudyDuration(id.longValue(), -1, 0);

                                learnLifeList.remove(existedPos);
                                adapter.notifyItemRemoved(existedPos);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

        loadLearnLife(dateView.getText().toString());
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_my_learn_life;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources()
                .getColor(R.color.main_theme_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    /** [左移动/后移动] [右移动/前移动] */
    public final void shiftDate(int day) {
        // Parses the shown date, adds day days, writes the result back and reloads. For example,
        // the first of a month with -1 gives the last day of the previous month, because Calendar
        // rolls the month over. On a parse failure the text and the list are left unchanged.
        String curStr = dateView.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = format.parse(curStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH,day);
            date = calendar.getTime();
            dateView.setText(format.format(date));
            loadLearnLife(dateView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * TabLayout tab changed listener.
     * @param index selected item index.
     */
    public final void selectDay(int index) {
        if(index == 0){
            //获取当前日期
            String d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            dateView.setText(d);
        } else{
            Calendar calendar = Calendar.getInstance();
            // Yesterday is computed from the device clock, not from the date currently shown.
            calendar.add(Calendar.DATE, -1);
            String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
            dateView.setText(startDate);
        }
        loadLearnLife(dateView.getText().toString());
    }

    public final void loadLearnLife(String date){
        ApiClient.getInstance().createService(WestudyApi.class)
                .getLearnLife(date)
                .enqueue(new Callback<LearnLifeResponse>() {
                    @Override
                    public void onResponse(Call<LearnLifeResponse> call, Response<LearnLifeResponse> response) {
                        // A response whose date no longer matches the shown text is dropped, so a
                        // slow reply for an earlier day cannot overwrite the list after the user
                        // has moved on.
                        if (!date.equals(dateView.getText().toString())) return;
                        LearnLifeResponse learnLifeResponse = response.body();
                        // A null body, a non-zero code or null data all fall through to the
                        // failure toast. An empty list shows the empty view and clears the old
                        // rows instead.
                        if(learnLifeResponse != null
                                && learnLifeResponse.getCode() == 0){
                            List<LearnLifeBean> learnLifeList = learnLifeResponse.getData();
                            if(learnLifeList != null){
                                if(learnLifeList.size() < 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    MyLearnLifeActivity.this.learnLifeList.clear();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // The list is cleared and refilled in place because the adapter
                                // holds this same list reference.
                                MyLearnLifeActivity.this.learnLifeList.clear();
                                MyLearnLifeActivity.this.learnLifeList.addAll(learnLifeList);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        Toast.makeText(MyLearnLifeActivity.this.getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<LearnLifeResponse> call, Throwable t) {
                        // On a network failure the toast is shown whatever date is current, and
                        // the list keeps its previous rows.
                        Toast.makeText(MyLearnLifeActivity.this.getApplicationContext(), "获取学习生活失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void updateStudyDuration(Long id,
                                     final Integer actionType,
                                     final Integer time){
        // Callers in this class pass action type 1 with new minutes for an edit, and -1 with 0 for
        // a delete. An edit changes the local record only after the server confirms.
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .updateStudyInfo(id, actionType, time)
                .enqueue(new Callback<UpdateDurationOfStudyBean>() {
                    @Override
                    public void onResponse(Call<UpdateDurationOfStudyBean> call, Response<UpdateDurationOfStudyBean> response) {
                        UpdateDurationOfStudyBean updateDurationOfStudyBean = response.body();
                        if(updateDurationOfStudyBean != null
                                && updateDurationOfStudyBean.getCode() == 0){
                            if(actionType == 1){
                                Toast.makeText(MyLearnLifeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                int index = -1;
                                if(id != null){
                                    // The record is found again by id, because its position may
                                    // have changed since the request was sent.
                                    index = indexOfLearnLife(id);
                                }
                                if(index >= 0){
                                    learnLifeList.get(index).setStudyMinutes(time);
                                }
                            } else {
                                Toast.makeText(MyLearnLifeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                            // Both the edit and the delete branch refresh the whole list on
                            // success.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateDurationOfStudyBean> call, Throwable t) {
                        // Failures are only logged. No toast appears, and a row already removed by
                        // a delete stays removed.
                        Log.e("333333333333", String.valueOf(t.getMessage()));
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {

    }
}
