/*
 * Binds the item_summary layout into typed fields. inflate builds the view tree and passes its
 * root to bind. bind resolves seven required children by id in a fixed order and returns a binding
 * only when all of them are present. The root must be a LinearLayout, and getRoot returns that
 * same instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

public final class ItemSummaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final TextView labelMain;

  @NonNull
  public final LinearLayout panelLeft;

  @NonNull
  public final LinearLayout panelRight;

  @NonNull
  public final TextView labelSub;

  /**
   * Assigns the arguments with no checks; code that calls this directly instead of bind must make
   * sure the views belong to one tree.
   */
  public ItemSummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull TextView labelMain,
      @NonNull LinearLayout panelLeft, @NonNull LinearLayout panelRight,
      @NonNull TextView labelSub) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.labelMain = labelMain;
    this.panelLeft = panelLeft;
    this.panelRight = panelRight;
    this.labelSub = labelSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-derived layout params at this point
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit that container; attaching is left
    // to addView, so the return value is always the inflated root.
    View root = inflater.inflate(R.layout.item_summary, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSummaryBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each check sets id before its lookup, so a break leaves id at the first absent child, and
    // the ids after it are never looked up.
    missingId: {
      id = R.id.back;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.checkAllowAll;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.checkNeedApply;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView labelMain = ViewBindings.findChildViewById(rootView, id);
      if (labelMain == null) {
        break missingId;
      }

      id = R.id.itemAllowAll;
      LinearLayout panelLeft = ViewBindings.findChildViewById(rootView, id);
      if (panelLeft == null) {
        break missingId;
      }

      id = R.id.itemNeedApply;
      LinearLayout panelRight = ViewBindings.findChildViewById(rootView, id);
      if (panelRight == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView labelSub = ViewBindings.findChildViewById(rootView, id);
      if (labelSub == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the LinearLayout cast still fails for any
      // other root type.
      return new ItemSummaryBinding((LinearLayout) rootView, iconFirst, iconSecond, iconThird,
          labelMain, panelLeft, panelRight, labelSub);
    }
    // If only okBtn is absent, the first six lookups succeed and the break leaves id at
    // R.id.okBtn, so the message ends with its name in package:id/okBtn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
