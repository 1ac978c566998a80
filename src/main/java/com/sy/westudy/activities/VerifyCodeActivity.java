/*
 * Forwards to PhoneNumberLoginActivity2 and finishes as soon as BaseActivity calls needCheckLogin,
 * so the remaining overrides do nothing.
 */
package com.sy.westudy.activities;

import android.content.Intent;

/**
 * The SMS-code step of the old phone login (GuideLoginActivity sends the code, then opens this
 * with the "phone" extra). Code entry now lives in PhoneNumberLoginActivity2, so this screen hands
 * over to it and closes; BaseActivity also names it among the screens that ask for maintenance.
 */
public class VerifyCodeActivity extends BaseActivity {
    @Override
    public boolean needCheckLogin() {
        // Copies the "phone" extra across; if it is absent, null is put and the next screen reads
        // no phone.
        Intent intent = new Intent(this, PhoneNumberLoginActivity2.class);
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
    }

    @Override
    public void destroyViewAndThing() {
    }
}
