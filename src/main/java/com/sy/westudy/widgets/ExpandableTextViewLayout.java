/*
 * Folds long text and keeps each row's fold outside the view, so a recycled list row shows the
 * right state for its position. setText, setContent and bindText all end in applyText, which sets
 * the text, the line cap and the toggle label together. The toggle's visibility is then decided
 * after layout. A toggle tap enters onClick, passes through the click aspect, and reaches
 * onClick_aroundBody0, which flips the fold, stores it and notifies both listener kinds.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Diary text that folds to MAX_COLLAPSED_LINES with a 全文/收起 toggle below it. The list adapters
 * keep each row's state in a SparseBooleanArray by position; a toggle tap (through the click aspect,
 * ExpandTextClickClosure) flips it and tells the expand-state listener. A delete action sits below
 * for the cards that allow it.
 */
public class ExpandableTextViewLayout extends LinearLayout implements View.OnClickListener {
    public static final int MAX_COLLAPSED_LINES = 6;
    /**
     * Static join-point description of onClick, built once in the static block and passed to
     * Factory.makeJP on every tap.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final TextView contentView;
    public final TextView toggleView;
    public final TextView deleteView;
    /**
     * Fold of the text shown now. The tap handler inverts this field, not the stored state, so it
     * must match what applyText last drew.
     */
    public boolean expanded;
    /**
     * Supplied by the adapter and keyed by row position. When it is null the fold is not recorded,
     * and every bind starts folded.
     */
    public SparseBooleanArray expandStates;
    public int position;
    public ExpandStateListener expandStateListener;
    public OnExpandStateChangeListener onExpandStateChangeListener;

    static {
        Factory factory = new Factory("ExpandableTextViewLayout.java", ExpandableTextViewLayout.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ExpandableTextViewLayout", "android.view.View", "v", "", "void"), 0);
    }

    public ExpandableTextViewLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setText("全文");
        toggleView.setVisibility(GONE);
        // Only the toggle uses this layout as its click listener; the delete view gets its
        // listener from setDeleteButtonOnClickListener.
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        deleteView = new TextView(context);
        deleteView.setText("删除");
        deleteView.setVisibility(GONE);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The delete action under the text (own diaries); the listener is the caller's. */
    public void setDeleteButtonOnClickListener(View.OnClickListener listener) {
        deleteView.setVisibility(VISIBLE);
        deleteView.setOnClickListener(listener);
    }

    public void hideDeleteButton() {
        deleteView.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        // Forgets any state array from an earlier bind, so a later tap cannot write into another
        // row's states. The text always opens folded.
        expandStates = null;
        applyText(text, false);
    }

    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.expandStates = states;
        this.position = position;
        // Positions that were never toggled open folded. For example, with states {4: true},
        // position 4 opens expanded and position 5 opens folded.
        applyText(text, states != null && states.get(position, false));
    }

    public void setContent(CharSequence text, SparseBooleanArray states, int position) {
        setText(text, states, position);
    }

    public void bindText(CharSequence text, SparseBooleanArray states, int position) {
        setText(text, states, position);
    }

    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.onExpandStateChangeListener = listener;
    }

    public final void applyText(CharSequence text, boolean expanded) {
        this.expanded = expanded;
        contentView.setText(text);
        // Integer.MAX_VALUE removes the line cap while expanded.
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        toggleView.setText(expanded ? "收起" : "全文");
        // getLineCount needs a finished layout, so the check is posted to the content view. The
        // lambda captures the expanded parameter. The toggle shows when the text is expanded, so
        // it can be folded again, or when the view reports more lines than MAX_COLLAPSED_LINES.
        // Otherwise it stays hidden.
        contentView.post(() -> toggleView.setVisibility(
                expanded || contentView.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE));
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new ExpandTextClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /** Flips the fold, records it for the row and tells the listener. */
    public static final void onClick_aroundBody0(ExpandableTextViewLayout layout, View v, JoinPoint joinPoint) {
        // Inverts the view's own field. A tap on folded text therefore expands it even when no
        // state array is bound.
        boolean expanded = !layout.expanded;
        if (layout.expandStates != null) {
            // Stores the new fold before redrawing, so binding this position again after a scroll
            // shows it.
            layout.expandStates.put(layout.position, expanded);
        }
        // Reuses the text already held by the content view, so only the line cap and the label
        // change.
        layout.applyText(layout.contentView.getText(), expanded);
        // Both listener kinds are called when both are set, and each receives the inner TextView,
        // not this layout.
        if (layout.expandStateListener != null) {
            layout.expandStateListener.onExpandStateChanged(layout.contentView, expanded);
        }
        if (layout.onExpandStateChangeListener != null) {
            layout.onExpandStateChangeListener.onExpandStateChanged(layout.contentView, expanded);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
