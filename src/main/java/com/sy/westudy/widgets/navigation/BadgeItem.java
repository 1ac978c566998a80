/*
 * Holds badge settings that may be set before or after bind attaches the TextView. Every setter
 * and bind call refresh, which copies the text, background and visibility onto the view; refresh
 * does nothing while no view is bound. The text "0" with displayZero false hides the badge, while
 * empty text leaves it visible with no text.
 */
package com.sy.westudy.widgets.navigation;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Badge of a bottom navigation tab (the unread-message dot): text on a coloured background that
 * can be hidden and shown again; an empty text with displayZero false shows a plain dot.
 */
public class BadgeItem {
    private int badgeStyle;
    private int backgroundColorRes;
    private String text = "";
    private boolean displayZero = true;
    private boolean hidden;
    private TextView view;

    public BadgeItem setBadgeStyle(int badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    public BadgeItem setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        refresh();
        return this;
    }

    public BadgeItem setText(String text) {
        this.text = text == null ? "" : text;
        refresh();
        return this;
    }

    public BadgeItem setDisplayZero(boolean displayZero) {
        this.displayZero = displayZero;
        refresh();
        return this;
    }

    public BadgeItem setHidden(boolean animate) {
        hidden = true;
        refresh();
        return this;
    }

    public BadgeItem setShown(boolean animate) {
        hidden = false;
        refresh();
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getText() {
        return text;
    }

    void bind(TextView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        boolean zero = "0".equals(text);
        view.setText(zero && !displayZero ? "" : text);
        // A resource id of 0 means none was set, so the badge falls back to plain red.
        view.setBackgroundColor(backgroundColorRes != 0
                ? ContextCompat.getColor(view.getContext(), backgroundColorRes) : Color.RED);
        // Example: text "0" with displayZero false gives empty text and GONE; text "3", not
        // hidden, gives "3" and VISIBLE.
        view.setVisibility(hidden || (zero && !displayZero) ? View.GONE : View.VISIBLE);
    }
}
