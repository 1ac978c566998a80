/*
 * Binds the navigation-bar settings screen's back button, two tab containers and four Switch
 * widgets. inflate builds the tree, and bind checks the seven ids in order and throws on the first
 * one that is absent.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

/**
 * Binds activity_navigation_bar_settings: tab previews and the four tab switches.
 */
public final class ActivityNavigationBarSettingsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout viewTab;

  @NonNull
  public final LinearLayout homeTabLayout;

  /**
   * The four switches are android.widget.Switch, so a layout that puts a SwitchCompat under these
   * ids fails with ClassCastException in bind.
   */
  @NonNull
  public final Switch studyCircleSwitch;

  @NonNull
  public final Switch recommendationSwitch;

  @NonNull
  public final Switch focusTimerSwitch;

  @NonNull
  public final Switch studyGroupSwitch;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityNavigationBarSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull LinearLayout viewTab, @NonNull LinearLayout homeTabLayout, @NonNull Switch studyCircleSwitch, @NonNull Switch recommendationSwitch, @NonNull Switch focusTimerSwitch, @NonNull Switch studyGroupSwitch) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.viewTab = viewTab;
    this.homeTabLayout = homeTabLayout;
    this.studyCircleSwitch = studyCircleSwitch;
    this.recommendationSwitch = recommendationSwitch;
    this.focusTimerSwitch = focusTimerSwitch;
    this.studyGroupSwitch = studyGroupSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller must add getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, while a given parent still
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_navigation_bar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBarSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failing id in place and the lookups
    // after it are skipped.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.view_tab;
      LinearLayout viewTab = ViewBindings.findChildViewById(rootView, id);
      if (viewTab == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      LinearLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.study_circle_switch;
      Switch studyCircleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (studyCircleSwitch == null) {
        break missingId;
      }

      id = R.id.recommendation_switch;
      Switch recommendationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recommendationSwitch == null) {
        break missingId;
      }

      id = R.id.focus_timer_switch;
      Switch focusTimerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (focusTimerSwitch == null) {
        break missingId;
      }

      id = R.id.study_group_switch;
      Switch studyGroupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (studyGroupSwitch == null) {
        break missingId;
      }

      // Reached only with all seven views present, which backs the @NonNull fields.
      return new ActivityNavigationBarSettingsBinding((LinearLayout) rootView, backButton, viewTab, homeTabLayout, studyCircleSwitch, recommendationSwitch, focusTimerSwitch, studyGroupSwitch);
    }
    // For example, a layout lacking focus_timer_switch lands here with that id, and the message
    // ends with its resource name, <package>:id/focus_timer_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
