/*
 * Inflates the edit_text_form layout, or wraps one already inflated, and exposes its header,
 * label, two NewRightFuncEditText fields, two inner LinearLayouts and sureBtn text view as final
 * fields. Both inflate overloads end in bind. bind resolves the seven children by id in a fixed
 * order and either returns a fully populated holder or throws on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.NewRightFuncEditText;

public final class EditTextFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  @NonNull
  public final TextView markText;

  @NonNull
  public final NewRightFuncEditText money;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutData2;

  @NonNull
  public final NewRightFuncEditText nickEdit;

  @NonNull
  public final TextView sureBtn;

  public EditTextFormBinding(@NonNull LinearLayout rootView,
      @NonNull CustomBaseHeader header, @NonNull TextView markText,
      @NonNull NewRightFuncEditText money, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutData2, @NonNull NewRightFuncEditText nickEdit,
      @NonNull TextView sureBtn) {
    this.rootView = rootView;
    this.header = header;
    this.markText = markText;
    this.money = money;
    this.layoutContent = layoutContent;
    this.layoutData2 = layoutData2;
    this.nickEdit = nickEdit;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no parent-derived layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the inflater use parent only to build the root's layout params, and
    // it returns the layout root rather than parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.edit_text_form, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With seven lookups in order, id always holds the one being tried, so a miss at the third
    // step breaks out with id = R.id.money and the message below names that resource. header is
    // looked up under R.id.header_info and markText under R.id.form_mark_text.
    missingId: {
      id = R.id.header_info;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.form_mark_text;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.money;
      NewRightFuncEditText money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_data2;
      LinearLayout layoutData2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutData2 == null) {
        break missingId;
      }

      id = R.id.nickEdit;
      NewRightFuncEditText nickEdit = ViewBindings.findChildViewById(rootView, id);
      if (nickEdit == null) {
        break missingId;
      }

      id = R.id.sure_btn;
      TextView sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      return new EditTextFormBinding((LinearLayout) rootView, header, markText, money,
          layoutContent, layoutData2, nickEdit, sureBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
