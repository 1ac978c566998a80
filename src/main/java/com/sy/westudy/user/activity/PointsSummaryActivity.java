/*
 * Shows a paged list of point records for the user id read from shared preferences. setContentView
 * inflates a RefreshBinding in place of a layout id. initViewsAndEvents wires the back icon, the
 * list and the load-more listener, then requests page 1, and each load-more requests the next
 * page. loadPage's callback clears the shared records list on page 1, appends the returned rows
 * and notifies ScoreRecordAdapter. The adapter holds that same list and renders each row's signed
 * score, item text and reformatted date, while an empty first page swaps the list for the
 * empty-state header.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;
import app.binding.RefreshBinding;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.ScoreSignInRecordData;
import com.sy.westudy.user.bean.ScoreSignInRecordList;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

/**
 * 积分明细
 */
public final class PointsSummaryActivity extends BaseActivity {
    /**
     * Null until setContentView runs; initViewsAndEvents and the load callback use it without a
     * null check, so setContentView must have run first.
     */
    @Nullable
    public RefreshBinding binding;
    public ScoreRecordAdapter adapter;
    @NotNull
    public List<ScoreSignInRecordList> records = new ArrayList<>();
    /**
     * Last requested page, starting at 1; onRefresh pre-increments it before each request.
     */
    public int page = 1;

    /**
     * Stays -1 until initViewsAndEvents reads the stored value, which also falls back to -1 when
     * the key is absent.
     */
    public long userId = -1L;

    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID argument is ignored and the view tree comes from the inflated binding,
        // so getContentViewLayoutID's value plays no part here.
        binding = RefreshBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        // Light mode switches the status bar icons to a dark colour.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid",-1L);
        View rootView = binding.headerBinding.getRoot();
        TextView textView = rootView.findViewById(R.id.text);
        // This empty-state text sits in the header view, which loadPage shows only when page 1
        // returns no rows.
        textView.setText("暂无明细");
        binding.icon.setOnClickListener(this::onBackClick);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        binding.recyclerView.requestDisallowInterceptTouchEvent(false);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter  = new ScoreRecordAdapter(this,records);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setVerticalScrollBarEnabled(false);
        // Pull-to-refresh is off, so only load-more at the bottom of the list triggers fetching,
        // through onRefresh.
        binding.smartRefresh.setEnableRefresh(false);
        binding.smartRefresh.setOnLoadMoreListener(this::onRefresh);
        // The first request uses page 1, which makes the callback clear records before adding
        // rows.
        loadPage(page);
    }

    @NotNull
    public final ScoreRecordAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(@NotNull ScoreRecordAdapter adapter) {
        this.adapter = adapter;
    }

    public final RefreshBinding getBinding() {
        return binding;
    }

    private void onBackClick(View v){
        finish();
    }

    private void onRefresh(RefreshLayout it){
        // The pre-increment keeps page equal to the page being requested: the first load-more
        // sends page 2. finishLoadMore(100) ends the spinner after 100 ms whether or not the
        // response has arrived.
        loadPage(++page);
        binding.smartRefresh.finishLoadMore(100);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadPage(int pageCount){
        WsHttpApi.INSTANCE.getScoreSignInRecord(userId, pageCount, new WsHttpApi.Callback<ScoreSignInRecordData>() {
            @Override
            public void onSuccess(@NotNull ScoreSignInRecordData result) {
                Log.d("TAG", "0onSuccess: "+result.getTotal()+" "+new com.google.gson.Gson().toJson(result.getRows()));
                // Page 1 replaces the list's contents; every later page appends to it.
                if(pageCount==1)
                    records.clear();
                List<ScoreSignInRecordList> friendBeans = result.getRows();
                // For example, page 1 with 0 rows shows the header and hides the refresh layout,
                // while page 3 with 0 rows keeps the list visible.
                if(pageCount==1 && friendBeans.size()<1){
                    binding.headerBinding.getRoot().setVisibility(View.VISIBLE);
                    binding.smartRefresh.setVisibility(View.GONE);
                }else{
                    binding.headerBinding.getRoot().setVisibility(View.GONE);
                    binding.smartRefresh.setVisibility(View.VISIBLE);
                }
                // An empty page of any number marks the refresh layout as having no more data,
                // which stops further load-more callbacks.
                if(friendBeans.size()==0)
                    binding.smartRefresh.finishLoadMoreWithNoMoreData();
                records.addAll(friendBeans);
                // The whole list is notified because rows may have been both cleared and appended
                // in one response.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    public static final class ScoreRecordAdapter  extends RecyclerView.Adapter<ScoreRecordAdapter.ScoreRecordViewHolder>{
        @NotNull
        public final Context context;
        @NotNull
        public final List<ScoreSignInRecordList> records;

        public ScoreRecordAdapter(@NotNull Context context, @NotNull List<ScoreSignInRecordList> data) {
            super();
            this.context = context;
            this.records = data;
        }

        /**
         * Reparses a "yyyy-MM-dd HH:mm:ss" string and returns only the date part as "yyyy.MM.dd".
         * Input that does not parse yields an empty string.
         */
        public final String formatDate(String dateTime){
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
            try {
                Date date = inputFormat.parse(dateTime);
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NotNull ScoreRecordViewHolder holder, int position) {
            Log.d("TAG", "onBindViewHolder: "+position);
            ScoreSignInRecordList scoreSignInRecord = records.get(position);
            int score = scoreSignInRecord.getScore();
            // Non-negative scores get a leading "+", and negatives keep their own minus: 5 gives
            // "+5", 0 gives "+0" and -3 gives "-3".
            holder.getPointsView().setText((score >= 0 ? "+" : "") + score);
            holder.getTitleView().setText(scoreSignInRecord.getItem());
            holder.getContentView().setText(formatDate(scoreSignInRecord.getCreateTime()));
        }

        @NotNull
        @Override
        public ScoreRecordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Passing false leaves attaching to the RecyclerView, while the parent still supplies
            // the layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_record,parent,false);
            return new ScoreRecordViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows whatever loadPage has added or cleared.
            return records.size();
        }

        public static final class ScoreRecordViewHolder extends RecyclerView.ViewHolder{
            @NotNull
            public final TextView pointsView;
            @NotNull
            public final TextView titleView;
            @NotNull
            public final TextView contentView;

            /**
             * Looks up the three TextViews once per holder so that onBindViewHolder only sets
             * text. The casts require these ids to be TextViews in item_score_record.
             */
            public ScoreRecordViewHolder(@NotNull View view) {
                super(view);
                View findViewById = this.itemView.findViewById(R.id.points);
                this.pointsView = (TextView) findViewById;
                View findViewById2 = this.itemView.findViewById(R.id.title);
                this.titleView = (TextView) findViewById2;
                View findViewById3 = this.itemView.findViewById(R.id.content);
                this.contentView = (TextView) findViewById3;
            }

            @NotNull
            public final TextView getContentView() {
                return contentView;
            }

            @NotNull
            public final TextView getPointsView() {
                return pointsView;
            }

            @NotNull
            public final TextView getTitleView() {
                return titleView;
            }
        }
    }
}
