/*
 * Binds the activity_default_theme_settings layout to typed fields. inflate inflates the layout
 * and calls bind, and bind finds a header, three ImageViews and three LinearLayouts by id before
 * building the binding around the LinearLayout root. A missing id makes bind throw a
 * NullPointerException naming that id rather than return.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivityDefaultThemeSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * headerView is typed as the app's CustomBaseHeader, so whatever view carries its id must be of
   * that class, or a subclass, for bind to succeed.
   */
  @NonNull
  public final CustomBaseHeader headerView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  public ActivityDefaultThemeSettingsBinding(@NonNull LinearLayout rootLayout,
      @NonNull CustomBaseHeader headerView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull LinearLayout thirdRow) {
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDefaultThemeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultThemeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here. The root is added to it below only
    // if attachToParent is true, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_default_theme_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultThemeSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The seven lookups run in field order and stop at the first null, so one run of bind reports
    // at most one missing id.
    missingId: {
      id = R.id.flex_start;
      CustomBaseHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.forward_content;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.forward_content_layout;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.fragment_learn_pager;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.iconStopRecording;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.iconStopRecording2;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.iconSystemSelected;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's outermost element must be a LinearLayout
      // or this line throws ClassCastException.
      return new ActivityDefaultThemeSettingsBinding((LinearLayout) rootView, headerView,
          firstImage, secondImage, thirdImage, firstRow, secondRow, thirdRow);
    }
    // Example: if only R.id.iconStopRecording2 is absent, the five lookups before it succeed and
    // the break leaves id at that value. The message then carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
