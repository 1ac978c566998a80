/*
 * Binds the user-group list screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_user_group_list, and bind looks up five required children by id, in order. The
 * first child that cannot be found produces a NullPointerException carrying its resource name, so
 * a returned binding never holds a null child. The refresh container is a SmartRefreshLayout
 * rather than the androidx refresh layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;

public final class ActivityUserGroupListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label1;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvCreate;

  public ActivityUserGroupListBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView label1, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.image = image;
    this.label1 = label1;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned tree is detached and its root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated. When attachToParent is true the
    // view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserGroupListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // label1 is filled from R.id.label.
      id = R.id.label;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      // The RecyclerView is looked up by R.id.layout_Black, so the layout's RecyclerView must
      // carry that id for this step to pass.
      id = R.id.layout_Black;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Also an id named for another view. The refresh layout must carry exactly this id for the
      // lookup to succeed.
      id = R.id.noticeTv;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // Every child has been found by this point. The cast throws a ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityUserGroupListBinding((LinearLayout) rootView, image, label1, recyclerView,
          refreshLayout, tvCreate);
    }
    // Example: if tv_create is missing, image through the refresh layout are found first, and the
    // message reports tv_create's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
