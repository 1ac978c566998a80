/*
 * Binds the vlog video list screen's layout to typed fields, one of which is a nested
 * LayoutListEmptyBinding. inflate builds the tree from R.layout.activity_vlog_video2_list, and
 * bind looks up six children by id in order. The view under R.id.ly_empty is wrapped by
 * LayoutListEmptyBinding.bind before the recycler view is searched. The first id that cannot be
 * found ends in a NullPointerException naming it.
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class ActivityVlogVideo2ListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  /**
   * Holds a nested binding rather than a view. It is built by LayoutListEmptyBinding.bind from the
   * view found under R.id.ly_empty.
   */
  @NonNull
  public final LayoutListEmptyBinding lyEmpty;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  public ActivityVlogVideo2ListBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull LayoutListEmptyBinding lyEmpty, @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.image = image;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.lyEmpty = lyEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_vlog_video2_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // label1 and label3 use ids named for other views, while label2 is filled from R.id.label.
      id = R.id.bounceBoth;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.focusMiniWindow;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.ly_empty;
      // Fetched as a plain View because only the nested bind needs it. Any exception thrown by
      // LayoutListEmptyBinding.bind is not caught here, so it leaves this method directly, without
      // the missing-id message.
      View lyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lyEmpty == null) {
        break missingId;
      }
      LayoutListEmptyBinding binding_lyEmpty = LayoutListEmptyBinding.bind(lyEmpty);

      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The nested binding is passed in place of the raw ly_empty view. The root cast requires a
      // LinearLayout.
      return new ActivityVlogVideo2ListBinding((LinearLayout) rootView, image, label1, label2,
          label3, binding_lyEmpty, recyclerView);
    }
    // Example: if recyclerView is missing, the earlier lookups and the nested bind have already
    // succeeded, so the message names R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
