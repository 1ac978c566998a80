/*
 * Highlights fixed phrases in a help screen's header text. On initViewsAndEvents it copies the
 * subtitle and time-count texts of the header binding into SpannableStrings, makes the listed
 * phrases bold and coloured, and writes them back. The binding is created in the setContentView
 * override, which ignores the given layout ID, so that override must run before initViewsAndEvents
 * reads the binding. The header's left click closes the activity.
 */
package com.sy.westudy.follow.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import app.binding.HeaderStatsBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.text.StringsKt;

import com.jaeger.library.StatusBarUtil;

/** @noinspection deprecation*/
public final class SearchHelpKotlin extends BaseActivity {
    /**
     * Assigned only in setContentView and null before it.
     */
    public HeaderStatsBinding binding;
    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    // Bit 4 of mask selects the default color (black)
    public static void highlightTextWithDefault(SearchHelpKotlin activity, SpannableString text, String keyword, int color, int mask, Object ignored) {
        // Every call in this class passes mask 4 with color 0, so the result is black; the last
        // argument is never read.
        activity.highlightText(text, keyword, (mask & 4) != 0 ? Color.BLACK : color);
    }

    public final void highlightText(SpannableString text, String keyword, int color) {
        // Only the first match is found, ignoring case, so later repeats of the keyword stay
        // plain.
        int start = StringsKt.indexOf(text, keyword, 0, true);
        int end = start + keyword.length();
        // A missing keyword gives -1 and no span is set; end is computed either way but only used
        // here.
        if (start >= 0) {
            // Exclusive bounds keep the style from spreading to text inserted at either edge.
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void initViewsAndEvents() {
        // 副标题
        CharSequence subtitleCs = binding.headerStatsSubTitle.getText();
        // Spans go on a copy, and the view changes only when the copy is set back below.
        SpannableString subtitleSpan = new SpannableString(subtitleCs);
        // 批量高亮标题
        highlightTextWithDefault(this, subtitleSpan, "[我的]", 0, 4, null);
        highlightTextWithDefault(this, subtitleSpan, "邀请码旁的复制按钮", 0, 4, null);
        highlightTextWithDefault(this, subtitleSpan, "直接点击邀请码", 0, 4, null);
        highlightTextWithDefault(this, subtitleSpan, "长按选中ID后选择“复制”", 0, 4, null);
        // 设置带样式的字符串
        binding.headerStatsSubTitle.setText(subtitleSpan);
        // 同理可处理日期文本
        CharSequence dateCs = binding.headerStatsTimeCount.getText();
        SpannableString dateSpan = new SpannableString(dateCs);
        highlightTextWithDefault(this, dateSpan, "加号⊕", 0, 4, null);
        highlightTextWithDefault(this, dateSpan, "“添加道友”", 0, 4, null);
        // This phrase takes the primary_end colour resource instead of black.
        highlightText(dateSpan, "使用ID查询道友", ContextCompat.getColor(this, com.sy.westudy.R.color.primary_end)
                );
        binding.headerStatsTimeCount.setText(dateSpan);
        binding.headerStatsMain.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                // The left header button closes the screen, and the right one does nothing.
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        // Sets the status bar to the bg_color resource with alpha 0, then light mode for dark
        // icons.
        StatusBarUtil.setColor(this,getResources().getColor(com.sy.westudy.R.color.bg_color),0);
        StatusBarUtil.setLightMode(this);
    }
    /** @noinspection unused*/
    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID argument is ignored, so the view always comes from HeaderStatsBinding.
        binding = HeaderStatsBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }
}
