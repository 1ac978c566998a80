/*
 * Shows a wheel picker offering 2, 3 or 4 and hands the chosen value to a NumSelectListener when
 * confirm is tapped. selected is read only here in onCreate, so setSelected has to come before the
 * dialog is first shown. The listener is read later, on confirm, by MicNumClickListener.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.westudy.R;

public class ChooseMicNumDialog extends Dialog {

    public String selected;
    public NumSelectListener listener;

    public ChooseMicNumDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseMicNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setListener(NumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_mic_num);
        setCanceledOnTouchOutside(true);

        WheelView wheelView = findViewById(R.id.wheelview);
        // The items are strings, so selected is meant to match one of these texts, such as "3".
        wheelView.setItems(new String[]{ "2", "3", "4"});
        wheelView.setOffset(1);
        wheelView.setSelectedItem(selected);
        wheelView.setCycleDisable(true);

        wheelView.setTextColor(Color.BLACK);
        wheelView.setTextSize(14);
        WheelView.LineConfig cons = new WheelView.LineConfig();
        cons.setVisible(false);

        wheelView.setLineConfig(cons);

        TextView tvConfirm = findViewById(R.id.btn_confirm);
        tvConfirm.setOnClickListener(new MicNumClickListener(this, wheelView));
    }

    public interface NumSelectListener {
        void getSelectedItem(String item);
    }
}
