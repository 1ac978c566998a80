/*
 * Holds typed references to the views of the activity_create_room_kt layout. A caller either uses
 * inflate, which inflates the layout and hands its root to bind, or calls bind directly on a tree
 * that is already inflated. bind resolves twenty-one child views by id in a fixed order and passes
 * them, with the root, to the constructor. Every field is final and assigned once, so the
 * references never change for the life of the binding. If any id is absent, bind throws a
 * NullPointerException naming the first missing resource instead of returning a partial binding.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayoutImage;

public final class ActivityCreateRoomKtBinding implements ViewBinding {
  /**
   * rootFrame is not looked up by id: bind fills it by casting the view it was given, so it is the
   * only field set without a findChildViewById call.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout actionFrame;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final EditText descriptionInput;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout settingsRowOne;

  @NonNull
  public final LinearLayout settingsRowTwo;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Switch toggleSwitch;

  /**
   * tabLayout is typed as the app's CommonTabLayoutImage, so the view found under its id must be
   * that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CommonTabLayoutImage tabLayout;

  @NonNull
  public final LinearLayout switchRow;

  @NonNull
  public final LinearLayout detailRow;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * Stores each argument unchanged and does not check the views against the layout, so code that
   * calls this constructor directly instead of through bind must supply views from the same tree.
   */
  public ActivityCreateRoomKtBinding(@NonNull FrameLayout rootFrame, @NonNull ImageView leftImage,
      @NonNull FrameLayout frameContainer, @NonNull ImageView rightImage,
      @NonNull TextView titleText, @NonNull FrameLayout actionFrame, @NonNull Button submitButton,
      @NonNull ImageView closeImage, @NonNull EditText nameInput, @NonNull ImageView clearImage,
      @NonNull EditText descriptionInput, @NonNull View dividerView,
      @NonNull LinearLayout settingsRowOne, @NonNull LinearLayout settingsRowTwo,
      @NonNull TextView labelText, @NonNull EditText passwordInput, @NonNull Switch toggleSwitch,
      @NonNull CommonTabLayoutImage tabLayout, @NonNull LinearLayout switchRow,
      @NonNull LinearLayout detailRow, @NonNull TextView valueText,
      @NonNull LinearLayout footerRow) {
    this.rootFrame = rootFrame;
    this.leftImage = leftImage;
    this.frameContainer = frameContainer;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.actionFrame = actionFrame;
    this.submitButton = submitButton;
    this.closeImage = closeImage;
    this.nameInput = nameInput;
    this.clearImage = clearImage;
    this.descriptionInput = descriptionInput;
    this.dividerView = dividerView;
    this.settingsRowOne = settingsRowOne;
    this.settingsRowTwo = settingsRowTwo;
    this.labelText = labelText;
    this.passwordInput = passwordInput;
    this.toggleSwitch = toggleSwitch;
    this.tabLayout = tabLayout;
    this.switchRow = switchRow;
    this.detailRow = detailRow;
    this.valueText = valueText;
    this.footerRow = footerRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outermost view of the layout, the same view whose descendants bind searched.
    return rootFrame;
  }

  @NonNull
  public static ActivityCreateRoomKtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoomKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it only supplies layout parameters.
    // Attaching is done separately below, so bind always receives the inflated root itself. With
    // true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_create_room_kt, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoomKtBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the constructor. Control
    // falls to the error code below with id still holding the id that was just tried, and no
    // lookup after the first missing one is made.
    missingId: {
      id = R.id.appealNoticeSecondText;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type on assignment, so a view with the right id but a different class throws
      // ClassCastException here rather than being reported as missing.
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.apply;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.applyCancel;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.bottomInfoTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      FrameLayout actionFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.day_text;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.design_menu_item_text;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.decelerate;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.design_navigation_view;
      EditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.group_des;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.group_divider;
      LinearLayout settingsRowOne = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowOne == null) {
        break missingId;
      }

      id = R.id.learn_text;
      LinearLayout settingsRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowTwo == null) {
        break missingId;
      }

      id = R.id.learn_time;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.remain_days;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.remark_view;
      CommonTabLayoutImage tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.risk_tip;
      LinearLayout switchRow = ViewBindings.findChildViewById(rootView, id);
      if (switchRow == null) {
        break missingId;
      }

      id = R.id.search_plate;
      LinearLayout detailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }

      id = R.id.setGuardianPasswordButton;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.set_password;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; calling bind on any other root
      // view throws ClassCastException even when every id is found.
      return new ActivityCreateRoomKtBinding((FrameLayout) rootView, leftImage, frameContainer,
          rightImage, titleText, actionFrame, submitButton, closeImage, nameInput, clearImage,
          descriptionInput, dividerView, settingsRowOne, settingsRowTwo, labelText, passwordInput,
          toggleSwitch, tabLayout, switchRow, detailRow, valueText, footerRow);
    }
    // Example: if only the view for R.id.search_plate is absent, the eighteen lookups before it
    // succeed and id equals R.id.search_plate at the break. The message then ends with that id's
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
