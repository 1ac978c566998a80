/*
 * Holds the typed child views of an inflated R.layout.learn_time tree whose root is a FrameLayout.
 * inflate creates the tree and calls bind, which resolves thirty-two child ids one after another
 * in a fixed order. The first id with no match ends the scan and is thrown as a
 * NullPointerException naming that resource. Otherwise every view goes to the constructor, whose
 * parameter order matches bind's argument list rather than the field order. Field names do not
 * follow the ids they are read from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayoutImage;

public final class LearnTimeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Read from R.id.avatar, the first id bind checks.
   */
  @NonNull
  public final ImageView arrowIcon;

  /**
   * Read from R.id.avatarFrameLayout; that view has to be a LinearLayout or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Read from R.id.bottomBar.
   */
  @NonNull
  public final LinearLayout detailLayout;

  /**
   * Read from R.id.vipStatusIcon.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Read from R.id.micNumText.
   */
  @NonNull
  public final TextView labelText;

  /**
   * Read from R.id.micNumLayout.
   */
  @NonNull
  public final LinearLayout rowLayout;

  /**
   * Read from R.id.vipStatusText, the last id bind checks before constructing.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Read from R.id.tab_layout and typed as the app's CommonTabLayoutImage, so a different tab
   * widget under that id fails the cast in bind.
   */
  @NonNull
  public final CommonTabLayoutImage tabLayout;

  /**
   * Read from R.id.btnCreate; typed as TextView, so any TextView subclass there, Button included,
   * satisfies the lookup.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Read from R.id.contentScroll.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Read from R.id.create_room.
   */
  @NonNull
  public final Button actionButton;

  /**
   * Read from R.id.editMicNum, which has to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout leftFrame;

  /**
   * Read from R.id.edit_room_name.
   */
  @NonNull
  public final EditText inputEdit;

  /**
   * Read from R.id.editRoomNameBtn.
   */
  @NonNull
  public final FrameLayout rightFrame;

  /**
   * Read from R.id.edit_room_password.
   */
  @NonNull
  public final EditText secondInput;

  /**
   * Read from R.id.inputPasswordLine; typed as plain View, so any view class under that id is
   * accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Read from R.id.inputPasswordLinearLayout.
   */
  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Read from R.id.testView.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Read from R.id.room_des.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * Read from R.id.pwdToggleBtn.
   */
  @NonNull
  public final FrameLayout badgeFrame;

  /**
   * Read from R.id.toolsLL.
   */
  @NonNull
  public final LinearLayout extraLayout;

  /**
   * Read from R.id.pwdToggleIcon.
   */
  @NonNull
  public final ImageView badgeIcon;

  /**
   * Read from R.id.tpiText.
   */
  @NonNull
  public final TextView summaryText;

  /**
   * Read from R.id.tpiView5.
   */
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Read from R.id.type_header.
   */
  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Read from R.id.vip_status_bar.
   */
  @NonNull
  public final FrameLayout footerFrame;

  /**
   * Read from R.id.typeHeaderIcon.
   */
  @NonNull
  public final ImageView statusIcon;

  /**
   * Read from R.id.typeHeaderTitle.
   */
  @NonNull
  public final TextView valueText;

  /**
   * Read from R.id.typeHeaderSubtitle.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Read from R.id.back; if that id sits on a view that is not a FrameLayout, bind throws
   * ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Read from R.id.roomDesBtn.
   */
  @NonNull
  public final FrameLayout switchFrame;

  /**
   * Read from R.id.switchAutoMic, typed as the platform android.widget.Switch.
   */
  @NonNull
  public final Switch toggleSwitch;

  /**
   * Only stores the arguments. Parameters follow the lookup order in bind, so adding a view means
   * updating this list, the field, and the new-call together.
   */
  public LearnTimeBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout detailLayout, @NonNull TextView titleText,
      @NonNull ScrollView scrollView, @NonNull Button actionButton,
      @NonNull FrameLayout leftFrame, @NonNull EditText inputEdit,
      @NonNull FrameLayout rightFrame, @NonNull EditText secondInput, @NonNull View divider,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout rowLayout,
      @NonNull TextView labelText, @NonNull FrameLayout badgeFrame,
      @NonNull ImageView badgeIcon, @NonNull EditText searchInput,
      @NonNull FrameLayout switchFrame, @NonNull Switch toggleSwitch,
      @NonNull CommonTabLayoutImage tabLayout, @NonNull LinearLayout toolbarLayout,
      @NonNull LinearLayout extraLayout, @NonNull TextView summaryText,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout footerLayout,
      @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull TextView valueText,
      @NonNull FrameLayout footerFrame, @NonNull ImageView icon,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.bottomLayout = bottomLayout;
    this.contentFrame = contentFrame;
    this.detailLayout = detailLayout;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.actionButton = actionButton;
    this.leftFrame = leftFrame;
    this.inputEdit = inputEdit;
    this.rightFrame = rightFrame;
    this.secondInput = secondInput;
    this.divider = divider;
    this.infoLayout = infoLayout;
    this.rowLayout = rowLayout;
    this.labelText = labelText;
    this.badgeFrame = badgeFrame;
    this.badgeIcon = badgeIcon;
    this.searchInput = searchInput;
    this.switchFrame = switchFrame;
    this.toggleSwitch = toggleSwitch;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.extraLayout = extraLayout;
    this.summaryText = summaryText;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.valueText = valueText;
    this.footerFrame = footerFrame;
    this.icon = icon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root; ClassCastException from bind's cast means a layout whose root
    // was not a FrameLayout never reaches this object.
    return rootView;
  }

  @NonNull
  public static LearnTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: nothing is attached, and the root keeps only the layout params the
    // inflater builds without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the inflated root while still letting parent, when
    // given, supply its layout params type.
    View root = inflater.inflate(R.layout.learn_time, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException from addView before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnTimeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the failing lookup; falling off the end of the
    // block is impossible because it ends in a return.
    missingId: {
      id = R.id.avatar;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.avatarFrameLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.back;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.create_room;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.editMicNum;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.edit_room_name;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.editRoomNameBtn;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.edit_room_password;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.inputPasswordLine;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inputPasswordLinearLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.micNumLayout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.micNumText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.pwdToggleBtn;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.pwdToggleIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.room_des;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.roomDesBtn;
      FrameLayout switchFrame = ViewBindings.findChildViewById(rootView, id);
      if (switchFrame == null) {
        break missingId;
      }

      id = R.id.switchAutoMic;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // Same generic lookup as the platform types; the custom class only has to be the runtime
      // type of the view under tab_layout.
      CommonTabLayoutImage tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.testView;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolsLL;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.tpiText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.tpiView5;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.type_header;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.typeHeaderIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.typeHeaderSubtitle;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.typeHeaderTitle;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.vip_status_bar;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.vipStatusIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vipStatusText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast of rootView runs only after all thirty-two lookups succeed.
      return new LearnTimeBinding((FrameLayout) rootView, arrowIcon, bottomLayout, contentFrame,
          detailLayout, titleText, scrollView, actionButton, leftFrame, inputEdit, rightFrame,
          secondInput, divider, infoLayout, rowLayout, labelText, badgeFrame, badgeIcon,
          searchInput, switchFrame, toggleSwitch, tabLayout, toolbarLayout, extraLayout,
          summaryText, headerLayout, footerLayout, statusIcon, statusText, valueText, footerFrame,
          icon, subtitleText);
    }
    // The message carries the full resource name, for example the tab_layout entry when that
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
