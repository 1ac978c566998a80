/*
 * Renders a dismissible notice strip from an AppNoticeData. The constructor inflates the layout
 * and wires the close and action clicks. bind stores the data and listener, fills the title and
 * button label, and applies a colour scheme, and the click handlers report back through
 * AppNoticeListener. applyStyle builds fresh rounded drawables in code, converting dp with the
 * screen density. Binding null hides the whole view, and closing hides it before notifying the
 * listener.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.westudy.R;
import com.sy.westudy.user.bean.AppNoticeData;

public class AppNoticeBanner extends FrameLayout {

    public interface AppNoticeListener {
        void onClose(AppNoticeData data);

        void onAction(AppNoticeData data);
    }

    public View container;
    public TextView actionButton;
    public ImageView closeButton;
    public ImageView iconView;
    public TextView titleView;

    public AppNoticeData data;
    public AppNoticeListener listener;

    public AppNoticeBanner(@NonNull Context context) {
        this(context, null);
    }

    public AppNoticeBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes this FrameLayout the parent, so the lookups below
     * search the inflated children; these fields must be set before bind or applyStyle use them.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_app_notice_banner, this, true);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.tvTitle);
        actionButton = findViewById(R.id.btnAction);
        closeButton = findViewById(R.id.btnClose);
        iconView = findViewById(R.id.ivIcon);
        closeButton.setOnClickListener(this::onCloseClick);
        actionButton.setOnClickListener(this::onActionClick);
    }

    public void bind(AppNoticeData appNoticeData, AppNoticeListener listener) {
        this.data = appNoticeData;
        this.listener = listener;
        // The listener is still stored for null data, but both click handlers check data first, so
        // a hidden banner reports nothing.
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        // A null title shows as empty text, and a null or empty button text falls back to a fixed
        // default label.
        titleView.setText(data.getTitle() == null ? "" : data.getTitle());
        actionButton.setText(TextUtils.isEmpty(data.getButtonText()) ? "立即参与" : data.getButtonText());

        // A missing style is treated as 1, and any value without its own case, such as 0 or 7,
        // also takes the default branch, so every colour is always assigned.
        Integer style = data.getBannerStyle() == null ? 1 : data.getBannerStyle();
        applyStyle(style);

        setVisibility(VISIBLE);
    }

    public final void applyStyle(int style) {
        int containerColor;
        int titleColor;
        int buttonFillColor;
        int buttonStrokeColor;
        int iconColor;
        boolean showIcon;
        // Style 6 uses a light background with a filled button and shows the icon;
        // the other styles use a transparent button with a white outline.
        switch (style) {
            case 2:
                containerColor = 0xFFF0722C;
                titleColor = Color.WHITE;
                buttonFillColor = Color.TRANSPARENT;
                buttonStrokeColor = Color.WHITE;
                iconColor = Color.WHITE;
                showIcon = false;
                break;
            case 3:
                containerColor = 0xFF185FA5;
                titleColor = Color.WHITE;
                buttonFillColor = Color.TRANSPARENT;
                buttonStrokeColor = Color.WHITE;
                iconColor = Color.WHITE;
                showIcon = false;
                break;
            case 4:
                containerColor = 0xFF534AB7;
                titleColor = Color.WHITE;
                buttonFillColor = Color.TRANSPARENT;
                buttonStrokeColor = Color.WHITE;
                iconColor = Color.WHITE;
                showIcon = false;
                break;
            case 5:
                containerColor = 0xFFE24B4A;
                titleColor = Color.WHITE;
                buttonFillColor = Color.TRANSPARENT;
                buttonStrokeColor = Color.WHITE;
                iconColor = Color.WHITE;
                showIcon = false;
                break;
            case 6:
                containerColor = 0xFFFFF6DC;
                titleColor = 0xFF8A5B00;
                buttonFillColor = 0xFFF59E0B;
                buttonStrokeColor = 0xFFF59E0B;
                iconColor = 0xFFC9A96A;
                showIcon = true;
                break;
            case 1:
            default:
                containerColor = 0xFF4B9556;
                titleColor = Color.WHITE;
                buttonFillColor = Color.TRANSPARENT;
                buttonStrokeColor = Color.WHITE;
                iconColor = Color.WHITE;
                showIcon = false;
                break;
        }

        // Corner radii are given in dp and scaled here: on a density 3.0 screen dpToPx(15) is 45
        // px for the container and dpToPx(13) is 39 px for the button.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(15));
        background.setColor(containerColor);
        container.setBackground(background);

        titleView.setTextColor(titleColor);

        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(dpToPx(13));
        buttonBackground.setColor(buttonFillColor);
        // setStroke takes whole pixels, so the 1 dp width is truncated; at density 1.5 it becomes
        // 1 px.
        buttonBackground.setStroke((int) dpToPx(1), buttonStrokeColor);
        actionButton.setBackground(buttonBackground);
        // Button text stays white for every style, including style 6, where the title uses its own
        // colour.
        actionButton.setTextColor(Color.WHITE);

        // SRC_IN recolours the close icon's opaque pixels to iconColor while keeping its
        // transparent areas.
        closeButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
    }

    public final float dpToPx(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The banner hides itself before notifying, so the listener finds it already gone.
     */
    private void onCloseClick(View view) {
        setVisibility(GONE);
        if (listener != null && data != null) {
            listener.onClose(data);
        }
    }

    private void onActionClick(View view) {
        if (listener != null && data != null) {
            listener.onAction(data);
        }
    }

}
