/*
 * Shows a bottom sheet with three rows: the report row and the hand-up row forward to the two
 * ReportCallback methods, and the close row dismisses. The callback sits in a public field and is
 * read through the static getCallback at click time, so it can be set or replaced any time before
 * a click, but must be non-null by then because the result is called without a check.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

import com.sy.westudy.widgets.OnViewClickListener;

public class ReportDialog extends DialogFragment {

    public interface ReportCallback {
        void onReportClick();
        void onConfirm();
    }

    public ReportCallback callback;

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window spans the full display width in pixels rather than MATCH_PARENT, sits at the
        // bottom and wraps its content height.
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomGray);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Adds nothing to the default dialog; the style comes from setStyle in onCreate.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_report, container, false);
        view.findViewById(R.id.layoutReport).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Neither callback row dismisses the dialog; only the close row does, so the
                // callback decides whether to close it.
                getCallback(ReportDialog.this).onReportClick();
            }
        });
        view.findViewById(R.id.tv_set_hand_up).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                getCallback(ReportDialog.this).onConfirm();
            }
        });
        view.findViewById(R.id.tv_bottom_close).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
               dismiss();
            }
        });

        return view;
    }

    public static ReportCallback getCallback(ReportDialog reportDialog) {
        return reportDialog.callback;
    }
}
