/*
 * Binds the views of the main_screen layout to typed fields so callers can reach them without
 * calling findViewById themselves. The inflate overloads turn the layout into a view tree, attach
 * it to a parent if asked, and pass the root to bind. bind looks up each child by resource ID. It
 * stops at the first required view that is missing and throws a NullPointerException naming that
 * ID. Views marked @Nullable are stored as whatever the lookup returned, so any of them may be
 * null. The root must be a LinearLayout, because bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Every field is final and set once in the constructor, so a binding refers to one view tree for
 * its whole life; if the layout is inflated again, a new binding has to be made through bind.
 */
public final class MainScreenBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout; getRoot returns this reference.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by R.id.RoomButtonTools with no null check in bind, so callers must test it before
   * use.
   */
  @Nullable
  public final LinearLayout bannerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView arrowIcon;

  @Nullable
  public final FrameLayout arrowFrame;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView badgeIcon;

  @Nullable
  public final FrameLayout badgeFrame;

  @NonNull
  public final ImageView cameraIcon;

  @Nullable
  public final FrameLayout cameraFrame;

  @Nullable
  public final TextView countText;

  @NonNull
  public final ImageView checkIcon;

  @Nullable
  public final FrameLayout checkFrame;

  @NonNull
  public final LinearLayout contentLayout;

  @Nullable
  public final FrameLayout leftFrame;

  @Nullable
  public final FrameLayout rightFrame;

  @Nullable
  public final FrameLayout topFrame;

  @Nullable
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View overlayView;

  @Nullable
  public final FrameLayout leadingFrame;

  @Nullable
  public final FrameLayout trailingFrame;

  @Nullable
  public final DrawerLayout drawerLayout;

  @Nullable
  public final ImageButton menuButton;

  @Nullable
  public final ImageView menuIcon;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout optionLayout;

  @Nullable
  public final ImageView navIcon;

  @Nullable
  public final FrameLayout navFrame;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final SwipeRecyclerView swipeList;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final FrameLayout listFrame;

  @NonNull
  public final TextView emptyText;

  @Nullable
  public final LinearLayout searchLayout;

  @Nullable
  public final ImageView searchIcon;

  @NonNull
  public final ImageView refreshIcon;

  @Nullable
  public final EditText searchInput;

  @Nullable
  public final LinearLayout filterLayout;

  @Nullable
  public final TextView filterText;

  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout sectionLayout;

  @Nullable
  public final FrameLayout extraFrame;

  /**
   * The argument order matches both the field order and the call at the end of bind. Many
   * neighbouring parameters share a type, such as the long run of ImageViews, so swapping two of
   * them still compiles but binds the wrong views.
   */
  public MainScreenBinding(@NonNull LinearLayout rootView, @Nullable LinearLayout bannerLayout,
      @NonNull TextView titleText, @NonNull Switch toggleSwitch, @NonNull ImageView avatarImage,
      @NonNull ImageView arrowIcon, @Nullable FrameLayout arrowFrame,
      @NonNull LinearLayout actionLayout, @NonNull ImageView badgeIcon,
      @Nullable FrameLayout badgeFrame, @NonNull ImageView cameraIcon,
      @Nullable FrameLayout cameraFrame, @Nullable TextView countText, @NonNull ImageView checkIcon,
      @Nullable FrameLayout checkFrame, @NonNull LinearLayout contentLayout,
      @Nullable FrameLayout leftFrame, @Nullable FrameLayout rightFrame,
      @Nullable FrameLayout topFrame, @Nullable FrameLayout bottomFrame,
      @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull View dividerView,
      @NonNull View overlayView, @Nullable FrameLayout leadingFrame,
      @Nullable FrameLayout trailingFrame, @Nullable DrawerLayout drawerLayout,
      @Nullable ImageButton menuButton, @Nullable ImageView menuIcon,
      @NonNull ImageView chevronIcon, @NonNull ImageView clearIcon, @NonNull ImageView copyIcon,
      @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull ImageView leadingIcon,
      @NonNull ImageView trailingIcon, @NonNull ImageView shareIcon, @NonNull ImageView logoImage,
      @NonNull LinearLayout itemLayout, @NonNull LinearLayout optionLayout,
      @Nullable ImageView navIcon, @Nullable FrameLayout navFrame,
      @NonNull LinearLayout progressLayout, @NonNull LinearLayout footerLayout,
      @NonNull SwipeRecyclerView swipeList, @NonNull RecyclerView mainList,
      @NonNull RecyclerView secondaryList, @NonNull FrameLayout listFrame,
      @NonNull TextView emptyText, @Nullable LinearLayout searchLayout,
      @Nullable ImageView searchIcon, @NonNull ImageView refreshIcon,
      @Nullable EditText searchInput, @Nullable LinearLayout filterLayout,
      @Nullable TextView filterText, @NonNull View spacerView, @NonNull TextView hintText,
      @NonNull TextView subtitleText, @NonNull TextView footerText,
      @NonNull LinearLayout sectionLayout, @Nullable FrameLayout extraFrame) {
    // Each argument is stored as given, with no null check; the @NonNull marks are only
    // annotations, and bind is what ensures the required arguments are non-null.
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.titleText = titleText;
    this.toggleSwitch = toggleSwitch;
    this.avatarImage = avatarImage;
    this.arrowIcon = arrowIcon;
    this.arrowFrame = arrowFrame;
    this.actionLayout = actionLayout;
    this.badgeIcon = badgeIcon;
    this.badgeFrame = badgeFrame;
    this.cameraIcon = cameraIcon;
    this.cameraFrame = cameraFrame;
    this.countText = countText;
    this.checkIcon = checkIcon;
    this.checkFrame = checkFrame;
    this.contentLayout = contentLayout;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.topFrame = topFrame;
    this.bottomFrame = bottomFrame;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.dividerView = dividerView;
    this.overlayView = overlayView;
    this.leadingFrame = leadingFrame;
    this.trailingFrame = trailingFrame;
    this.drawerLayout = drawerLayout;
    this.menuButton = menuButton;
    this.menuIcon = menuIcon;
    this.chevronIcon = chevronIcon;
    this.clearIcon = clearIcon;
    this.copyIcon = copyIcon;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.shareIcon = shareIcon;
    this.logoImage = logoImage;
    this.itemLayout = itemLayout;
    this.optionLayout = optionLayout;
    this.navIcon = navIcon;
    this.navFrame = navFrame;
    this.progressLayout = progressLayout;
    this.footerLayout = footerLayout;
    this.swipeList = swipeList;
    this.mainList = mainList;
    this.secondaryList = secondaryList;
    this.listFrame = listFrame;
    this.emptyText = emptyText;
    this.searchLayout = searchLayout;
    this.searchIcon = searchIcon;
    this.refreshIcon = refreshIcon;
    this.searchInput = searchInput;
    this.filterLayout = filterLayout;
    this.filterText = filterText;
    this.spacerView = spacerView;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.sectionLayout = sectionLayout;
    this.extraFrame = extraFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root instead of the more general View the interface declares, so
    // callers can use it as a LinearLayout without a cast.
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false makes inflate return the new root rather than the
    // parent, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a NullPointerException
    // before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so a missing required view throws while the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the required view being looked up, so that after a break it names the view
    // that was missing.
    int id;
    // The labelled block lets each failed required lookup jump straight to the error path with
    // break, skipping the constructor call.
    missingId: {
      // Optional lookups pass their ID directly and never assign id, so they cannot change which
      // ID the error message reports.
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, R.id.RoomButtonTools);
      // Each required lookup first stores its ID in id and then searches. For example, if
      // R.id.autoAccept is missing, id already holds that ID when the break runs.
      id = R.id.audience_num;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant has this ID; the block is left at once, so later lookups
      // are not tried.
      if (titleText == null) {
        break missingId;
      }

      id = R.id.autoAccept;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bc_room_all_mic;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // An optional lookup placed between required ones; a null result here is kept and passed on
      // to the constructor.
      FrameLayout arrowFrame = ViewBindings.findChildViewById(rootView, R.id.bc_room_all_mic_fl);
      id = R.id.bcRoomBottomFunc;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.bc_room_mic;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, R.id.bc_room_mic_fl);
      id = R.id.bc_room_reverse;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      FrameLayout cameraFrame = ViewBindings.findChildViewById(rootView, R.id.bc_room_reverse_fl);
      // countText is optional even though it sits among required views; its null value is passed
      // into the binding unchanged.
      TextView countText = ViewBindings.findChildViewById(rootView, R.id.bc_room_send_chat);
      id = R.id.bc_video_switch;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      FrameLayout checkFrame = ViewBindings.findChildViewById(rootView, R.id.bc_video_switch_fl);
      id = R.id.bgRecordingTime;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // These four frame lookups are all optional, so any of them may be null in the resulting
      // binding.
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, R.id.btnCancelRecordingFl);
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, R.id.btnCancelRecordingFl2);
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, R.id.btnRoomReverseFl);
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, R.id.btnRoomReverseFl2);
      id = R.id.btnStartRecording;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.btnStartRecording2;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.btnStartRecordingFl;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.btnStartRecordingFl2;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      FrameLayout leadingFrame = ViewBindings.findChildViewById(rootView, R.id.btnStopRecordingFl);
      FrameLayout trailingFrame = ViewBindings.findChildViewById(rootView, R.id.btnStopRecordingFl2);
      // drawerLayout, menuButton and menuIcon are all optional; none of them assigns id.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_layout);
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, R.id.floatingEdit);
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, R.id.floatingVideoButton);
      id = R.id.iconCancelRecording;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.iconCancelRecording2;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.iconRoomReverse;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.iconRoomReverse2;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iconStartRecording;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iconStartRecording2;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.iconStopRecording;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.iconStopRecording2;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.live_room_more;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.llVideoRecord;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.llVideoRecord2;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      ImageView navIcon = ViewBindings.findChildViewById(rootView, R.id.open_chat_view);
      FrameLayout navFrame = ViewBindings.findChildViewById(rootView, R.id.open_chat_view_Fl);
      id = R.id.recordingLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recordingLayout2;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView_chat;
      // findChildViewById is generic, so the type comes from the variable it is assigned to. If
      // the view with this ID belongs to another class, a ClassCastException is thrown here
      // instead of the missing-view exception.
      SwipeRecyclerView swipeList = ViewBindings.findChildViewById(rootView, id);
      if (swipeList == null) {
        break missingId;
      }

      id = R.id.recyclerView_member;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.recyclerView_video;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.recyclerView_video_frameLayout;
      FrameLayout listFrame = ViewBindings.findChildViewById(rootView, id);
      if (listFrame == null) {
        break missingId;
      }

      id = R.id.roomName;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // searchLayout and searchIcon are optional, so the required lookups before and after them
      // keep their own IDs in id.
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, R.id.roomSize);
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, R.id.roomStatus);
      id = R.id.rotateButton;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      // These three lookups are optional; spacerView, which follows, is required again.
      EditText searchInput = ViewBindings.findChildViewById(rootView, R.id.sendAuChat);
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, R.id.shangmai);
      TextView filterText = ViewBindings.findChildViewById(rootView, R.id.shangmaiState);
      id = R.id.shangmaiTools;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.tvRecordTimer;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tvRecordTimer2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The last required lookup; once it passes, every @NonNull argument to the constructor is
      // known to be non-null.
      id = R.id.viewAutoAccept;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      FrameLayout extraFrame = ViewBindings.findChildViewById(rootView, R.id.view_shangmai_button);
      // The cast runs only after every required lookup has passed. If the root is not a
      // LinearLayout, it throws a ClassCastException, not the missing-view exception.
      return new MainScreenBinding((LinearLayout) rootView, bannerLayout, titleText, toggleSwitch,
          avatarImage, arrowIcon, arrowFrame, actionLayout, badgeIcon, badgeFrame, cameraIcon,
          cameraFrame, countText, checkIcon, checkFrame, contentLayout, leftFrame, rightFrame,
          topFrame, bottomFrame, primaryText, secondaryText, dividerView, overlayView,
          leadingFrame, trailingFrame, drawerLayout, menuButton, menuIcon, chevronIcon, clearIcon,
          copyIcon, deleteIcon, editIcon, leadingIcon, trailingIcon, shareIcon, logoImage,
          itemLayout, optionLayout, navIcon, navFrame, progressLayout, footerLayout, swipeList,
          mainList, secondaryList, listFrame, emptyText, searchLayout, searchIcon, refreshIcon,
          searchInput, filterLayout, filterText, spacerView, hintText, subtitleText, footerText,
          sectionLayout, extraFrame);
    }
    // Reached only through a break, so id holds the first required ID that was not found.
    // getResourceName returns it in the package:type/entry form, for example ending in
    // id/autoAccept.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with an unchecked NullPointerException whose message carries the
    // resource name, so the failure points at the layout rather than at a later null access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
