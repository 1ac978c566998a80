/*
 * Binds the phone_login layout to 17 typed views under a ConstraintLayout root. Both inflate
 * overloads end in bind, which looks the views up in field order and throws with the name of the
 * first one missing, so the login screen gets either every view or no binding at all. The phone,
 * code and password inputs each come as a TextInputLayout with its TextInputEditText, and the code
 * and password parts also have ConstraintLayout Groups.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.westudy.R;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

/**
 * Binds phone_login: phone, SMS-code and password inputs, the agreement check and the login buttons.
 */
public final class PhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Declared as plain View; only its id is required, and any widget passes the cast.
   */
  @NonNull
  public final View blankArea;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextInputEditText phoneEditText;

  /**
   * A Group is a helper rather than a container: setting its visibility shows or hides every view
   * it references in the layout.
   */
  @NonNull
  public final Group codeGroup;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final TextInputEditText codeEditText;

  /**
   * Typed TextView, so any TextView subclass under this id, such as a Button, also passes the
   * cast.
   */
  @NonNull
  public final TextView sendCodeButton;

  @NonNull
  public final Group passwordGroup;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView loginButton;

  /**
   * A LinearLayout, kept apart from switchLoginText, which is a separate TextView.
   */
  @NonNull
  public final LinearLayout switchLoginButton;

  @NonNull
  public final TextView switchLoginText;

  /**
   * This app's own checkbox widget; the cast fails if the layout puts another widget type under
   * this id.
   */
  @NonNull
  public final MyVipPrivacyCheckbox agreementCheck;

  @NonNull
  public final TextView agreementTextView;

  @NonNull
  public final ImageView wechatLoginButton;

  /**
   * Private; only bind creates instances, and only once every view is found.
   */
  private PhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull View blankArea, @NonNull TextInputLayout phoneInputLayout, @NonNull TextInputEditText phoneEditText, @NonNull Group codeGroup, @NonNull TextInputLayout codeInputLayout, @NonNull TextInputEditText codeEditText, @NonNull TextView sendCodeButton, @NonNull Group passwordGroup, @NonNull TextInputLayout passwordInputLayout, @NonNull TextInputEditText passwordEditText, @NonNull TextView loginButton, @NonNull LinearLayout switchLoginButton, @NonNull TextView switchLoginText, @NonNull MyVipPrivacyCheckbox agreementCheck, @NonNull TextView agreementTextView, @NonNull ImageView wechatLoginButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blankArea = blankArea;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneEditText = phoneEditText;
    this.codeGroup = codeGroup;
    this.codeInputLayout = codeInputLayout;
    this.codeEditText = codeEditText;
    this.sendCodeButton = sendCodeButton;
    this.passwordGroup = passwordGroup;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordEditText = passwordEditText;
    this.loginButton = loginButton;
    this.switchLoginButton = switchLoginButton;
    this.switchLoginText = switchLoginText;
    this.agreementCheck = agreementCheck;
    this.agreementTextView = agreementTextView;
    this.wechatLoginButton = wechatLoginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout params of the XML root are not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves the parent to supply layout params; addView below does the
    // attaching, once.
    View root = inflater.inflate(R.layout.phone_login, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneLoginBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the throw below can name it.
    int id;
    // Any null lookup breaks out of this block; reaching the return means all 17 views exist.
    missingId: {
      id = R.id.back_button;
      // Searches beneath the root, never the root itself, and the result is cast to the declared
      // type when it is assigned.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blank_area;
      View blankArea = ViewBindings.findChildViewById(rootView, id);
      if (blankArea == null) {
        break missingId;
      }

      id = R.id.phone_input_layout;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      // Groups are looked up like any other view, so a layout without one also fails binding.
      id = R.id.code_group;
      Group codeGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeGroup == null) {
        break missingId;
      }

      id = R.id.code_input_layout;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.code_edit_text;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.password_group;
      Group passwordGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordGroup == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.switch_login_button;
      LinearLayout switchLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginButton == null) {
        break missingId;
      }

      id = R.id.switch_login_text;
      TextView switchLoginText = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginText == null) {
        break missingId;
      }

      // For example, if agreement_check is missing, id holds R.id.agreement_check when the break
      // jumps to the message below.
      id = R.id.agreement_check;
      MyVipPrivacyCheckbox agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.wechat_login_button;
      ImageView wechatLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginButton == null) {
        break missingId;
      }

      // Casts the root; a layout whose root is not a ConstraintLayout throws ClassCastException
      // here.
      return new PhoneLoginBinding((ConstraintLayout) rootView, backButton, blankArea, phoneInputLayout, phoneEditText, codeGroup, codeInputLayout, codeEditText, sendCodeButton, passwordGroup, passwordInputLayout, passwordEditText, loginButton, switchLoginButton, switchLoginText, agreementCheck, agreementTextView, wechatLoginButton);
    }
    // The full resource name, in package:type/entry form, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so the @NonNull fields always hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
