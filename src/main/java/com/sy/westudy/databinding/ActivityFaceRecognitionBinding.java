/*
 * Gives typed access to the views of the activity_face_recognition layout, including the app's
 * CircularMaskView and AutoFitSurfaceView1. inflate builds the tree and passes its root to bind,
 * which finds six child views by id in order and wraps them with the ConstraintLayout root. If an
 * id is missing, bind throws a NullPointerException naming it.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.live.ui.AutoFitSurfaceView1;
import com.sy.westudy.user.activity.ui.CircularMaskView;

public final class ActivityFaceRecognitionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final CircularMaskView maskView;

  @NonNull
  public final AutoFitSurfaceView1 previewSurface;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout bottomRow;

  public ActivityFaceRecognitionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout frameContainer, @NonNull CircularMaskView maskView,
      @NonNull AutoFitSurfaceView1 previewSurface, @NonNull TextView titleText,
      @NonNull TextView statusText, @NonNull LinearLayout bottomRow) {
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.maskView = maskView;
    this.previewSurface = previewSurface;
    this.titleText = titleText;
    this.statusText = statusText;
    this.bottomRow = bottomRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is written with the app's full package because the unqualified R in this file
    // is the imported androidx.media.R.
    View root = inflater.inflate(com.sy.westudy.R.layout.activity_face_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.sy.westudy.R.id.btnRetry;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.chain2;
      CircularMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.refresh_layout;
      // previewSurface must be an AutoFitSurfaceView1. A different view class under this id throws
      // ClassCastException on assignment instead of reaching the missing-id path.
      AutoFitSurfaceView1 previewSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewSurface == null) {
        break missingId;
      }

      // This id alone comes from the imported androidx.media.R rather than the app's R, so the
      // title view must carry that resource id to be found.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.screen;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.scroll;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, whether or not the six
      // children were found.
      return new ActivityFaceRecognitionBinding((ConstraintLayout) rootView, frameContainer,
          maskView, previewSurface, titleText, statusText, bottomRow);
    }
    // Example: if R.id.chain2 is missing, only the first lookup has succeeded and id holds
    // R.id.chain2. getResourceName turns that id into the name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
