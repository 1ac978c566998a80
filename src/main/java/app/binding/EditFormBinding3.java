/*
 * Holds typed references to the views of the edit_form3 layout. inflate builds the view tree and
 * passes its root to bind, which looks up each required child by id and either returns a binding
 * over them or throws naming the first id it failed to find. getRoot returns the LinearLayout root
 * for placing the layout on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class EditFormBinding3 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView secondImage;

  public EditFormBinding3(@NonNull LinearLayout rootView, @NonNull CustomBaseHeader header,
      @NonNull LinearLayout linear1, @NonNull EditText firstInput, @NonNull EditText secondInput,
      @NonNull ImageView firstImage, @NonNull Button actionButton, @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.header = header;
    this.linear1 = linear1;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.firstImage = firstImage;
    this.actionButton = actionButton;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root itself, and a non-null
    // parent still supplies layout params for it. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.edit_form3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding3 bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    missingId: {
      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Runs after the header lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view message.
      LinearLayout linear1 = (LinearLayout) rootView;

      id = R.id.set_password;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.set_password_affirm;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.set_password_affirm_open;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.set_password_bnt;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.set_password_open;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      return new EditFormBinding3((LinearLayout) rootView, header, linear1, firstInput,
          secondInput, firstImage, actionButton, secondImage);
    }
    // id still holds the id whose lookup returned null; if set_password_bnt is absent, its full
    // resource name in package:type/entry form ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
