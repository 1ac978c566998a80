/*
 * Binds my_vip_center, a LinearLayout screen with a close button, the member's avatar and name,
 * layouts named vip_layout and non_vip_layout, two RecyclerViews, and an agreement checkbox beside
 * a buy button. Either inflate overload produces the root and passes it to bind. bind looks up
 * fourteen ids in field order and builds the binding only if every one is found; otherwise it
 * throws a NullPointerException carrying the first missing id's resource name. The fields are
 * final, so the binding holds the same views for its whole life.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds my_vip_center: member header, price list, reviews, agreement and buy button.
 */
public final class MyVipCenterBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView vipLogo;

  @NonNull
  public final TextView validDateText;

  @NonNull
  public final TextView vipTipText;

  @NonNull
  public final LinearLayout vipLayout;

  @NonNull
  public final LinearLayout nonVipLayout;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final RecyclerView reviewList;

  /**
   * Typed as MyVipPrivacyCheckbox, so the view with agreement_check_box must be that class or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MyVipPrivacyCheckbox agreementCheckBox;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView buyButton;

  private MyVipCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull CircleImageView avatar, @NonNull TextView userName, @NonNull ImageView vipIcon, @NonNull ImageView vipLogo, @NonNull TextView validDateText, @NonNull TextView vipTipText, @NonNull LinearLayout vipLayout, @NonNull LinearLayout nonVipLayout, @NonNull RecyclerView priceList, @NonNull RecyclerView reviewList, @NonNull MyVipPrivacyCheckbox agreementCheckBox, @NonNull TextView agreementText, @NonNull TextView buyButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.avatar = avatar;
    this.userName = userName;
    this.vipIcon = vipIcon;
    this.vipLogo = vipLogo;
    this.validDateText = validDateText;
    this.vipTipText = vipTipText;
    this.vipLayout = vipLayout;
    this.nonVipLayout = nonVipLayout;
    this.priceList = priceList;
    this.reviewList = reviewList;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementText = agreementText;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that inflate returns the root itself; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.my_vip_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVipCenterBinding bind(@NonNull View rootView) {
    // Every lookup assigns id first, so at any break id names the view that was not found.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // ActivityPersonalInfoBinding uses R.id.avatar and R.id.vipIcon too. Lookups are confined to
      // this root's children, so each binding gets its own views.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_logo;
      ImageView vipLogo = ViewBindings.findChildViewById(rootView, id);
      if (vipLogo == null) {
        break missingId;
      }

      id = R.id.valid_date_text;
      TextView validDateText = ViewBindings.findChildViewById(rootView, id);
      if (validDateText == null) {
        break missingId;
      }

      id = R.id.vip_tip_text;
      TextView vipTipText = ViewBindings.findChildViewById(rootView, id);
      if (vipTipText == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      LinearLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.non_vip_layout;
      LinearLayout nonVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVipLayout == null) {
        break missingId;
      }

      // priceList and reviewList are both RecyclerViews found by distinct ids, so swapping the ids
      // in the layout would swap the fields without any error.
      id = R.id.price_list;
      RecyclerView priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.review_list;
      RecyclerView reviewList = ViewBindings.findChildViewById(rootView, id);
      if (reviewList == null) {
        break missingId;
      }

      id = R.id.agreement_check_box;
      MyVipPrivacyCheckbox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.buy_button;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Neighbours of the same type, such
      // as vipIcon and vipLogo or priceList and reviewList, would be swapped silently if
      // reordered.
      return new MyVipCenterBinding((LinearLayout) rootView, closeButton, avatar, userName, vipIcon, vipLogo, validDateText, vipTipText, vipLayout, nonVipLayout, priceList, reviewList, agreementCheckBox, agreementText, buyButton);
    }
    // Example: if only buy_button is missing, thirteen lookups succeed, the last check breaks with
    // id equal to R.id.buy_button, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
