/*
 * Inflates header_texts or wraps an inflated copy, giving typed access to its LinearLayout root, a
 * CustomBaseHeader and two text views. Inflation always goes through bind. bind looks up
 * R.id.header_info, R.id.text_1 and R.id.text_2 in that order and throws on the first one absent,
 * so a returned holder never has a null field.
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

public final class HeaderTextsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader headerInfo;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public HeaderTextsBinding(@NonNull LinearLayout rootView, @NonNull CustomBaseHeader headerInfo,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.headerInfo = headerInfo;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTextsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_texts, parent, false);
    // Attachment happens here instead of inside the inflater, so a null parent with attachToParent
    // true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTextsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If both text views are missing, only R.id.text_1 is reported. The block breaks at the first
    // failure, and id is not advanced past it.
    missingId: {
      id = R.id.header_info;
      CustomBaseHeader headerInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerInfo == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new HeaderTextsBinding((LinearLayout) rootView, headerInfo, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
