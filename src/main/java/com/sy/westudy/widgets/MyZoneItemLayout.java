/*
 * A settings-style row with an icon, a name, a content text and an optional trailing go icon. The
 * constructor reads name, content and showGoto from XML first, then inflates the layout and pushes
 * those values into the child views. The order matters: if it were reversed, the views would be
 * filled before the fields are set. The setters update both the field and its view, so they rely
 * on initViews having run.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

public class MyZoneItemLayout extends FrameLayout {
    public @DrawableRes int iconRes;
    public TextView nameView;
    public TextView contentView;
    public ImageView gotoIcon;

    public String name;
    public String content;
    /**
     * Defaults to true when read from XML, but stays false when the view is built in code with no
     * AttributeSet, so the go icon is then hidden.
     */
    public boolean showGoto;

    public MyZoneItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyZoneItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyZoneItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, com.sy.westudy.R.styleable.MyZoneItemLayout);
            name = array.getString(2);
            content = array.getString(0);
            showGoto = array.getBoolean(3, true);
            // Recycling returns the TypedArray to its pool, so its values must be copied out
            // first, as done above.
            array.recycle();
        }
    }

    public final void initViews(Context context) {
        inflate(context, com.sy.westudy.R.layout.my_zone_item_layout, this);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        icon.setImageResource(iconRes);
        nameView = (TextView) findViewById(com.sy.westudy.R.id.name);
        nameView.setText(name);
        contentView = (TextView) findViewById(com.sy.westudy.R.id.content);
        contentView.setText(content);
        gotoIcon = (ImageView) findViewById(com.sy.westudy.R.id.go_icon);
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
        gotoIcon.setVisibility(showGoto ? View.VISIBLE : View.GONE);
    }


    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    /**
     * Stores the value and shows it in the icon view.
     */
    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        ((ImageView) findViewById(R.id.icon)).setImageResource(iconRes);
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setShowGoto(boolean showGoto) {
        this.showGoto = showGoto;
        gotoIcon.setVisibility(showGoto ? View.VISIBLE : View.GONE);
    }
}
