/*
 * Wraps an already inflated row whose LinearLayout root holds an icon, a label, three menu images
 * and two more text views, giving each a final typed field. There is no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind resolves the children in a fixed
 * order and throws an exception naming the first absent id. Unlike the other children, menuLayout
 * is not looked up: it is the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

public final class ItemIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView markText;

  /**
   * Always the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView menuLeft;

  @NonNull
  public final ImageView menuMiddle;

  @NonNull
  public final ImageView menuRight;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView task;

  public ItemIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView markText, @NonNull LinearLayout menuLayout,
      @NonNull ImageView menuLeft, @NonNull ImageView menuMiddle, @NonNull ImageView menuRight,
      @NonNull TextView nickName, @NonNull TextView task) {
    this.rootView = rootView;
    this.icon = icon;
    this.markText = markText;
    this.menuLayout = menuLayout;
    this.menuLeft = menuLeft;
    this.menuMiddle = menuMiddle;
    this.menuRight = menuRight;
    this.nickName = nickName;
    this.task = task;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icons_mark_text;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      // The menu layout gets no lookup: the root view is cast and reused. The root must therefore
      // be a LinearLayout, or this cast throws ClassCastException before the menu images are
      // searched.
      LinearLayout menuLayout = (LinearLayout) rootView;

      id = R.id.menu_left;
      ImageView menuLeft = ViewBindings.findChildViewById(rootView, id);
      if (menuLeft == null) {
        break missingId;
      }

      id = R.id.menu_middle;
      ImageView menuMiddle = ViewBindings.findChildViewById(rootView, id);
      if (menuMiddle == null) {
        break missingId;
      }

      id = R.id.menu_right;
      ImageView menuRight = ViewBindings.findChildViewById(rootView, id);
      if (menuRight == null) {
        break missingId;
      }

      // nickName is resolved under androidx.media.R.id.title rather than an app id, so the
      // layout's view for it must carry that id.
      id = androidx.media.R.id.title;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      // menuLayout fills both the rootView and the menuLayout parameters.
      return new ItemIconsBinding(menuLayout, icon, markText, menuLayout, menuLeft,
          menuMiddle, menuRight, nickName, task);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
