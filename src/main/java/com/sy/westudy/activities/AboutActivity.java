/*
 * Shows the About screen. It binds the header and fills the version text from a fixed string,
 * closes when the header's left button is pressed, and gives the two link rows listeners that open
 * PrivacyActivity with type 2 or type 1.
 */
package com.sy.westudy.activities;

import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class AboutActivity extends BaseActivity {

    public CustomBaseHeader header;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    public void setStatusBar() {
        // 用页面背景色设置状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bg_page),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        bindViews();
        setupListeners();
    }

    public final void bindViews() {
        header = findViewById(R.id.about_header);
        TextView version_name_text = findViewById(R.id.version_name_text);
        // Formats the version_name_text resource with the literal "3.7.9", not a value read from
        // the package, so the text must be edited here to change.
        version_name_text.setText(String.format(getString(R.string.version_name_text),"3.7.9"));
    }

    public final void setupListeners() {
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The rl_youhao_link row opens type 2 and rl_privacy opens type 1; each listener keeps
        // this activity so it can start the intent from it.
        findViewById(R.id.rl_youhao_link).setOnClickListener(new PrivacyTypeTwoClickListener(this));

        findViewById(R.id.rl_privacy).setOnClickListener(new PrivacyTypeOneClickListener(this));
    }
}
