/*
 * Help screen whose header's left button closes it. It builds its view from HeaderTextBinding
 * rather than a layout id: getContentViewLayoutID returns 0, and setContentView ignores the id it
 * is given and sets the inflated binding's root instead.
 */
package com.sy.westudy.activities;

import app.binding.HeaderTextBinding;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public final class HelpActivity extends BaseActivity {
    public HeaderTextBinding binding;

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // binding is assigned only in setContentView, so that call must have happened before this
        // method runs.
        binding.baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void setContentView(int contentViewLayoutID) {
        binding = HeaderTextBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
