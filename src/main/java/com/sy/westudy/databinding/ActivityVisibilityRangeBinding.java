/*
 * Binds the visibility-range screen's layout to typed fields: two labels, two LinearLayouts and
 * two images. inflate builds the tree from R.layout.activity_visibility_range, and bind looks up
 * the six children by id in the order the fields are declared. It throws a NullPointerException
 * naming the first id it cannot find. A returned binding has no null fields, and its root must be
 * a LinearLayout.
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

public final class ActivityVisibilityRangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final ImageView layout3Img;

  @NonNull
  public final ImageView layout4Img;

  public ActivityVisibilityRangeBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull ImageView layout3Img, @NonNull ImageView layout4Img) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3Img = layout3Img;
    this.layout4Img = layout4Img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisibilityRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent and no attach step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisibilityRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The view is added to it afterwards
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_visibility_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisibilityRangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Both labels are looked up by ids named for other views, so the layout's views must carry
      // exactly these ids.
      id = R.id.btnRoomReverseFl2;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.check_bg;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.layout1;
      // The result is cast to LinearLayout by the assignment. A view with this id of another type
      // fails with a ClassCastException instead of returning null.
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3_img;
      ImageView layout3Img = ViewBindings.findChildViewById(rootView, id);
      if (layout3Img == null) {
        break missingId;
      }

      id = R.id.layout4_img;
      ImageView layout4Img = ViewBindings.findChildViewById(rootView, id);
      if (layout4Img == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded. The root cast requires a LinearLayout.
      return new ActivityVisibilityRangeBinding((LinearLayout) rootView, label1, label2, layout1,
          layout2, layout3Img, layout4Img);
    }
    // Example: if layout3_img is missing, the two labels and both layouts are found first, so the
    // message names layout3_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
