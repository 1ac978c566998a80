/*
 * Binds the video-manager screen's layout, a LinearLayout holding a header and a RecyclerView, to
 * typed fields. inflate builds the tree from R.layout.activity_video_manager and hands it to bind.
 * bind requires both children by id, header first, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivityVideoManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityVideoManagerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomBaseHeader header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: it uses a null parent and no attach step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. The view is added to it afterwards, and only if
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached once both lookups succeed. The cast requires the root to be a LinearLayout.
      return new ActivityVideoManagerBinding((LinearLayout) rootView, header, recyclerView);
    }
    // If only the recyclerView is missing, the header lookup has already passed, so the message
    // names R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
