/*
 * Holds two refresh callbacks that start as functions doing nothing but returning Unit, so
 * invoking either before a loader is registered has no effect. runAllApplyLoader and
 * runGroupApplyLoader store the loader without calling it.
 */
package com.sy.westudy.group.activity;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared by GroupPendingActivity and its two GroupJoinApplyFragment tabs: each tab registers its
 * loader (all applies / this group's applies), and an approve or reject re-runs both.
 */
public class GroupJoinApplyViewModel extends ViewModel {
    /**
     * Each registration replaces the earlier one. Only one loader per kind is ever kept.
     */
    private Function0<Unit> refreshAllAction = () -> Unit.INSTANCE;
    private Function0<Unit> refreshGroupAction = () -> Unit.INSTANCE;

    public void runAllApplyLoader(Function0<Unit> loader) {
        this.refreshAllAction = loader;
    }

    public void runGroupApplyLoader(Function0<Unit> loader) {
        this.refreshGroupAction = loader;
    }

    public Function0<Unit> getRefreshAllAction() {
        return refreshAllAction;
    }

    public Function0<Unit> getRefreshGroupAction() {
        return refreshGroupAction;
    }
}
