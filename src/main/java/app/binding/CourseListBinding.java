/*
 * Gives typed access to the views of the course_list layout. Either inflate builds that layout and
 * passes its root to bind, or a caller hands an already inflated root straight to bind. bind finds
 * six required children by id, wraps the layout_empty child in an IconTextBinding, and stores them
 * with the root in final fields. A failed lookup ends in an exception, never in a partly filled
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class CourseListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Holds a nested binding for the layout_empty child rather than the raw view, so that view's own
   * children are reached through it.
   */
  @NonNull
  public final IconTextBinding contentItem;

  @NonNull
  public final SwipeRecyclerView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Stores the views as given and checks nothing; going through bind is what ensures every
   * argument came from the same inflated tree.
   */
  public CourseListBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconStart,
      @NonNull ImageView iconEnd, @NonNull RelativeLayout headerLayout,
      @NonNull IconTextBinding contentItem, @NonNull SwipeRecyclerView listView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.headerLayout = headerLayout;
    this.contentItem = contentItem;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent only supplies layout
    // params, and the addView below does the attaching, so the returned view is the layout's root
    // rather than parent. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child; for example,
    // with back and clear_msg found but header absent, the third check breaks with id equal to
    // R.id.header.
    missingId: {
      id = R.id.back;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.clear_msg;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View contentItem = ViewBindings.findChildViewById(rootView, id);
      if (contentItem == null) {
        break missingId;
      }
      IconTextBinding binding_contentItem = IconTextBinding.bind(contentItem);

      id = R.id.msgRecycler;
      SwipeRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refreshLy;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here
      // even when all children were found.
      return new CourseListBinding((LinearLayout) rootView, iconStart, iconEnd, headerLayout,
          binding_contentItem, listView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
