/*
 * Dialog fragment with one number field, prefilled from the constructor's minutes, and two
 * buttons: cancel dismisses, and confirm checks the text and passes the number to the listener. A
 * valid confirm does not dismiss the dialog itself; the listener's owner has to do that.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * Edits the minutes of one study record (MyLearnLifeActivity): the field starts at the record's
 * minutes; confirm hands a positive whole number to the OnUpdateListener, cancel only closes.
 */
public class UpdateDurationDialog extends DialogFragment {
    private final int minutes;
    private OnUpdateListener onUpdateListener;

    /**
     * Starts the field at 0. A fragment rebuilt through this constructor also has no listener
     * until one is set again.
     */
    public UpdateDurationDialog() {
        this(0);
    }

    public UpdateDurationDialog(int minutes) {
        this.minutes = minutes;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_duration, container, false);
        EditText minutesEdit = view.findViewById(R.id.et_duration_minutes);
        minutesEdit.setText(String.valueOf(minutes));
        view.findViewById(R.id.tv_duration_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_duration_confirm).setOnClickListener(v -> {
            String text = minutesEdit.getText().toString().trim();
            // Only 1 to 5 digits are parsed, so parseInt cannot overflow or throw. isDigitsOnly is
            // true for empty text, hence the isEmpty check. Signed, decimal or longer text becomes
            // 0 and is rejected: "90" gives 90, "123456" gives 0.
            int value = TextUtils.isDigitsOnly(text) && !text.isEmpty() && text.length() < 6 ? Integer.parseInt(text) : 0;
            if (value <= 0) {
                Toast.makeText(getContext(), "请输入学习时长(分钟)", Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a listener, a valid entry is accepted silently and the dialog stays open.
            if (onUpdateListener != null) {
                onUpdateListener.onUpdate(value);
            }
        });
        return view;
    }

    public interface OnUpdateListener {
        void onUpdate(int minutes);
    }
}
