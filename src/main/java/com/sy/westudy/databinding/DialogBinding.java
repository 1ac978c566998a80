/*
 * Gives typed access to the dialog layout's LinearLayout root, its close ImageView and its confirm
 * TextView. inflate always routes through bind, which checks close_view and then confirm_view. A
 * missing view throws a NullPointerException naming the first one absent, so both public fields
 * are non-null whenever an instance exists.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

/**
 * Binds dialog: a close icon and a confirm button.
 */
public final class DialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView confirmView;

  private DialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull TextView confirmView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.confirmView = confirmView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog, parent, false);
    // attachToParent is honoured by adding the view after inflation, so it requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the dialog layout's top
      // view is of another type.
      return new DialogBinding((LinearLayout) rootView, closeView, confirmView);
    }
    // id keeps the value set before the failed lookup, so the error names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
