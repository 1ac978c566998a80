/*
 * Binds the video-preview screen's layout, rooted in a FrameLayout, to typed fields. The layout
 * holds both a media3 PlayerView and a platform VideoView, along with several image and text
 * views. inflate builds the tree from R.layout.activity_video_preview, and bind requires all six
 * children by id. It throws a NullPointerException with the resource name of the first missing id.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

public final class ActivityVideoPreviewBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, unlike the LinearLayout roots of the other screens. bind casts the
   * given view to FrameLayout, so a root of any other type fails.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView layoutRotateImg;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView playerViewBack;

  @NonNull
  public final VideoView videoView;

  public ActivityVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull TextView label, @NonNull ImageView layoutRotateImg, @NonNull PlayerView playerView,
      @NonNull ImageView playerViewBack, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.image = image;
    this.label = label;
    this.layoutRotateImg = layoutRotateImg;
    this.playerView = playerView;
    this.playerViewBack = playerViewBack;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent can supply layout params. A true attachToParent then adds
    // the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layout_rotate_img;
      ImageView layoutRotateImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotateImg == null) {
        break missingId;
      }

      id = R.id.player_view;
      // PlayerView comes from androidx.media3.ui. A view with this id of another class fails the
      // implicit cast with a ClassCastException rather than the missing-id message.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.player_view_back;
      ImageView playerViewBack = ViewBindings.findChildViewById(rootView, id);
      if (playerViewBack == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Every child has been found by this point. The FrameLayout cast is the last check before
      // the binding is built.
      return new ActivityVideoPreviewBinding((FrameLayout) rootView, image, label, layoutRotateImg,
          playerView, playerViewBack, videoView);
    }
    // Example: if player_view is absent, image, label and layout_rotate_img are found first, and
    // the message names player_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
