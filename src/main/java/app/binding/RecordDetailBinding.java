/*
 * Holds typed references to the views of the record_detail layout. It is the largest of these
 * bindings, with seventeen required children under a LinearLayout root. inflate builds the tree
 * and hands it to bind. bind looks the children up in a fixed order, wraps the layout_empty view
 * in a nested IconTextBinding, and constructs the binding only if none is absent. The layout has
 * both a SwipeRefreshLayout and a SmartRefreshLayout, and each is bound to its own field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class RecordDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  /**
   * Typed as plain View, so any view class found under its id satisfies the lookup in bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * A nested binding built inside bind; the raw layout_empty view itself is not kept as a field.
   */
  @NonNull
  public final IconTextBinding contentItem;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout frameExtra;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final ImageView iconRefresh;

  /**
   * Kept apart from smartRefresh; the two refresh containers come from the different ids
   * refresh_layout and refreshLy.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView footerText;

  /**
   * Takes eighteen arguments in field order. bind passes them by position, so any change to the
   * parameter order must be matched in the call at the end of bind.
   */
  public RecordDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull TextView titleText,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull View divider,
      @NonNull CardView cardView, @NonNull RelativeLayout headerLayout,
      @NonNull IconTextBinding contentItem, @NonNull ImageView iconCheck,
      @NonNull TextView subtitleText, @NonNull FrameLayout frameExtra, @NonNull TextView emptyText,
      @NonNull SwipeRecyclerView recyclerView, @NonNull ImageView iconRefresh,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.divider = divider;
    this.cardView = cardView;
    this.headerLayout = headerLayout;
    this.contentItem = contentItem;
    this.iconCheck = iconCheck;
    this.subtitleText = subtitleText;
    this.frameExtra = frameExtra;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.iconRefresh = iconRefresh;
    this.swipeRefresh = swipeRefresh;
    this.smartRefresh = smartRefresh;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This layout has only the three-argument inflate, so callers must give a parent or null and say
   * whether to attach; null with false yields a detached root.
   */
  @NonNull
  public static RecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout params here; attaching happens through the explicit
    // addView, which keeps the returned view the layout's own root.
    View root = inflater.inflate(R.layout.record_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup is assigned to a typed local through a generic cast. If a view with the id
    // exists but is of another class than that local, a ClassCastException is thrown at the
    // assignment instead of the missing-view error.
    missingId: {
      id = R.id.addFriend;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.addFriend_count_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.clear_msg;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.closeGoToSettings;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.goToSettings;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View contentItem = ViewBindings.findChildViewById(rootView, id);
      if (contentItem == null) {
        break missingId;
      }
      // Runs partway through the sequence, so whatever IconTextBinding.bind does with the
      // layout_empty subtree happens before learningDynamics and the eight ids after it are looked
      // up.
      IconTextBinding binding_contentItem = IconTextBinding.bind(contentItem);

      id = R.id.learningDynamics;
      ImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.learningDynamics_dynamics_view;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.like_comment;
      FrameLayout frameExtra = ViewBindings.findChildViewById(rootView, id);
      if (frameExtra == null) {
        break missingId;
      }

      id = R.id.likeComment_count_view;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.msgRecycler;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.msg_settings;
      ImageView iconRefresh = ViewBindings.findChildViewById(rootView, id);
      if (iconRefresh == null) {
        break missingId;
      }

      // refresh_layout and refreshLy are separate ids and both are required, so a layout holding
      // only one of the two refresh containers fails at one of these two checks.
      id = R.id.refresh_layout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.refreshLy;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.titleBtn;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, and the cast requires a
      // LinearLayout root.
      return new RecordDetailBinding((LinearLayout) rootView, frameContainer, titleText, iconLeft,
          iconRight, divider, cardView, headerLayout, binding_contentItem, iconCheck, subtitleText,
          frameExtra, emptyText, recyclerView, iconRefresh, swipeRefresh, smartRefresh,
          footerText);
    }
    // If goToSettings is missing, the first five lookups succeed and the sixth breaks with id
    // equal to R.id.goToSettings, so the message ends with its name in package:id/goToSettings
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
