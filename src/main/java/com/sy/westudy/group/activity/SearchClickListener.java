/*
 * Runs a keyword search from the search button, and from the keyboard action that
 * AllGroupsActivity sends to this same listener. onClick wraps the listener, the view and a join
 * point built from the static joinPoint in a SearchClickClosure, then passes it to
 * AspectRuntime.aroundClick. onSearchClick does the work: it copies the search text into the
 * activity and reloads from page one.
 */
package com.sy.westudy.group.activity;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import android.view.View;

import aspect.AspectRuntime;

/**
 * 搜索按钮点击监听，点击先经 AspectJ 切面处理，再执行原点击逻辑。
 */
public class SearchClickListener implements View.OnClickListener {

    public final AllGroupsActivity activity;

    public SearchClickListener(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            // The array order (listener, view, join point) matches onSearchClick's parameters.
            aspect.aroundClick(new SearchClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 原点击逻辑，由切面闭包回调
    public static final void onSearchClick(SearchClickListener listener, View v, JoinPoint clickJoinPoint) {
        AllGroupsActivity activity = listener.activity;
        // The text is trimmed, so input of only spaces becomes an empty keyword, which means no
        // keyword filter. The current type tab is kept.
        activity.keyword = activity.searchInput.getText().toString().trim();
        // A reset load cancels any request in flight and restarts paging at page 1.
        listener.activity.loadGroups(1, true);
    }

    /**
     * Lets any Throwable, including checked ones, leave onClick unchanged; erasure makes the cast
     * a no-op.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // ===== AspectJ 织入用的静态连接点 =====

    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory aajcFactory =
                new Factory("AllGroupsActivity.java", SearchClickListener.class);
        // Filled once by the static initializer, before makeJP in onClick first reads it.
        joinPoint = aajcFactory.makeSJP(
                "method-execution",
                aajcFactory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.AllGroupsActivity$3",
                        "android.view.View", "v", "", "void"),
                109);
    }
}
