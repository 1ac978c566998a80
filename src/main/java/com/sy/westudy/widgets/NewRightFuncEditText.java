/*
 * An input field with an optional clear button and optional right-side text, set up from XML
 * attributes. The constructor runs three steps in order. First, readAttributes fills the fields
 * and sets the background and padding. Next, initViews inflates the layout and applies those
 * fields to the child views. Last, addListeners attaches a TextWatcher and the clear button's
 * click listener. The watcher shows the clear button only while there is text and passes each new
 * length to an optional LengthChangeListener, including the 0 that follows a clear.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sy.westudy.R;

import app.api2.DensityUtil;

public class NewRightFuncEditText extends FrameLayout {
    public EditText editText;
    public ImageView clearButton;
    public TextView rightText;

    public boolean clearable;
    public boolean showRightText;
    public String hint;
    public int maxLength;
    public int textSize;
    public LengthChangeListener lengthListener;
    /**
     * Boxed and left null when no AttributeSet is given; initViews tests plainText through
     * Boolean.TRUE.equals, so null counts as false.
     */
    public Boolean lineBottom;
    public Boolean plainText;
    public String rightTextContent;
    public String rightTextColor;
    public int lineBottomColor = Color.WHITE;

    public NewRightFuncEditText(@NonNull Context context) {
        this(context, null);
    }

    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRightFuncEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
        addListeners();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RightFuncEditText);
            clearable = array.getBoolean(3, false);
            showRightText = array.getBoolean(4, false);
            maxLength = array.getInt(6, 0);
            hint = array.getString(0);
            textSize = array.getInt(9, 12);
            lineBottom = array.getBoolean(2, false);
            plainText = array.getBoolean(1, false);
            rightTextContent = array.getString(8);
            rightTextColor = array.getString(7);
            lineBottomColor = array.getColor(5, Color.WHITE);
            array.recycle();
            int[] attrs0 = {android.R.attr.background};
            TypedArray typedArray = context.obtainStyledAttributes(attrs, attrs0);
            int bg = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            // An explicit android:background wins. Otherwise lineBottom picks the underline or the
            // rounded-corner drawable, and the underline is recoloured with lineBottomColor, which
            // replaces the resource just set with a mutated copy.
            if (bg != 0) {
                setBackgroundResource(bg);
            } else {
                if (lineBottom) {
                    setBackgroundResource(R.drawable.bg_new_line_bottom);
                    setLineBottomBgColor(lineBottomColor);
                } else {
                    setBackgroundResource(R.drawable.bg_new_round_corners);
                }
            }

            // Each padding attribute is read through its own one-entry array, so index 0 is always
            // the attribute asked for, and a missing one falls back to the default given to
            // getDimensionPixelSize.
            int[] attrs1 = {android.R.attr.paddingLeft};
            typedArray = context.obtainStyledAttributes(attrs, attrs1);
            int paddingLeft = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            int[] attrs2 = {android.R.attr.paddingTop};
            typedArray = context.obtainStyledAttributes(attrs, attrs2);
            int paddingTop = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            int[] attrs3 = {android.R.attr.paddingRight};
            typedArray = context.obtainStyledAttributes(attrs, attrs3);
            int paddingRight = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();

            int[] attrs4 = {android.R.attr.paddingBottom};
            typedArray = context.obtainStyledAttributes(attrs, attrs4);
            // Unlike the other three sides, a missing bottom padding defaults to 12dp converted to
            // pixels rather than 0.
            int paddingBottom = typedArray.getDimensionPixelSize(0, DensityUtil.dpToPx(context, 12f));
            typedArray.recycle();
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.new_right_func_edit_text, this);
        editText = (EditText) findViewById(R.id.edit);
        clearButton = (ImageView) findViewById(R.id.right_drawable);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setVisibility(showRightText ? View.VISIBLE : View.GONE);
        editText.setHint(hint);
        // A maxLength of 0, the default, adds no filter, so input length is unlimited; a value of
        // 11 caps input at 11 characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setTextSize(textSize);
        rightText.setTextSize(textSize);
        if (Boolean.TRUE.equals(plainText)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        rightText.setText(rightTextContent);
        // The string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException during construction; null or empty keeps the layout's colour.
        if (rightTextColor != null && !rightTextColor.isEmpty()) {
            rightText.setTextColor(Color.parseColor(rightTextColor));
        }
    }

    public final void addListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the UTF-16 chars of the whole text after the edit; typing a third
                // character gives 3.
                int len = s.toString().length();
                // When clearable is false, the button's visibility is never changed here and stays
                // as the layout sets it.
                if (clearable) {
                    if (len > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }
                if (lengthListener != null) {
                    lengthListener.onLengthChanged(len);
                }
            }
        });
        // The listener keeps this widget and empties editText, which fires the watcher above.
        clearButton.setOnClickListener(new ClearClickListener(NewRightFuncEditText.this));
    }

    public String getEditString() {
        return editText.getText().toString();
    }

    /**
     * Returns null while the right text is hidden, so callers must check before using it.
     */
    public TextView getRightText() {
        if (showRightText) {
            return rightText;
        } else {
            return null;
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops notifications.
     */
    public void setEditLengthListener(LengthChangeListener listener) {
        this.lengthListener = listener;
    }

    public void setEditText(String content) {
        editText.setText(content);
    }

    /**
     * Recolours only when the drawable resource is a LayerDrawable whose second layer is a
     * GradientDrawable; otherwise the colour is stored and the background is left as it is.
     */
    public void setLineBottomBgColor(int color) {
        lineBottomColor = color;
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_new_line_bottom);
        if (drawable instanceof LayerDrawable) {
            // have to call mutate in order to get every single time a new one
            LayerDrawable ld = (LayerDrawable) drawable.mutate();
            Drawable mDrawable = ld.getDrawable(1);
            if (mDrawable instanceof GradientDrawable) {
                ((GradientDrawable) mDrawable).setColor(color);
            }
            setBackground(ld);
        }
    }

    public interface LengthChangeListener {
        void onLengthChanged(int len);
    }
}
