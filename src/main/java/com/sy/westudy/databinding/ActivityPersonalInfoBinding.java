/*
 * Wraps the inflated activity_personal_info view tree and gives typed references to its header,
 * counter, button and tab views, plus the nested empty-list binding. Control always ends in bind.
 * Either inflate overload inflates the layout and passes its root there, and callers that already
 * hold a view can call bind directly. bind looks up every id in a fixed order, stops at the first
 * one it cannot find and throws with that id's resource name. An instance therefore exists only
 * when all thirty-two children were found, and no field is reassigned afterwards.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.sy.westudy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayout;
import com.sy.westudy.widgets.SpreadWaveView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds activity_personal_info: profile header, counters, action buttons and the diary/group tabs.
 */
public final class ActivityPersonalInfoBinding implements ViewBinding {
  /**
   * The layout's outer view, kept private and returned through getRoot. bind casts it to
   * CoordinatorLayout, so a layout whose top view is another type fails there with
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout headerContent;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final SpreadWaveView waveView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView inviteCodeText;

  @NonNull
  public final ImageView copyIdButton;

  @NonNull
  public final TextView tagsText;

  @NonNull
  public final TextView quotationsText;

  @NonNull
  public final LinearLayout roomStatusLayout;

  @NonNull
  public final TextView roomStatusText;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final TextView fansCountText;

  @NonNull
  public final TextView learnTimeText;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView changeBgButton;

  @NonNull
  public final TextView chatButton;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView friendButton;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Not a plain view but the binding of the included empty-list layout, so callers reach its
   * children as emptyLayout.emptyIcon and emptyLayout.emptyText.
   */
  @NonNull
  public final LayoutListEmptyBinding emptyLayout;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor stores them without further checks.
   */
  private ActivityPersonalInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout headerContent, @NonNull ImageView headerBackground, @NonNull ImageView backgroundImage, @NonNull ImageView backButton, @NonNull ImageView moreButton, @NonNull TextView titleText, @NonNull CircleImageView avatar, @NonNull SpreadWaveView waveView, @NonNull TextView nameText, @NonNull ImageView genderIcon, @NonNull ImageView vipIcon, @NonNull TextView inviteCodeText, @NonNull ImageView copyIdButton, @NonNull TextView tagsText, @NonNull TextView quotationsText, @NonNull LinearLayout roomStatusLayout, @NonNull TextView roomStatusText, @NonNull LinearLayout followLayout, @NonNull TextView followCountText, @NonNull LinearLayout fansLayout, @NonNull TextView fansCountText, @NonNull TextView learnTimeText, @NonNull TextView editButton, @NonNull TextView changeBgButton, @NonNull TextView chatButton, @NonNull TextView followButton, @NonNull TextView friendButton, @NonNull LinearLayout tabBar, @NonNull CommonTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull LayoutListEmptyBinding emptyLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerContent = headerContent;
    this.headerBackground = headerBackground;
    this.backgroundImage = backgroundImage;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.titleText = titleText;
    this.avatar = avatar;
    this.waveView = waveView;
    this.nameText = nameText;
    this.genderIcon = genderIcon;
    this.vipIcon = vipIcon;
    this.inviteCodeText = inviteCodeText;
    this.copyIdButton = copyIdButton;
    this.tagsText = tagsText;
    this.quotationsText = quotationsText;
    this.roomStatusLayout = roomStatusLayout;
    this.roomStatusText = roomStatusText;
    this.followLayout = followLayout;
    this.followCountText = followCountText;
    this.fansLayout = fansLayout;
    this.fansCountText = fansCountText;
    this.learnTimeText = learnTimeText;
    this.editButton = editButton;
    this.changeBgButton = changeBgButton;
    this.chatButton = chatButton;
    this.followButton = followButton;
    this.friendButton = friendButton;
    this.tabBar = tabBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.emptyLayout = emptyLayout;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the coordinator type
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so the root's layout parameters are not generated from
   * any container.
   */
  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that pass attachToParent as true must also pass a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false even when a parent is given. The parent still supplies layout
    // params for the root, and LayoutInflater returns the inflated root itself rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    // Attaching here, after inflation, gives the same tree as letting the inflater attach, while
    // root keeps pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry the expected ids, for example one already inflated
   * elsewhere. Lookups run in field order, and the first one that returns null breaks out of the
   * labelled block with id still holding that view's id.
   */
  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last value survives the break and can name
    // the missing view in the error.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // return type lets the result be assigned to the widget type without a cast, so a view of
      // the wrong class fails at this assignment.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.header_content;
      LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // R.id.avatar and R.id.vipIcon are also looked up by MyVipCenterBinding. Each lookup is
      // scoped to its own root, so sharing the ids across layouts does not mix the views.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.wave_view;
      SpreadWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.gender_icon;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.invite_code_text;
      TextView inviteCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeText == null) {
        break missingId;
      }

      id = R.id.copy_id_button;
      ImageView copyIdButton = ViewBindings.findChildViewById(rootView, id);
      if (copyIdButton == null) {
        break missingId;
      }

      id = R.id.tags_text;
      TextView tagsText = ViewBindings.findChildViewById(rootView, id);
      if (tagsText == null) {
        break missingId;
      }

      id = R.id.quotations_text;
      TextView quotationsText = ViewBindings.findChildViewById(rootView, id);
      if (quotationsText == null) {
        break missingId;
      }

      id = R.id.room_status_layout;
      LinearLayout roomStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomStatusLayout == null) {
        break missingId;
      }

      id = R.id.roomStatusText;
      TextView roomStatusText = ViewBindings.findChildViewById(rootView, id);
      if (roomStatusText == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.follow_count_text;
      TextView followCountText = ViewBindings.findChildViewById(rootView, id);
      if (followCountText == null) {
        break missingId;
      }

      id = R.id.fans_layout;
      LinearLayout fansLayout = ViewBindings.findChildViewById(rootView, id);
      if (fansLayout == null) {
        break missingId;
      }

      id = R.id.fans_count_text;
      TextView fansCountText = ViewBindings.findChildViewById(rootView, id);
      if (fansCountText == null) {
        break missingId;
      }

      id = R.id.learn_time_text;
      TextView learnTimeText = ViewBindings.findChildViewById(rootView, id);
      if (learnTimeText == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.change_bg_button;
      TextView changeBgButton = ViewBindings.findChildViewById(rootView, id);
      if (changeBgButton == null) {
        break missingId;
      }

      id = R.id.chat_button;
      TextView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.friend_button;
      TextView friendButton = ViewBindings.findChildViewById(rootView, id);
      if (friendButton == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The include is found as a plain View and only then handed to LayoutListEmptyBinding.bind.
      // That call makes its own icon and text lookups and throws with its own missing id, so an
      // error from this point may name an id from layout_list_empty.
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      LayoutListEmptyBinding binding_emptyLayout = LayoutListEmptyBinding.bind(emptyLayout);

      // Reached only when all thirty-two lookups succeeded. Arguments follow the constructor's
      // parameter order, so a new view must take the same slot in the field list, the constructor
      // and this call.
      return new ActivityPersonalInfoBinding((CoordinatorLayout) rootView, appBarLayout, headerContent, headerBackground, backgroundImage, backButton, moreButton, titleText, avatar, waveView, nameText, genderIcon, vipIcon, inviteCodeText, copyIdButton, tagsText, quotationsText, roomStatusLayout, roomStatusText, followLayout, followCountText, fansLayout, fansCountText, learnTimeText, editButton, changeBgButton, chatButton, followButton, friendButton, tabBar, tabLayout, viewPager, binding_emptyLayout);
    }
    // Runs only after a break. Example: if the layout lacked avatar, the lookups up to titleText
    // succeed, the avatar check breaks with id equal to R.id.avatar, and getResourceName turns
    // that into a name of the form package:id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, so a layout edit that drops
    // or renames an id fails at bind time instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
