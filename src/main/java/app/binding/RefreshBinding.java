/*
 * Binds an inflated R.layout.refresh tree with a ConstraintLayout root to typed fields. One of
 * those fields is a nested IconTextBinding built from an included sub-layout. inflate produces the
 * tree and calls bind, which checks six ids in order and reports the first missing one by resource
 * name. When all six are found, bind calls the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;

public final class RefreshBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding for the sub-layout found under R.id.layout_empty, created during bind before the later
   * ids are checked.
   */
  @NonNull
  public final IconTextBinding headerBinding;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  public RefreshBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText,
      @NonNull IconTextBinding headerBinding, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.headerBinding = headerBinding;
    this.smartRefresh = smartRefresh;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is left to the next step so
    // the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.refresh, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.friendList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Held as a plain View because it is only handed to IconTextBinding.bind, which gets to
      // check its own children.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // If IconTextBinding.bind throws, the exception leaves this method directly: refreshLayout
      // and topBar are not looked up and the missingId message below is not built.
      IconTextBinding headerBinding = IconTextBinding.bind(headerLayout);

      id = R.id.refreshLayout;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // rootView has to be a ConstraintLayout; the cast comes after every lookup, including the
      // nested binding.
      return new RefreshBinding((ConstraintLayout) rootView, icon, recyclerView, titleText,
          headerBinding, smartRefresh, bottomLayout);
    }
    // For example, if R.id.topBar is missing, the scan has already passed the other five lookups
    // and the message names topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
