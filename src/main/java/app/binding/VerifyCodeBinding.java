/*
 * Inflates verify_code or wraps an inflated copy, exposing a ConstraintLayout root with its
 * header, two LinearLayouts, four text views, a MyVerfyCodeEditText and a Guideline. Both inflate
 * overloads end in bind. bind resolves nine children in a fixed order and returns a complete
 * holder, or throws an exception naming the first missing id. Unlike the LinearLayout-rooted
 * holders beside it, getRoot here returns a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.MyVerfyCodeEditText;

public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomBaseHeader headerCode;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final TextView markText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final MyVerfyCodeEditText sidEdit;

  @NonNull
  public final LinearLayout sidLayout;

  @NonNull
  public final TextView subText;

  /**
   * A ConstraintLayout positioning helper rather than visible content. It is looked up like the
   * other children, so bind fails if the layout lacks R.id.top_5dp.
   */
  @NonNull
  public final Guideline top5dp;

  @NonNull
  public final TextView verfyBtn;

  public VerifyCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBaseHeader headerCode, @NonNull LinearLayout layoutData,
      @NonNull TextView markText, @NonNull TextView phoneText,
      @NonNull MyVerfyCodeEditText sidEdit, @NonNull LinearLayout sidLayout,
      @NonNull TextView subText, @NonNull Guideline top5dp, @NonNull TextView verfyBtn) {
    this.rootView = rootView;
    this.headerCode = headerCode;
    this.layoutData = layoutData;
    this.markText = markText;
    this.phoneText = phoneText;
    this.sidEdit = sidEdit;
    this.sidLayout = sidLayout;
    this.subText = subText;
    this.top5dp = top5dp;
    this.verfyBtn = verfyBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, so callers get it back without a cast.
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false for the inflater. The root is added below only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Nine lookups run in a fixed order, with id assigned before each, so a miss at the fifth
    // leaves id = R.id.sid_edit for the message. headerCode is found under R.id.header_info and
    // markText under R.id.verify_mark_text.
    missingId: {
      id = R.id.header_info;
      CustomBaseHeader headerCode = ViewBindings.findChildViewById(rootView, id);
      if (headerCode == null) {
        break missingId;
      }

      id = R.id.layout_data;
      LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.verify_mark_text;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.sid_edit;
      MyVerfyCodeEditText sidEdit = ViewBindings.findChildViewById(rootView, id);
      if (sidEdit == null) {
        break missingId;
      }

      id = R.id.sid_layout;
      LinearLayout sidLayout = ViewBindings.findChildViewById(rootView, id);
      if (sidLayout == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.top_5dp;
      Guideline top5dp = ViewBindings.findChildViewById(rootView, id);
      if (top5dp == null) {
        break missingId;
      }

      id = R.id.verfy_btn;
      TextView verfyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verfyBtn == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new VerifyCodeBinding((ConstraintLayout) rootView, headerCode, layoutData, markText,
          phoneText, sidEdit, sidLayout, subText, top5dp, verfyBtn);
    }
    // The numeric id is turned into its resource name here, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
