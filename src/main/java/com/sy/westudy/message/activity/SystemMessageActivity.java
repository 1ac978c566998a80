/*
 * Shows the user's system messages as a list that grows by pulling up to load the next page;
 * pull-to-refresh is turned off. loadMessages fetches a page through WsHttpApi, reverses that
 * page's rows and appends them to the shared messages list. It then ends the load-more state and
 * records the next page number. The inner adapter reads the same list and shows each message's
 * formatted time and its text with web links coloured and clickable.
 */
package com.sy.westudy.message.activity;

import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.bean.SystemMessageBean;
import com.sy.westudy.message.bean.SystemMessageData;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api2.WsHttpApi;

import com.jaeger.library.StatusBarUtil;

/**
 * Describe: 系统消息
 */
public class SystemMessageActivity extends BaseActivity {

    /**
     * Next page for a load-more; set only by a successful load, to the loaded page plus one.
     */
    private int pageIndex;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private List<SystemMessageBean> messages;
    private long userId;

    private void init() {
        // Reads the stored user id as a long under this key, falling back to -1; it is passed to
        // every page request.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid",-1);
        findViewById(R.id.iv_back_system_message).setOnClickListener(this::onBackClicked);

        refreshLayout = findViewById(R.id.srl_system_message);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this::onRefreshTriggered);

        messages = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SystemMessageAdapter();
        recyclerView.setAdapter(adapter);
        // Loads page 1 directly; later pages come only from pulling up.
        loadMessages(1);
    }



    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.system_message_activity;
    }


    private void loadMessages(final  Integer pageNumber) {
        WsHttpApi.INSTANCE.getSystemMessage(pageNumber,userId,new WsHttpApi.Callback<SystemMessageData>() {
            @Override
            public void onSuccess(final SystemMessageData data) {
                List<SystemMessageBean> rows = data.getRows();
                // Reverses the page in place before appending, so rows a, b, c from the server are
                // added as c, b, a. The order flips only within each page, not across pages.
                Collections.reverse(rows);
                messages.addAll(rows);
                adapter.notifyDataSetChanged();
                // An empty page means the end, so the layout is told there is no more data and
                // stops offering load-more.
                if (rows.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Advanced only on success, so after an error the next pull asks for the same page
                // again.
                pageIndex = pageNumber + 1;
            }

            @Override
            public void onError(@NonNull final Throwable e) {
                // Ends a pending load-more as failed; this also runs after the initial load, where none is pending.
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    // 上拉加载下一页
    private void onRefreshTriggered(@NonNull RefreshLayout refresh) {
        // Uses the page number recorded by the last successful load.
        loadMessages(pageIndex);
    }

    private void onBackClicked(View v) {
        finish();
    }



    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.bg_main),0);
        StatusBarUtil.setLightMode(this);
    }

    private class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MessageViewHolder> {

        /**
         * Returns an empty string for a null or non-positive time; otherwise the value is taken as
         * epoch milliseconds and formatted with the device's default locale and time zone.
         */
        private String formatTime(final Long time) {
            if (time == null || time <= 0) {
                return "";
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }

        @Override
        public void onBindViewHolder(@NonNull final MessageViewHolder holder, final int position) {
            // Position indexes the activity's messages list directly, the same list getItemCount
            // measures.
            SystemMessageBean info = messages.get(position);
            bindTime(holder, info, position);
            linkifyContent(holder.contentView, info.getContent());
        }

        @Override
        @NonNull
        public MessageViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
            View view = LayoutInflater.from(SystemMessageActivity.this).inflate(R.layout.item_system_message, viewGroup, false);
            return new MessageViewHolder(view);
        }

        private void bindTime(MessageViewHolder holder, SystemMessageBean info, int position) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(formatTime(info.getCreateDateTime()));
        }

        /**
         * Empty text returns before anything is set on the view.
         */
        private void linkifyContent(final TextView textView, @Nullable final CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            SpannableString spannableString = new SpannableString(text);
            // Linkify wraps each web URL in a URLSpan. The loop below lays a blue colour span over
            // the same start and end, so links keep their click behaviour and take this colour.
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);
            URLSpan[] spans = spannableString.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_1E8CE4));
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            // Without LinkMovementMethod the URL spans would be drawn but taps on them would not
            // open links.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
            // Reloads userId from the same preference key when the adapter is attached,
            // overwriting the value init read.
            SharedPreferences spf = SharedPreUtil.getInstance().getPrefs();
            userId = spf.getLong("pOCXx_uid",-1);
        }

        /**
         * Caches the content and time views once per inflated row so binding does not repeat the
         * lookups.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {

            TextView contentView;
            TextView timeView;

            MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                contentView = itemView.findViewById(com.sy.westudy.R.id.content);
                timeView = itemView.findViewById(androidx.media.R.id.time);
            }
        }
    }
}
