/*
 * Holds typed references to the required views of the identity_card2 layout, whose root is a
 * FrameLayout. inflate builds the tree and passes its root to bind, and bind looks up each child
 * by id in order of id name, then returns a binding over all of them or throws naming the first id
 * not found. The binding only stores the views; getRoot hands back the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.IdentityCardSelector;

public final class IdentityCardBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * firstImage holds the view with id back, secondImage the one with id background_image.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * The four selector fields hold collage, free, senior and work, in the order firstSelector,
   * secondSelector, thirdSelector, fourthSelector.
   */
  @NonNull
  public final IdentityCardSelector firstSelector;

  /**
   * Holds the view with id fake_status_bar; it is typed as plain View, so a widget of any class
   * with that id binds here.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final IdentityCardSelector secondSelector;

  /**
   * firstText holds header_title and secondText holds ok.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final IdentityCardSelector thirdSelector;

  @NonNull
  public final IdentityCardSelector fourthSelector;

  public IdentityCardBinding2(@NonNull FrameLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull IdentityCardSelector firstSelector,
      @NonNull View divider, @NonNull IdentityCardSelector secondSelector,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull IdentityCardSelector thirdSelector, @NonNull IdentityCardSelector fourthSelector) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstSelector = firstSelector;
    this.divider = divider;
    this.secondSelector = secondSelector;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdSelector = thirdSelector;
    this.fourthSelector = fourthSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root itself because attachToRoot is false; attaching, when asked, happens
    // next through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.identity_card2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityCardBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.collage;
      // The typed local makes a view with id collage that is not an IdentityCardSelector throw
      // ClassCastException rather than take the missing-view path; the same applies to free,
      // senior and work.
      IdentityCardSelector firstSelector = ViewBindings.findChildViewById(rootView, id);
      if (firstSelector == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.free;
      IdentityCardSelector secondSelector = ViewBindings.findChildViewById(rootView, id);
      if (secondSelector == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.senior;
      IdentityCardSelector thirdSelector = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelector == null) {
        break missingId;
      }

      id = R.id.work;
      IdentityCardSelector fourthSelector = ViewBindings.findChildViewById(rootView, id);
      if (fourthSelector == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all nine lookups succeed; a root of another class
      // throws ClassCastException here.
      return new IdentityCardBinding2((FrameLayout) rootView, firstImage, secondImage,
          firstSelector, divider, secondSelector, firstText, secondText, thirdSelector,
          fourthSelector);
    }
    // id still holds the id that was not found, so a missing work view yields a message ending in
    // id/work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
