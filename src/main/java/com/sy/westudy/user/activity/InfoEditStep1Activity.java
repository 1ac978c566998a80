/*
 * An entry screen that supplies only a layout id, shared with ChooseLearnTargetActivity. Both
 * lifecycle hooks are empty.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;

/**
 * Written from its caller: BaseActivity skips the maintenance check on this entry screen. No caller
 * starts it or reads anything from it, so it holds only what a BaseActivity needs.
 */
public class InfoEditStep1Activity extends BaseActivity {
    @Override
    public int getContentViewLayoutID() {
        // This is the same layout ChooseLearnTargetActivity returns.
        return R.layout.activity_choose_learn_target;
    }

    @Override
    public void initViewsAndEvents() {
    }

    @Override
    public void destroyViewAndThing() {
    }
}
