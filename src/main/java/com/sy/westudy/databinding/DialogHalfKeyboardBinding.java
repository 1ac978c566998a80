/*
 * Stores a LinearLayout root in a public field that can be reassigned, and getRoot returns its
 * current value.
 */
package com.sy.westudy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogHalfKeyboardBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
