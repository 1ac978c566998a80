/*
 * Fills the maintenance layout from two strings set before showing; the dialog has no button, and
 * it stays up until code dismisses it.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * Backend maintenance notice that BaseActivity shows when the upgrade info reports state 1:
 * a title and the maintenance description; it can't be dismissed.
 */
public class BackendMaintenDialog extends DialogFragment {
    /**
     * Held only in fields, not in fragment arguments, so after the fragment is recreated both are
     * null and the texts show empty.
     */
    private String title;
    private String upgradeDesc;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores back press and outside taps for this dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setText(null) shows empty text, so a title or description never set leaves that view
        // blank rather than failing.
        View view = inflater.inflate(R.layout.dialog_backend_mainten, container, false);
        ((TextView) view.findViewById(R.id.tv_mainten_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_mainten_desc)).setText(upgradeDesc);
        return view;
    }
}
