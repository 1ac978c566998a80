/*
 * NumberPicker subclass that shows an array of strings as its displayed values and uses the
 * picker's integer value as the index into that array. setItems must come before setSelectedItem
 * and getSelectedItem, since both read the items array.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.NumberPicker;

/**
 * Single-column wheel picker of ChooseMicNumDialog: shows the items, starts at the selected one and
 * returns the item under the wheel. Built on the platform NumberPicker; the offset (visible rows
 * around the selection) and the divider line config are accepted as the dialog sets them.
 */
public class WheelView extends NumberPicker {
    private String[] items = new String[0];
    private int offset;
    private LineConfig lineConfig;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Keeps the picker's inner text field from taking focus, so values are chosen only by
        // scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        // Clears the old displayed values before the range changes, so the new range is never
        // paired with an old array of the wrong length.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty array still leaves the range 0..0 with no displayed values; the wheel then
        // shows the number 0 while getSelectedItem returns null.
        setMaxValue(Math.max(0, this.items.length - 1));
        if (this.items.length > 0) {
            setDisplayedValues(this.items);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedItem(String item) {
        for (int i = 0; i < items.length; i++) {
            // The first match wins among duplicate texts; an item that isn't in the array leaves
            // the value unchanged.
            if (items[i].equals(item)) {
                setValue(i);
                return;
            }
        }
    }

    public String getSelectedItem() {
        // The value always lies in 0..length-1 because setItems set those bounds.
        return items.length == 0 ? null : items[getValue()];
    }

    public void setCycleDisable(boolean disable) {
        setWrapSelectorWheel(!disable);
    }

    public void setTextColor(int color) {
        // The platform's text colour and size setters exist only from API 29; on older devices
        // these calls do nothing.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            super.setTextColor(color);
        }
    }

    public void setTextSize(int sp) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // The platform setter takes pixels, so sp is converted first: 16 sp at a scaled
            // density of 2 is 32 px.
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        }
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /** Divider lines above and below the selection. */
    public static class LineConfig {
        private boolean visible = true;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
