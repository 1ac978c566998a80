/*
 * A dialog fragment asking the user to bind a phone: the positive button opens ChangePhoneActivity
 * and the negative button only closes the dialog.
 */
package com.sy.westudy.phonebind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.user.activity.ChangePhoneActivity;

/** Asks a user without a bound phone number to bind one; "去绑定" opens ChangePhoneActivity. */
public class PhoneBindPromptDialog extends DialogFragment {
    /**
     * Argument key under which newInstance stores the user id.
     */
    static final String ARG_USER_ID = "userId";

    /**
     * The id goes into the fragment arguments, which the system restores when it recreates the
     * fragment through the no-argument constructor.
     */
    public static PhoneBindPromptDialog newInstance(long userId) {
        PhoneBindPromptDialog dialog = new PhoneBindPromptDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both buttons close the dialog after their action; the positive one also starts
        // ChangePhoneActivity, using the fragment's own context.
        return new AlertDialog.Builder(requireContext())
                .setTitle("绑定手机号")
                .setMessage("为了账号安全，请绑定手机号")
                .setPositiveButton("去绑定", (dialog, which) ->
                        startActivity(new Intent(requireContext(), ChangePhoneActivity.class)))
                .setNegativeButton("以后再说", null)
                .create();
    }
}
