package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the app's screens: a back icon on the left, the title in the middle and an optional
 * text action on the right. Taps on the icon and the right text go to the HeaderClickListener (through
 * the click aspect, see CustomBaseHeaderAdvice); setLeftClick replaces the left action.
 */
public class CustomBaseHeader extends RelativeLayout {
    public HeaderClickListener headerClickListener;
    public final ImageView ivLeft;
    public final TextView tvTitle;
    public final TextView tvRight;

    public CustomBaseHeader(Context context) {
        this(context, null);
    }

    public CustomBaseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        ivLeft = new ImageView(context);
        ivLeft.setContentDescription("返回");
        ivLeft.setImageResource(com.sy.westudy.R.mipmap.ic_back_black);
        ivLeft.setPadding(height / 4, height / 4, height / 4, height / 4);
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(ivLeft, leftParams);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(17);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRight, rightParams);
        CustomBaseHeaderAdvice advice = new CustomBaseHeaderAdvice(this);
        ivLeft.setOnClickListener(advice);
        tvRight.setOnClickListener(advice);
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setHeaderTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setLeftClick(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setHeaderBackgroundColorInt(int color) {
        setBackgroundColor(color);
    }

    public interface HeaderClickListener {
        void leftClick();

        void rightClick();
    }
}
