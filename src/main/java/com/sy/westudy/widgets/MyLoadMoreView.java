/*
 * Serves as SwipeRecyclerView's load-more footer and follows the list's callbacks. onLoading,
 * onWaitToLoadMore, onLoadFinish and onLoadError each set the visibility, the spinner and the tip.
 * Every callback except onLoadError clears loadError. That flag and the stored LoadMoreListener
 * decide what a tap does, so a tap's meaning follows the last callback. Taps enter onClick, pass
 * through the click aspect, and end in onClickAdvice, which shows the loading state before asking
 * for the retry or the next page.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import aspect.AspectRuntime;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Footer of the app's SwipeRecyclerView lists: a spinner while a page loads, "没有更多了" at the end,
 * and after a failed page the error text, which retries (OnLoadErrRetryListener) when tapped; a tap
 * while waiting asks the list's LoadMoreListener for the next page. Taps go through the click
 * aspect (LoadMoreTask).
 */
public class MyLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    /**
     * Static join-point description of onClick, built once and passed to Factory.makeJP on each
     * tap.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final ProgressBar progressBar;
    public final TextView tipView;
    /**
     * Set only by onWaitToLoadMore, so taps before the list first waits for a tap request nothing.
     */
    public SwipeRecyclerView.LoadMoreListener loadMoreListener;
    public OnLoadErrRetryListener loadErrRetryListener;
    /**
     * True only from onLoadError until the next state callback.
     */
    public boolean loadError;

    static {
        Factory factory = new Factory("MyLoadMoreView.java", MyLoadMoreView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.MyLoadMoreView", "android.view.View", "v", "", "void"), 0);
    }

    public MyLoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        tipView = new TextView(context);
        tipView.setPadding(padding, 0, 0, 0);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until the list reports a state. The whole footer, not just the text, is the tap
        // target.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setLoadErrRetryListener(OnLoadErrRetryListener loadErrRetryListener) {
        this.loadErrRetryListener = loadErrRetryListener;
    }

    @Override
    public void onLoading() {
        loadError = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        tipView.setText("加载中...");
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        loadError = false;
        if (!hasMore) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            // No more pages: an empty list reads 暂无数据, otherwise 没有更多了, with the spinner hidden.
            tipView.setText(dataEmpty ? "暂无数据" : "没有更多了");
        } else {
            // INVISIBLE keeps the footer's space in the layout while more pages remain.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        loadError = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tipView.setText("点击加载更多");
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        loadError = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // Shows the message as given. TextView turns a null message into empty text.
        tipView.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new LoadMoreTask(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /** After an error the tap retries the failed page; while waiting it loads the next one. */
    public static final void onClickAdvice(MyLoadMoreView view, View v, JoinPoint joinPoint) {
        // With loadError set but no retry listener, a tap does nothing, even when a
        // LoadMoreListener is stored.
        if (view.loadError) {
            if (view.loadErrRetryListener != null) {
                // onLoading runs first, so the spinner shows and loadError clears before the
                // request starts.
                view.onLoading();
                view.loadErrRetryListener.onRetry();
            }
        } else if (view.loadMoreListener != null) {
            view.onLoading();
            view.loadMoreListener.onLoadMore();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnLoadErrRetryListener {
        void onRetry();
    }
}
