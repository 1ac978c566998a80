/*
 * Click handler that closes the given interaction message activity whenever the attached view is
 * tapped.
 */
package com.sy.westudy.message.activity;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    private final InteractionMessageActivity activity;
    public BackClickListener(InteractionMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
