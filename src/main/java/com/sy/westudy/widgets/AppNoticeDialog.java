/*
 * Shows one in-app notice as a centred dialog and picks a congratulation layout or a poster/icon
 * layout from the notice's pop style. The caller supplies the notice and an action listener with
 * setNoticeData, and optionally a dismiss callback, before the view is built. onCreateView reads
 * those fields, and the click handlers dismiss and then pass the same notice to the listener.
 * onDismiss runs the callback on each dismissal.
 */
package com.sy.westudy.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.AppNoticeData;

public class AppNoticeDialog extends DialogFragment {

    /**
     * Set through setNoticeData before the view is created. If it is still null, onCreateView
     * dismisses at once.
     */
    public AppNoticeData notice;
    public OnNoticeActionListener listener;


    /**
     * Runs after the base class has handled the dismissal. When it is null, nothing extra happens.
     */
    public Runnable dismissCallback;

    public void setNoticeData(AppNoticeData notice, OnNoticeActionListener listener) {
        this.notice = notice;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Returns early when the dialog has no window, which leaves its default size in place.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes(); //获取对话框当前的参数值

        // The width is 78% of the display width, truncated, so a display 1080 pixels wide gives
        // 842.
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.78);


        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // With a transparent window background, only the inflated layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        // Pressing back cancels the dialog, and cancelling also dismisses it, so onDismiss and the
        // callback run in that case too.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view must still be returned, so an unfilled notice layout is inflated while the
        // dismissal goes ahead.
        if (notice == null) {
            dismiss();
            return inflater.inflate(R.layout.dialog_app_notice_layout, container, false);
        }

        // A missing pop style counts as 0, which takes the poster branch. Only 7 selects the
        // congratulation layout.
        int popStyle = notice.getPopStyle() == null ? 0 : notice.getPopStyle();

        if (popStyle == 7) {

            return createCongratsView(inflater, container);
        } else {

            View view = inflater.inflate(R.layout.dialog_app_notice_layout, container, false);
            ImageView ivPoster = view.findViewById(R.id.iv_poster);
            ImageView ivClose = view.findViewById(R.id.ivClose);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDesc = view.findViewById(R.id.tv_desc);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            View posterBorder = view.findViewById(R.id.poster_border);
            TextView tvOpen = view.findViewById(R.id.tvOpen);
            TextView tvPosterTip = view.findViewById(R.id.tv_poster_tip);
            // The poster takes precedence. When its URL is set, the icon is not loaded and keeps
            // whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(notice.getPosterUrl())) {
                posterBorder.setVisibility(View.VISIBLE);
                tvPosterTip.setVisibility(View.VISIBLE);
                try {
                    Glide.with(this)
                            .load(notice.getPosterUrl())
                            .centerCrop()
                            .into(ivPoster);
                } catch (Exception e) {

                    // Only exceptions thrown while the request is being set up arrive here, and
                    // the border and tip are then hidden again.
                    posterBorder.setVisibility(View.GONE);
                    tvPosterTip.setVisibility(View.GONE);
                }
            } else {

                posterBorder.setVisibility(View.GONE);
                tvPosterTip.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(notice.getIconUrl())) {
                    ivIcon.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this)
                                .load(notice.getIconUrl())
                                .centerCrop()
                                .into(ivIcon);
                    } catch (Exception e) {

                        ivIcon.setVisibility(View.GONE);
                    }
                } else {

                    ivIcon.setVisibility(View.GONE);
                }
            }
            // The notice title goes into tv_desc and the subtitle into tv_title. tv_title is
            // hidden when the subtitle is empty.
            tvDesc.setText(notice.getTitle());
            if (!TextUtils.isEmpty(notice.getSubtitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(notice.getSubtitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // A null or empty button text falls back to the built-in label.
            tvOpen.setText(TextUtils.isEmpty(notice.getButtonText()) ? "查看" : notice.getButtonText());
            // The close icon only dismisses. The open button dismisses and then hands the notice
            // to the listener.
            ivClose.setOnClickListener(this::onPosterCloseClick);
            tvOpen.setOnClickListener(this::onPosterActionClick);
            return view;
        }
    }

    /**
     * Used only for pop style 7. It shares the title, subtitle and button-text rules of the poster
     * layout, but it always hides tv_action_text and sets a fixed heading.
     */
    public final View createCongratsView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_app_notice_congrats_layout, container, false);
        TextView tvCongrats = view.findViewById(R.id.tv_congrats);
        TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvActionText = view.findViewById(R.id.tv_action_text);
        TextView tvActionBtn = view.findViewById(R.id.tv_action_btn);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        tvCongrats.setText("恭喜获得");
        if (!TextUtils.isEmpty(notice.getSubtitle())) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(notice.getSubtitle());
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
        tvDesc.setText(notice.getTitle());
        tvActionText.setVisibility(View.GONE);
        tvActionBtn.setText(TextUtils.isEmpty(notice.getButtonText()) ? "立即领取" : notice.getButtonText());
        ivClose.setOnClickListener(this::onDismissIconClick);
        tvActionBtn.setOnClickListener(this::onActionClick);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops onDismiss from running one.
     */
    public void setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }


    private void onDismissIconClick(View view) {
        dismiss();
    }


    /**
     * Because the dialog is dismissed first, the listener runs after closing has begun. With no
     * listener set, the button just closes the dialog.
     */
    private void onActionClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAction(notice);
        }
    }


    private void onPosterCloseClick(View view) {
        dismiss();
    }


    private void onPosterActionClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAction(notice);
        }
    }

    /**
     * Receives the same notice object that was passed to setNoticeData.
     */
    public interface OnNoticeActionListener {
        void onAction(AppNoticeData notice);
    }
}
