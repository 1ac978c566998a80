/*
 * Holds typed references to the root FrameLayout of activity_picture_preview and to its two
 * children, an ImageView and a TextView. Both inflate overloads end in bind, which looks up
 * imageView and then save_button and throws naming the first id it cannot find. The constructor
 * runs only when both views were found.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

/**
 * Binds activity_picture_preview: the previewed picture and its save button.
 */
public final class ActivityPicturePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView saveButton;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ActivityPicturePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but the inflater is never allowed to attach, so root
    // stays the inflated view that bind must receive.
    View root = inflater.inflate(R.layout.activity_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicturePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivityPicturePreviewBinding((FrameLayout) rootView, imageView, saveButton);
    }
    // If imageView was absent, id still holds R.id.imageView here and the message ends with its
    // resource name; save_button is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
