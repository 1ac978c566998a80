/*
 * Gives typed access to the views of the activity_debug layout. inflate builds the view tree and
 * forwards its root to bind, which looks up ten child views by id in a fixed order and passes
 * them, with the ConstraintLayout root, to the constructor. The first id that cannot be found
 * stops the lookups and makes bind throw a NullPointerException carrying that id's resource name.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Both Switch fields must match Switch views in the layout; a different widget under either id
   * fails its assignment in bind with ClassCastException.
   */
  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView footerLabel;

  public ActivityDebugBinding(@NonNull ConstraintLayout rootLayout, @NonNull Switch firstSwitch,
      @NonNull Switch secondSwitch, @NonNull RelativeLayout relativeContainer,
      @NonNull ImageView iconImage, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull LinearLayout firstRow,
      @NonNull LinearLayout secondRow, @NonNull TextView footerLabel) {
    this.rootLayout = rootLayout;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.relativeContainer = relativeContainer;
    this.iconImage = iconImage;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.footerLabel = footerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received as rootView; its child views are reachable
    // through the other fields.
    return rootLayout;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. With true, LayoutInflater
    // would return the parent, which would then reach the ConstraintLayout cast in bind.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each of the ten lookups either continues or breaks out here, and control reaches the return
    // statement only if all ten return non-null.
    missingId: {
      id = R.id.AllowScreenshot;
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.LEFT;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.activity_chooser_view_content;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.applyCancel;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.btnReport;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.floatingVideoButton;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.labeled;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.lastTime;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.right_side;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout. The cast is not checked beforehand, so any
      // other root type throws ClassCastException after all lookups pass.
      return new ActivityDebugBinding((ConstraintLayout) rootView, firstSwitch, secondSwitch,
          relativeContainer, iconImage, firstLabel, secondLabel, thirdLabel, firstRow, secondRow,
          footerLabel);
    }
    // Example: if R.id.btnOk is missing, the four lookups before it succeed and id still holds
    // R.id.btnOk. Its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
