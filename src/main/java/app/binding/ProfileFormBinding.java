/*
 * Inflates or binds the profile_form layout and exposes a circular avatar image, a frame, two
 * Material text inputs with their layouts, a dropdown with its layout, and a title. The single
 * inflate overload takes a parent and an attach flag, then delegates to bind. bind looks up each
 * view by id in a fixed order and throws, naming the first id it cannot find. Ids are qualified
 * with the app's R, except the title id, which goes through the imported androidx.media R.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final FrameLayout frame;

  /**
   * This field holds the view with id edit_birth_date, so it is the birth-date input despite its
   * name.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  /**
   * This field holds the view with id edit_name.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final AutoCompleteTextView dropdown;

  @NonNull
  public final TextInputLayout dropdownLayout;

  @NonNull
  public final TextView titleText;

  public ProfileFormBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
      @NonNull FrameLayout frame, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull AutoCompleteTextView dropdown,
      @NonNull TextInputLayout dropdownLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.frame = frame;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.dropdown = dropdown;
    this.dropdownLayout = dropdownLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params during inflation. A true attachToParent needs a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(com.sy.westudy.R.layout.profile_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this block with id still set to that view, so the throw below
    // names it. For example, if edit_name_layout is absent, the message names it and edit_sex and
    // later ids are never looked up.
    missingId: {
      id = com.sy.westudy.R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_avatar;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The text input and its TextInputLayout are looked up as separate views, so both must exist
      // in the layout under their own ids.
      id = com.sy.westudy.R.id.edit_birth_date;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_birth_date_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_name;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_name_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_sex;
      AutoCompleteTextView dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = com.sy.westudy.R.id.edit_sex_layout;
      TextInputLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      // This id resolves through the imported androidx.media R class, while every other lookup in
      // this method uses the app's R.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only its
      // children. This throws ClassCastException if the root is not a RelativeLayout.
      return new ProfileFormBinding((RelativeLayout) rootView, avatar, frame, nameInput, nameLayout,
          emailInput, emailLayout, dropdown, dropdownLayout, titleText);
    }
    // The id left from the failed lookup is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
