/*
 * Gives typed access to the views of the edit_form2 layout. Either inflate variant builds the view
 * tree and hands its root to bind, which can also be used alone on a tree inflated elsewhere. bind
 * looks up eleven child views by ID in a fixed order, stops at the first one missing, and reports
 * it by resource name in a NullPointerException. Otherwise it casts the root to LinearLayout and
 * passes everything to the constructor, whose final fields then hold those references for the
 * binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

/**
 * View binding 클래스.
 * - 레이아웃 파일에 정의된 뷰는 각 뷰 ID 필드로 접근하며, View의 모든 참조를 보유합니다.
 */
public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments must come in this parameter order, which differs from the field order. Several
   * parameters are TextView or LinearLayout, so swapping two still compiles and binds the wrong
   * view.
   */
  public EditFormBinding2(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleText, @NonNull EditText inputEdit, @NonNull LinearLayout firstRow,
      @NonNull TextView firstText, @NonNull LinearLayout secondRow,
      @NonNull TextView secondText, @NonNull LinearLayout thirdRow,
      @NonNull TextView thirdText, @NonNull ImageView badgeIcon, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.firstRow = firstRow;
    this.firstText = firstText;
    this.iconView = iconView;
    this.inputEdit = inputEdit;
    this.secondRow = secondRow;
    this.secondText = secondText;
    this.thirdRow = thirdRow;
    this.thirdText = thirdText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.edit_form2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing ID, and only then
    // does the code after the block run.
    missingId: {
      id = R.id.back;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.closeViewBtn;
      // The ID, not the field name, decides what is bound: titleText holds the view with ID
      // closeViewBtn.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.inputView;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.status_description;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      return new EditFormBinding2((LinearLayout) rootView, iconView, titleText, inputEdit,
          firstRow, firstText, secondRow, secondText, thirdRow, thirdText, badgeIcon,
          badgeText);
    }
    // Only the first missing view in lookup order is named, converted from its integer ID to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
