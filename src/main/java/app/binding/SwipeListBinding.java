/*
 * Binds an inflated R.layout.swipe_list tree with a ConstraintLayout root to its swipe-enabled
 * list and one TextView. inflate creates the tree and calls bind, which checks both ids in order
 * and reports the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwipeRecyclerView swipeList;

  @NonNull
  public final TextView titleText;

  public SwipeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRecyclerView swipeList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.swipeList = swipeList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent only shapes its layout params until
    // attachment below.
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // A view under task_recycler that is not a SwipeRecyclerView throws ClassCastException here
      // rather than reaching the missingId path.
      id = R.id.task_recycler;
      SwipeRecyclerView swipeList = ViewBindings.findChildViewById(rootView, id);
      if (swipeList == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; rootView has to be a ConstraintLayout for the
      // cast.
      return new SwipeListBinding((ConstraintLayout) rootView, swipeList, titleText);
    }
    // If task_recycler is missing, tips is never looked up and the message names task_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
