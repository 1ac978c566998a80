/*
 * Builds the avatar-over-name cell in code, with no layout file. The avatar is a 44 dp square
 * converted to pixels, and setAvatarUrl loads the image into it through Glide with this view's
 * context.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One member (avatar over nickname) in the member strip of a discussion group's guest page. It
 * carries its own LinearLayout params so the page can set a margin before adding it.
 */
public class DiscussGroupMemItemView extends LinearLayout {
    public final CircleImageView avatarView;
    public final TextView nameView;

    public DiscussGroupMemItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Converts dp to pixels; at density 3.0 the avatar is 132 px square. The cast truncates
        // any fractional pixel.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        avatarView = new CircleImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(12);
        // Limits a long nickname to one line, so its text never grows past a single line under the
        // fixed-size avatar.
        nameView.setMaxLines(1);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAvatarUrl(String url) {
        Glide.with(getContext()).load(url).into(avatarView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
