/*
 * Holds typed references to a LinearLayout row and its icon, checkbox and name views. There is no
 * inflate method, so bind finds these views by id under a root inflated elsewhere. bind checks the
 * three children in a fixed order and builds the holder only when all are present; otherwise it
 * throws an exception naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

public final class CheckableItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckBox majorCheckbox;

  @NonNull
  public final TextView majorName;

  public CheckableItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CheckBox majorCheckbox, @NonNull TextView majorName) {
    this.rootView = rootView;
    this.icon = icon;
    this.majorCheckbox = majorCheckbox;
    this.majorName = majorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id at the view
    // that was missing. For example, id is R.id.major_checkbox when only the checkbox is absent.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.major_checkbox;
      CheckBox majorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (majorCheckbox == null) {
        break missingId;
      }

      id = R.id.major_name;
      TextView majorName = ViewBindings.findChildViewById(rootView, id);
      if (majorName == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other view type fails this cast with a
      // ClassCastException.
      return new CheckableItemBinding((LinearLayout) rootView, icon, majorCheckbox, majorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
