/*
 * Shows a bottom dialog with one wheel for choosing a target: 1 to 8 hours when type is 1,
 * otherwise 1 to 4 days. Its cancel and save buttons are handled by CancelTargetClickListener and
 * ConfirmTargetClickListener, which read type, wheelView, the option lists and listener. setType
 * must come before onCreateView, which picks the label and list once, and setListener must come
 * before save is pressed.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.contrarywind.view.WheelView;
import com.sy.westudy.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DakaGroupSetTargetDialog extends DialogFragment {
    /**
     * 1 selects hours; any other value, including the default 0, selects days.
     */
    public int type;

    public WheelView wheelView;

    public List<Integer> hourOptions;
    public List<Integer> dayOptions;
    public OnTargetSelectListener listener;

    /**
     * Called from onCreate, so both lists exist before onCreateView hands one of them to the
     * wheel.
     */
    public final void fillOptions() {
        hourOptions = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            hourOptions.add(i);
        }


        dayOptions = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            dayOptions.add(i);
        }
    }

    public void setListener(OnTargetSelectListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window to the full display width, sizes it to its content and pins
        // it to the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog_style);
        fillOptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheel_time, container, false);
        wheelView = view.findViewById(R.id.wheel_time);
        if (type == 1) {
            wheelView.setLabel("小时");
            ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<>(hourOptions);
            wheelView.setAdapter(adapter);
        } else {
            wheelView.setLabel("天");
            ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<>(dayOptions);
            wheelView.setAdapter(adapter);
        }
        // The wheel stops at the first and last values instead of wrapping around.
        wheelView.setCyclic(false);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new CancelTargetClickListener(this));

        view.findViewById(R.id.tv_save).setOnClickListener(new ConfirmTargetClickListener(this));

        return view;
    }

    /**
     * Receives the chosen count; whether it means hours or days depends on type.
     */
    public interface OnTargetSelectListener {
        void onTargetSelected(int time);
    }
}
