/*
 * Switches AllGroupsActivity's group-type filter when one of the three tab views is clicked.
 * onClick wraps the listener, the clicked view and a join point built from the static joinPoint in
 * a TabClickClosure, then passes it to AspectRuntime.aroundClick. onTabClick does the work: it
 * picks the filter and the tab styling from the clicked view's id, then reloads the list from page
 * one. The keyword already typed is kept.
 */
package com.sy.westudy.group.activity;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.R;

/**
 * Tab 点击监听，点击先经 AspectJ 切面处理，再执行原点击逻辑。
 */
public class TabClickListener implements View.OnClickListener {

    public final AllGroupsActivity activity;

    public TabClickListener(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            // The array order (listener, view, join point) matches onTabClick's parameters.
            aspect.aroundClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 原点击逻辑，由切面闭包回调
    public static final void onTabClick(TabClickListener listener, View v, JoinPoint clickJoinPoint) {
        AllGroupsActivity activity = listener.activity;
        // null means every type. The values 1 and 2 are the same type codes that loadGroups keeps
        // in its results, so each tab asks the server for one kind of group.
        if (v.getId() == R.id.tab_all) {
            activity.typeFilter = null;
            activity.styleTabs(activity.tab0, activity.tab1, activity.tab2);
        } else if (v.getId() == R.id.tab_interest) {
            activity.typeFilter = 1;
            activity.styleTabs(activity.tab1, activity.tab0, activity.tab2);
        } else if (v.getId() == R.id.tab_course) {
            activity.typeFilter = 2;
            // styleTabs takes the active tab first, so each branch passes the clicked tab first,
            // followed by the other two.
            activity.styleTabs(activity.tab2, activity.tab0, activity.tab1);
        }
        // Runs for every click, even one from a view with another id. In that case the list
        // reloads with the filter and highlight unchanged.
        activity.loadGroups(1, true);
    }

    /**
     * Rethrows any Throwable unwrapped. The unchecked generic cast hides checked exceptions from
     * the compiler.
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
                new Factory("AllGroupsActivity.java", TabClickListener.class);
        // Set when the class loads; onClick reads it for every click through makeJP.
        joinPoint = aajcFactory.makeSJP(
                "method-execution",
                aajcFactory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.AllGroupsActivity$5",
                        "android.view.View", "v", "", "void"),
                135);
    }
}
