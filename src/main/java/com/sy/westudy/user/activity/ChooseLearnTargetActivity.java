/*
 * An entry screen that supplies only a layout id. Both lifecycle hooks are empty, so no views are
 * bound and no events are wired.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;

/**
 * Written from its callers: BaseActivity asks for maintenance state on this entry screen, and
 * SetLearnTargetActivity opens it after a target is deleted (extra "isFromDelete"). No caller
 * reads anything from it, so it holds only what a BaseActivity needs.
 */
public class ChooseLearnTargetActivity extends BaseActivity {
    @Override
    public int getContentViewLayoutID() {
        // InfoEditStep1Activity returns this same layout id.
        return R.layout.activity_choose_learn_target;
    }

    @Override
    public void initViewsAndEvents() {
    }

    @Override
    public void destroyViewAndThing() {
    }
}
