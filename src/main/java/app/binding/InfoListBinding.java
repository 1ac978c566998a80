/*
 * Holds typed references to the views of the info_list layout. inflate builds the tree and passes
 * its root to bind, which looks up ten children by id in order of id name and either returns a
 * binding or throws naming the first id not found. The root is cast to LinearLayout and returned
 * by getRoot.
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

/**
 * Binding for a layout with a header and a content container, all views required and fixed at bind
 * time; ninthText has no view in the layout and is null.
 */
public final class InfoListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound to id about_header, not to the id header that EditFormBinding3 and FormPageBinding use.
   */
  @NonNull
  public final CustomBaseHeader header;

  /**
   * firstText through fourthText hold btnVlogManager, clearCloudVideoSpace, clearExoPlayerCache
   * and cloudVideoSpace, in that order.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Holds the LinearLayout with id colorBar.
   */
  @NonNull
  public final LinearLayout contentContainer;

  /**
   * fifthText through eighthText hold exoplayerCacheSpace, tvVlogUsedSpace, tx and videoListSpace,
   * in that order.
   */
  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  /**
   * Read it with a null check: a binding from bind always has null here, while the constructor
   * also accepts a view.
   */
  @Nullable
  public final TextView ninthText;

  /**
   * Stores the arguments without checks. Only ninthText may be null, and because several TextView
   * parameters sit in a row, a swapped argument still compiles.
   */
  public InfoListBinding(@NonNull LinearLayout rootView, @NonNull CustomBaseHeader header,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull LinearLayout contentContainer, @NonNull TextView fifthText,
      @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText,
      @Nullable TextView ninthText) {
    this.rootView = rootView;
    this.header = header;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.contentContainer = contentContainer;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root comes back rather than the parent, since attachToRoot is false. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException, and the
    // view stays attached even if bind then throws.
    View root = inflater.inflate(R.layout.info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    missingId: {
      id = R.id.about_header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.btnVlogManager;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.clearCloudVideoSpace;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.clearExoPlayerCache;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.cloudVideoSpace;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.colorBar;
      // The lookup type is LinearLayout, so a colorBar view of any other class throws
      // ClassCastException here instead of giving the missing-view message.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.exoplayerCacheSpace;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.tvVlogUsedSpace;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.tx;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.videoListSpace;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      // No lookup binds ninthText (no caller reads it), so it stays null.
      return new InfoListBinding((LinearLayout) rootView, header, firstText, secondText,
          thirdText, fourthText, contentContainer, fifthText, sixthText, seventhText, eighthText, null);
    }
    // id holds the id that failed; if tx is absent, the message ends in id/tx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
