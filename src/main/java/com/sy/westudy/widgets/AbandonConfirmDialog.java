/*
 * Builds the three-button dialog from a layout and maps each button to one Callback method; the
 * host supplies the callback through setListener before showing it.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * Asked when a focus session is stopped early (LearnTimeDetailKotlinActivity): end it and keep the
 * record (Callback.onConfirm), give it up (Callback.onAbandonRequested), or go on timing (cancel).
 * Each choice closes the dialog first.
 */
public class AbandonConfirmDialog extends DialogFragment {
    /**
     * Not saved with the fragment's state; after the fragment is recreated it is null until set
     * again, and every button then only dismisses.
     */
    private Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a title-less dialog with the DialogBottomGray theme; setStyle must run before the
        // dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomGray);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_abandon_confirm, container, false);
        // Each handler requests dismissal first and then calls back, so the callback runs with the
        // dialog already closing; with no listener the button only closes it.
        view.findViewById(R.id.tv_abandon_finish).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_abandon_give_up).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onAbandonRequested();
            }
        });
        view.findViewById(R.id.tv_abandon_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // Only this button reaches cancel(); closing the dialog by back press or an
                // outside tap calls no Callback method.
                listener.cancel();
            }
        });
        return view;
    }

    public interface Callback {
        void onConfirm();

        void onAbandonRequested();

        void cancel();
    }
}
