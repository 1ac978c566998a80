/*
 * Inflates or binds the live_player layout and exposes a frame, a circular mask, a surface view,
 * two text views and a LinearLayout container under a ConstraintLayout root. Both inflate
 * overloads end in bind. bind resolves each view by id in order and throws on the first one it
 * cannot find. The layout and most ids are written with the fully qualified app R class, because
 * the imported R here is the androidx.media one.
 */
package app.binding;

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

public final class LivePlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * These fields hold direct references into the inflated tree, so changes made through them act
   * on the views that are shown.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CircularMaskView maskView;

  @NonNull
  public final AutoFitSurfaceView1 surfaceView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout infoContainer;

  public LivePlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull CircularMaskView maskView, @NonNull AutoFitSurfaceView1 surfaceView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull LinearLayout infoContainer) {
    this.rootView = rootView;
    this.frame = frame;
    this.maskView = maskView;
    this.surfaceView = surfaceView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params; the caller adds it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is fully qualified because the plain R in this file is the imported
    // androidx.media class. A true attachToParent needs a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(com.sy.westudy.R.layout.live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view, so the
    // throw can name it. For example, if circularMaskView is absent, the message names it and
    // surface, title, title2 and titleBackground are never looked up.
    missingId: {
      id = com.sy.westudy.R.id.cameraSurfaceFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.circularMaskView;
      CircularMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.surface;
      AutoFitSurfaceView1 surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // This id resolves through the imported androidx.media R class, unlike the other lookups,
      // which use the app's R.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.title2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.titleBackground;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up. This throws ClassCastException if the layout's
      // root is not a ConstraintLayout, even after every child was found.
      return new LivePlayerBinding((ConstraintLayout) rootView, frame, maskView, surfaceView,
          titleText, subtitleText, infoContainer);
    }
    // The numeric id from the failed lookup is turned into a full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
