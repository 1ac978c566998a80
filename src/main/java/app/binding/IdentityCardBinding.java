/*
 * Inflates or binds the identity_card layout and exposes four IdentityCardSelector views plus its
 * LinearLayout root. Only the three-argument inflate is offered, and it delegates to bind. bind
 * looks up each selector by id and throws, naming the first one it cannot find. The root fills
 * both rootView and selectorRow.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.IdentityCardSelector;

public final class IdentityCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IdentityCardSelector firstSelector;

  @NonNull
  public final IdentityCardSelector secondSelector;

  @NonNull
  public final IdentityCardSelector thirdSelector;

  /**
   * This is the root LinearLayout itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout selectorRow;

  @NonNull
  public final IdentityCardSelector fourthSelector;

  public IdentityCardBinding(@NonNull LinearLayout rootView,
      @NonNull IdentityCardSelector firstSelector,
      @NonNull IdentityCardSelector secondSelector,
      @NonNull IdentityCardSelector thirdSelector,
      @NonNull LinearLayout selectorRow,
      @NonNull IdentityCardSelector fourthSelector) {
    this.rootView = rootView;
    this.firstSelector = firstSelector;
    this.secondSelector = secondSelector;
    this.thirdSelector = thirdSelector;
    this.selectorRow = selectorRow;
    this.fourthSelector = fourthSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params. A true attachToParent needs a non-null parent,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.identity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this block with id still naming that selector, so the throw
    // reports it. For example, if senior is absent, the message names senior and work is never
    // looked up.
    missingId: {
      id = R.id.collage;
      IdentityCardSelector firstSelector = ViewBindings.findChildViewById(rootView, id);
      if (firstSelector == null) {
        break missingId;
      }

      id = R.id.free;
      IdentityCardSelector secondSelector = ViewBindings.findChildViewById(rootView, id);
      if (secondSelector == null) {
        break missingId;
      }

      id = R.id.senior;
      IdentityCardSelector thirdSelector = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelector == null) {
        break missingId;
      }

      // The root is cast because findChildViewById searches only below it. The cast throws
      // ClassCastException if the root is not a LinearLayout, and this happens only after the
      // first three selectors were found.
      LinearLayout selectorRow = (LinearLayout) rootView;

      id = R.id.work;
      IdentityCardSelector fourthSelector = ViewBindings.findChildViewById(rootView, id);
      if (fourthSelector == null) {
        break missingId;
      }

      // selectorRow and the cast root are the same object, so both fields alias one view.
      return new IdentityCardBinding((LinearLayout) rootView, firstSelector, secondSelector,
          thirdSelector, selectorRow, fourthSelector);
    }
    // The id still set from the failed lookup is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
