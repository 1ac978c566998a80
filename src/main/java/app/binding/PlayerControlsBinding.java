/*
 * Binds the children of the player_controls layout to typed final fields. Fields marked @NonNull
 * are required, and fields marked @Nullable are optional and stay null when the inflated layout
 * lacks them. Both inflate overloads build the layout and pass its root to bind, which queries
 * every id in one fixed sequence. Optional ids are stored as found, while each required id is
 * checked at once, and a missing one stops the sequence with that id reported in a
 * NullPointerException. Only when every required view is present does bind pass all results, by
 * position, to the constructor, whose parameter order must match the argument order exactly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class PlayerControlsBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind accepts whatever view the layout has at its root without a
   * cast.
   */
  @NonNull
  public final View rootView;

  /**
   * Optional, taken from id RoomButtonTools; null when no view with that id is found under the
   * root.
   */
  @Nullable
  public final LinearLayout headerLayout;

  /**
   * Required view with id audience_num; bind throws rather than build a binding where it is null.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Required view with id back; the field name and the id differ, so find a field by the id bind
   * assigns to it.
   */
  @NonNull
  public final ImageView avatarImage;

  /**
   * Required view with id bcRoomAllMic.
   */
  @NonNull
  public final ImageView avatarBadge;

  /**
   * Required view with id bcRoomAllMicFl.
   */
  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * Required view with id bcRoomBottomFunc.
   */
  @NonNull
  public final LinearLayout sideMenu;

  /**
   * Required view with id bcRoomMic.
   */
  @NonNull
  public final ImageView followIcon;

  /**
   * Required view with id bcRoomMicFl.
   */
  @NonNull
  public final FrameLayout followContainer;

  /**
   * Optional view with id bc_room_send_chat; callers must check it for null before use.
   */
  @Nullable
  public final TextView followText;

  /**
   * Required view with id bcVideoSwitch.
   */
  @NonNull
  public final ImageView shareButton;

  /**
   * Required view with id bcVideoSwitchBg.
   */
  @NonNull
  public final FrameLayout gestureContainer;

  /**
   * Required view with id bcVideoSwitchFl.
   */
  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Required view with id bgRecordingTime.
   */
  @NonNull
  public final LinearLayout optionsPanel;

  /**
   * Required view with id btnAutoAccept.
   */
  @NonNull
  public final ImageView speedButton;

  /**
   * Optional view with id btnCloseRoomFl.
   */
  @Nullable
  public final FrameLayout subtitleContainer;

  /**
   * Optional view with id btnCloseRoomFlM.
   */
  @Nullable
  public final LinearLayout tagPanel;

  /**
   * Optional view with id btnHourglass.
   */
  @Nullable
  public final ImageView vipBadge;

  /**
   * Optional view with id btnHourglassFl.
   */
  @Nullable
  public final FrameLayout tagContainer;

  /**
   * Required view with id btnRoomReverseFl.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView currentTimeText;

  /**
   * Typed as View, so any view class under id btnStartRecordingFl2 satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout controlBar;

  /**
   * Optional view with id control_container.
   */
  @Nullable
  public final RelativeLayout infoPanel;

  /**
   * Required view with id countdownTimeLayout.
   */
  @NonNull
  public final RelativeLayout contentPanel;

  @NonNull
  public final ImageView moreButton;

  /**
   * Typed as View and required; it holds the view with id countdownTimeLayoutTop.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView durationText;

  /**
   * Optional view with id countdownTimeTextLL.
   */
  @Nullable
  public final LinearLayout danmakuPanel;

  /**
   * Optional DanmakuView with id danmakuView; null when the layout has no view with that id.
   */
  @Nullable
  public final DanmakuView danmakuOverlay;

  /**
   * Optional view with id floatingVideoButton.
   */
  @Nullable
  public final ImageView nextButton;

  /**
   * Optional view with id iconCloseRoom.
   */
  @Nullable
  public final ImageView danmakuSettingsButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView fullscreenButton;

  /**
   * Typed as View and required; it holds the view with id liveIndicatorGreen.
   */
  @NonNull
  public final View inputDivider;

  @NonNull
  public final ImageView castButton;

  /**
   * Required view with id micTools.
   */
  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Optional view with id micUserListContainer.
   */
  @Nullable
  public final LinearLayout episodePanel;

  @Nullable
  public final TextView authorText;

  /**
   * Optional, typed as View, with id player_root_btn.
   */
  @Nullable
  public final View bottomShadow;

  /**
   * Required view with id purchaseVipBnt, which must be an AppCompatButton for bind to succeed.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @Nullable
  public final View tagDivider;

  /**
   * Optional SwipeRecyclerView with id recyclerView_chat, unlike the two plain RecyclerView lists
   * below, which are required.
   */
  @Nullable
  public final SwipeRecyclerView swipeList;

  @NonNull
  public final RecyclerView relatedList;

  @NonNull
  public final RecyclerView commentList;

  /**
   * Required view with id recyclerView_video_frameLayout.
   */
  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @Nullable
  public final ImageView moreOptionsButton;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView viewCountText;

  @Nullable
  public final TextView sendHint;

  @NonNull
  public final ImageView emojiButton;

  /**
   * Optional EditText with id sendAuChat.
   */
  @Nullable
  public final EditText inputField;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final TextView commentCountText;

  /**
   * Optional view with id testChatMessageLayout.
   */
  @Nullable
  public final LinearLayout commentPanel;

  @NonNull
  public final ImageView danmakuButton;

  @NonNull
  public final TextView tagText;

  @Nullable
  public final LinearLayout emojiPanel;

  @NonNull
  public final TextView followCountText;

  /**
   * Optional view with id vlogBannerRecCircle.
   */
  @Nullable
  public final FrameLayout loadingContainer;

  /**
   * Optional, typed as View, with id vlogBannerRedDot.
   */
  @Nullable
  public final View commentDivider;

  @NonNull
  public final TextView emojiLabel;

  @Nullable
  public final TextView subtitleText;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final ImageView trailingIcon;

  /**
   * Required view with id vlogRecordPauseFl; it is typed ImageView, so the view under that id must
   * be an ImageView.
   */
  @NonNull
  public final ImageView lockButton;

  @NonNull
  public final ImageView danmakuToggle;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout lockContainer;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final ImageView muteViewersButton;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrameLayout bufferingContainer;

  /**
   * Required RecyclerView with id audienceList.
   */
  @NonNull
  public final RecyclerView audienceList;

  @NonNull
  public final LinearLayout ownerPanel;

  // Minor-mode study room (MinorOpenVideoActivityKotlin)
  @Nullable
  public final LinearLayout actionLayout;

  /**
   * Optional view with id auto_hide_button; like the other nullable views in this group, it may be
   * absent without failing bind.
   */
  @Nullable
  public final FrameLayout autoHideButton;

  @Nullable
  public final ImageView autoHideIcon;

  @Nullable
  public final LinearLayout bottomLayout;

  /**
   * Required even though it sits among optional views, so a layout without btn_close_countdown
   * makes bind throw.
   */
  @NonNull
  public final ImageView btnCloseCountdown;

  @NonNull
  public final ImageView btnOrientation;

  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final ImageView closeRoomButton;

  @Nullable
  public final ImageView feedbackButton;

  @Nullable
  public final TextView hintText;

  @NonNull
  public final ImageView menuButton;

  /**
   * Optional EditText with id minor_message_input.
   */
  @Nullable
  public final EditText messageInput;

  @Nullable
  public final LinearLayout minorLayout;

  /**
   * Required view with id openvudu_sub_head.
   */
  @NonNull
  public final TextView openvuduSubHead;

  @NonNull
  public final ImageView requestMicButton;

  @Nullable
  public final ImageView sendImageButton;

  @Nullable
  public final ImageView settingsButton;

  @Nullable
  public final ImageView shopButton;

  @NonNull
  public final ImageView switchCameraButton;

  @Nullable
  public final TextView tipText;

  @NonNull
  public final ImageView toolButton;

  /**
   * Required view with id cover_image; it is the last one bind checks.
   */
  @NonNull
  public final ImageView coverImage;

  public PlayerControlsBinding(@NonNull View rootView, @Nullable LinearLayout headerLayout,
      @NonNull TextView titleText, @NonNull ImageView avatarImage, @NonNull ImageView avatarBadge,
      @NonNull FrameLayout overlayContainer, @NonNull LinearLayout sideMenu,
      @NonNull ImageView followIcon, @NonNull FrameLayout followContainer,
      @Nullable TextView followText, @NonNull ImageView shareButton,
      @NonNull FrameLayout gestureContainer, @NonNull FrameLayout progressContainer,
      @NonNull LinearLayout optionsPanel, @NonNull ImageView speedButton,
      @Nullable FrameLayout subtitleContainer, @Nullable LinearLayout tagPanel,
      @Nullable ImageView vipBadge, @Nullable FrameLayout tagContainer,
      @NonNull FrameLayout surfaceContainer, @NonNull TextView currentTimeText,
      @NonNull View dividerView, @NonNull LinearLayout controlBar,
      @Nullable RelativeLayout infoPanel, @NonNull RelativeLayout contentPanel,
      @NonNull ImageView moreButton, @NonNull View topShadow, @NonNull TextView durationText,
      @Nullable LinearLayout danmakuPanel, @Nullable DanmakuView danmakuOverlay,
      @Nullable ImageView nextButton, @Nullable ImageView danmakuSettingsButton,
      @NonNull ImageView playButton, @NonNull ImageView fullscreenButton,
      @NonNull View inputDivider, @NonNull ImageView castButton, @NonNull LinearLayout bottomBar,
      @Nullable LinearLayout episodePanel, @Nullable TextView authorText,
      @Nullable View bottomShadow, @NonNull AppCompatButton actionButton,
      @Nullable View tagDivider, @Nullable SwipeRecyclerView swipeList,
      @NonNull RecyclerView relatedList, @NonNull RecyclerView commentList,
      @NonNull FrameLayout emptyContainer, @NonNull ImageView emptyImage,
      @NonNull TextView emptyText, @Nullable ImageView moreOptionsButton,
      @NonNull TextView likeCountText, @NonNull TextView viewCountText,
      @Nullable TextView sendHint, @NonNull ImageView emojiButton, @Nullable EditText inputField,
      @NonNull LinearLayout inputBar, @NonNull TextView commentCountText,
      @Nullable LinearLayout commentPanel, @NonNull ImageView danmakuButton,
      @NonNull TextView tagText, @Nullable LinearLayout emojiPanel,
      @NonNull TextView followCountText, @Nullable FrameLayout loadingContainer,
      @Nullable View commentDivider, @NonNull TextView emojiLabel,
      @Nullable TextView subtitleText, @NonNull ImageView footerIcon,
      @NonNull FrameLayout footerContainer, @NonNull LinearLayout footerBar,
      @NonNull ImageView trailingIcon, @NonNull ImageView lockButton,
      @NonNull ImageView danmakuToggle,
      @NonNull TextView sendButton,
      @NonNull ImageView chatButton,
      @NonNull ImageView backButton,
      @NonNull FrameLayout lockContainer,
      @NonNull ImageView muteButton,
      @NonNull ImageView muteViewersButton,
      @NonNull FrameLayout videoContainer,
      @NonNull FrameLayout bufferingContainer,
      @NonNull RecyclerView audienceList,
      @NonNull LinearLayout ownerPanel,
      @Nullable LinearLayout actionLayout,
      @Nullable FrameLayout autoHideButton,
      @Nullable ImageView autoHideIcon,
      @Nullable LinearLayout bottomLayout,
      @NonNull ImageView btnCloseCountdown,
      @NonNull ImageView btnOrientation,
      @NonNull ImageView btnReport,
      @NonNull ImageView closeRoomButton,
      @Nullable ImageView feedbackButton,
      @Nullable TextView hintText,
      @NonNull ImageView menuButton,
      @Nullable EditText messageInput,
      @Nullable LinearLayout minorLayout,
      @NonNull TextView openvuduSubHead,
      @NonNull ImageView requestMicButton,
      @Nullable ImageView sendImageButton,
      @Nullable ImageView settingsButton,
      @Nullable ImageView shopButton,
      @NonNull ImageView switchCameraButton,
      @Nullable TextView tipText,
      @NonNull ImageView toolButton,
      @NonNull ImageView coverImage) {
    // Each field takes the parameter of the same name as a reference, so the binding shares the
    // live views with the hierarchy they came from.
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.avatarBadge = avatarBadge;
    this.overlayContainer = overlayContainer;
    this.sideMenu = sideMenu;
    this.followIcon = followIcon;
    this.followContainer = followContainer;
    this.followText = followText;
    this.shareButton = shareButton;
    this.gestureContainer = gestureContainer;
    this.progressContainer = progressContainer;
    this.optionsPanel = optionsPanel;
    this.speedButton = speedButton;
    this.subtitleContainer = subtitleContainer;
    this.tagPanel = tagPanel;
    this.vipBadge = vipBadge;
    this.tagContainer = tagContainer;
    this.surfaceContainer = surfaceContainer;
    this.currentTimeText = currentTimeText;
    this.dividerView = dividerView;
    this.controlBar = controlBar;
    this.infoPanel = infoPanel;
    this.contentPanel = contentPanel;
    this.moreButton = moreButton;
    this.topShadow = topShadow;
    this.durationText = durationText;
    this.danmakuPanel = danmakuPanel;
    this.danmakuOverlay = danmakuOverlay;
    this.nextButton = nextButton;
    this.danmakuSettingsButton = danmakuSettingsButton;
    this.playButton = playButton;
    this.fullscreenButton = fullscreenButton;
    this.inputDivider = inputDivider;
    this.castButton = castButton;
    this.bottomBar = bottomBar;
    this.episodePanel = episodePanel;
    this.authorText = authorText;
    this.bottomShadow = bottomShadow;
    this.actionButton = actionButton;
    this.tagDivider = tagDivider;
    this.swipeList = swipeList;
    this.relatedList = relatedList;
    this.commentList = commentList;
    this.emptyContainer = emptyContainer;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.moreOptionsButton = moreOptionsButton;
    this.likeCountText = likeCountText;
    this.viewCountText = viewCountText;
    this.sendHint = sendHint;
    this.emojiButton = emojiButton;
    this.inputField = inputField;
    this.inputBar = inputBar;
    this.commentCountText = commentCountText;
    this.commentPanel = commentPanel;
    this.danmakuButton = danmakuButton;
    this.tagText = tagText;
    this.emojiPanel = emojiPanel;
    this.followCountText = followCountText;
    this.loadingContainer = loadingContainer;
    this.commentDivider = commentDivider;
    this.emojiLabel = emojiLabel;
    this.subtitleText = subtitleText;
    this.footerIcon = footerIcon;
    this.footerContainer = footerContainer;
    this.footerBar = footerBar;
    this.trailingIcon = trailingIcon;
    this.lockButton = lockButton;
    this.danmakuToggle = danmakuToggle;
    this.sendButton = sendButton;
    this.chatButton = chatButton;
    this.backButton = backButton;
    this.lockContainer = lockContainer;
    this.muteButton = muteButton;
    this.muteViewersButton = muteViewersButton;
    this.videoContainer = videoContainer;
    this.bufferingContainer = bufferingContainer;
    this.audienceList = audienceList;
    this.ownerPanel = ownerPanel;
    this.actionLayout = actionLayout;
    this.autoHideButton = autoHideButton;
    this.autoHideIcon = autoHideIcon;
    this.bottomLayout = bottomLayout;
    this.btnCloseCountdown = btnCloseCountdown;
    this.btnOrientation = btnOrientation;
    this.btnReport = btnReport;
    this.closeRoomButton = closeRoomButton;
    this.feedbackButton = feedbackButton;
    this.hintText = hintText;
    this.menuButton = menuButton;
    this.messageInput = messageInput;
    this.minorLayout = minorLayout;
    this.openvuduSubHead = openvuduSubHead;
    this.requestMicButton = requestMicButton;
    this.sendImageButton = sendImageButton;
    this.settingsButton = settingsButton;
    this.shopButton = shopButton;
    this.switchCameraButton = switchCameraButton;
    this.tipText = tipText;
    this.toolButton = toolButton;
    this.coverImage = coverImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view handed to bind, which is the inflated layout root when the binding came
    // from inflate.
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is created detached and without a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens only through addView below, after inflation.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // Optional views are looked up without a check; a missing required view ends the block
    // with its id kept for the error message.
    int id;
    missingId: {
      // Optional lookups pass the id directly and leave id untouched, because only a failed
      // required lookup is read back from id.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.RoomButtonTools);

      id = R.id.audience_num;
      // findChildViewById returns a generic type, so a view with this id of another class throws
      // ClassCastException at this assignment instead of yielding null.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.back;
      // The field avatarImage holds the view with id back; the variable names follow the fields,
      // not the ids.
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bcRoomAllMic;
      ImageView avatarBadge = ViewBindings.findChildViewById(rootView, id);
      if (avatarBadge == null) {
        break missingId;
      }

      id = R.id.bcRoomAllMicFl;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.bcRoomBottomFunc;
      LinearLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      id = R.id.bcRoomMic;
      ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.bcRoomMicFl;
      FrameLayout followContainer = ViewBindings.findChildViewById(rootView, id);
      if (followContainer == null) {
        break missingId;
      }

      // Stored without a check; a null here is passed on to the constructor as followText.
      TextView followText = ViewBindings.findChildViewById(rootView, R.id.bc_room_send_chat);

      id = R.id.bcVideoSwitch;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.bcVideoSwitchBg;
      FrameLayout gestureContainer = ViewBindings.findChildViewById(rootView, id);
      if (gestureContainer == null) {
        break missingId;
      }

      id = R.id.bcVideoSwitchFl;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.bgRecordingTime;
      LinearLayout optionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      id = R.id.btnAutoAccept;
      ImageView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      // Four optional lookups in a row; any of them may be null and none stops bind.
      FrameLayout subtitleContainer = ViewBindings.findChildViewById(rootView, R.id.btnCloseRoomFl);

      LinearLayout tagPanel = ViewBindings.findChildViewById(rootView, R.id.btnCloseRoomFlM);

      ImageView vipBadge = ViewBindings.findChildViewById(rootView, R.id.btnHourglass);

      FrameLayout tagContainer = ViewBindings.findChildViewById(rootView, R.id.btnHourglassFl);

      id = R.id.btnRoomReverseFl;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.btnStartRecording2;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.btnStartRecordingFl2;
      // Typed View, so only the id's presence matters here, not its view class.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.chatMessageLayout;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      // Optional; if control_container is missing, infoPanel stays null and the sequence continues
      // to countdownTimeLayout.
      RelativeLayout infoPanel = ViewBindings.findChildViewById(rootView, R.id.control_container);

      id = R.id.countdownTimeLayout;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.countdownTimeLayoutClose;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.countdownTimeLayoutTop;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.countdownTimeText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      LinearLayout danmakuPanel = ViewBindings.findChildViewById(rootView, R.id.countdownTimeTextLL);

      // Optional DanmakuView; a view with this id of another class still throws
      // ClassCastException, because only absence is tolerated.
      DanmakuView danmakuOverlay = ViewBindings.findChildViewById(rootView, R.id.danmakuView);

      ImageView nextButton = ViewBindings.findChildViewById(rootView, R.id.floatingVideoButton);

      ImageView danmakuSettingsButton = ViewBindings.findChildViewById(rootView, R.id.iconCloseRoom);

      id = R.id.iconRoomReverse;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.iconStartRecording2;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.liveIndicatorGreen;
      View inputDivider = ViewBindings.findChildViewById(rootView, id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.live_room_more;
      ImageView castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.micTools;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Three optional lookups in a row; bottomShadow accepts any view class because it is typed
      // View.
      LinearLayout episodePanel = ViewBindings.findChildViewById(rootView, R.id.micUserListContainer);

      TextView authorText = ViewBindings.findChildViewById(rootView, R.id.openChatView);

      View bottomShadow = ViewBindings.findChildViewById(rootView, R.id.player_root_btn);

      id = R.id.purchaseVipBnt;
      // Required, so the view with id purchaseVipBnt must exist and be an AppCompatButton.
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      View tagDivider = ViewBindings.findChildViewById(rootView, R.id.recycler_divider_chat);

      // Optional swipe list, while the member and video lists that follow are required
      // RecyclerViews.
      SwipeRecyclerView swipeList = ViewBindings.findChildViewById(rootView, R.id.recyclerView_chat);

      id = R.id.recyclerView_member;
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id);
      if (relatedList == null) {
        break missingId;
      }

      id = R.id.recyclerView_video;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.recyclerView_video_frameLayout;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.report;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.roomName;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Optional view with id roomSize, kept as moreOptionsButton.
      ImageView moreOptionsButton = ViewBindings.findChildViewById(rootView, R.id.roomSize);

      id = R.id.room_start_time;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.room_start_time_tv;
      TextView viewCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      TextView sendHint = ViewBindings.findChildViewById(rootView, R.id.roomTotalText);

      id = R.id.rotateButton;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      // Optional EditText; null when sendAuChat is absent.
      EditText inputField = ViewBindings.findChildViewById(rootView, R.id.sendAuChat);

      id = R.id.shangmai;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.shangmaiState;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      // Optional view with id testChatMessageLayout, kept as commentPanel.
      LinearLayout commentPanel = ViewBindings.findChildViewById(rootView, R.id.testChatMessageLayout);

      id = R.id.theme_switch_day_night;
      ImageView danmakuButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuButton == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Optional view with id vlogBannerDetail, kept as emojiPanel.
      LinearLayout emojiPanel = ViewBindings.findChildViewById(rootView, R.id.vlogBannerDetail);

      id = R.id.vlogBannerRec;
      TextView followCountText = ViewBindings.findChildViewById(rootView, id);
      if (followCountText == null) {
        break missingId;
      }

      // Two optional lookups; the second is typed View, so any view class under vlogBannerRedDot
      // is accepted.
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, R.id.vlogBannerRecCircle);

      View commentDivider = ViewBindings.findChildViewById(rootView, R.id.vlogBannerRedDot);

      id = R.id.vlogBannerRemain;
      TextView emojiLabel = ViewBindings.findChildViewById(rootView, id);
      if (emojiLabel == null) {
        break missingId;
      }

      // Optional view with id vlogBannerTime, kept as subtitleText.
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.vlogBannerTime);

      id = R.id.vlogMore;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.vlogMoreFl;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.vlogRecordBanner;
      LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.vlogRecordPause;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.vlogRecordPauseFl;
      // The view with id vlogRecordPauseFl is assigned to an ImageView, so a container of another
      // class under that id throws ClassCastException.
      ImageView lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      // From here on the variable names match their ids more closely, but the check order still
      // decides which missing id is reported first.
      id = R.id.danmaku_toggle;
      ImageView danmakuToggle = ViewBindings.findChildViewById(rootView, id);
      if (danmakuToggle == null) {
        break missingId;
      }

      id = R.id.chat_send;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.buttonChat;
      ImageView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.lock_container;
      FrameLayout lockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockContainer == null) {
        break missingId;
      }

      id = R.id.mute_button;
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.mute_viewers_button;
      ImageView muteViewersButton = ViewBindings.findChildViewById(rootView, id);
      if (muteViewersButton == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.buffering_container;
      FrameLayout bufferingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bufferingContainer == null) {
        break missingId;
      }

      // Required RecyclerView with id audienceList.
      id = R.id.audienceList;
      RecyclerView audienceList = ViewBindings.findChildViewById(rootView, id);
      if (audienceList == null) {
        break missingId;
      }

      id = R.id.owner_panel;
      LinearLayout ownerPanel = ViewBindings.findChildViewById(rootView, id);
      if (ownerPanel == null) {
        break missingId;
      }

      // Minor-mode study room views
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, R.id.minor_action_layout);

      // Optional lookups here do not touch id, so a failure reported after them still names a
      // required view.
      FrameLayout autoHideButton = ViewBindings.findChildViewById(rootView, R.id.auto_hide_button);

      ImageView autoHideIcon = ViewBindings.findChildViewById(rootView, R.id.auto_hide_icon);

      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.minor_bottom_layout);

      // Required within the group, so a layout lacking btn_close_countdown makes bind throw even
      // though most views around it are optional.
      id = R.id.btn_close_countdown;
      ImageView btnCloseCountdown = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCountdown == null) {
        break missingId;
      }

      id = R.id.btn_orientation;
      ImageView btnOrientation = ViewBindings.findChildViewById(rootView, id);
      if (btnOrientation == null) {
        break missingId;
      }

      id = R.id.btn_report;
      ImageView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.close_room_button;
      ImageView closeRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (closeRoomButton == null) {
        break missingId;
      }

      // Two optional lookups; feedbackButton and hintText stay null when their ids are absent.
      ImageView feedbackButton = ViewBindings.findChildViewById(rootView, R.id.feedback_button);

      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.minor_hint_text);

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // Optional EditText with id minor_message_input, followed by the optional minor_layout.
      EditText messageInput = ViewBindings.findChildViewById(rootView, R.id.minor_message_input);

      LinearLayout minorLayout = ViewBindings.findChildViewById(rootView, R.id.minor_layout);

      // Required view with id openvudu_sub_head.
      id = R.id.openvudu_sub_head;
      TextView openvuduSubHead = ViewBindings.findChildViewById(rootView, id);
      if (openvuduSubHead == null) {
        break missingId;
      }

      id = R.id.request_mic_button;
      ImageView requestMicButton = ViewBindings.findChildViewById(rootView, id);
      if (requestMicButton == null) {
        break missingId;
      }

      // Three optional buttons; each stays null when its id is absent.
      ImageView sendImageButton = ViewBindings.findChildViewById(rootView, R.id.send_image_button);

      ImageView settingsButton = ViewBindings.findChildViewById(rootView, R.id.settings_button);

      ImageView shopButton = ViewBindings.findChildViewById(rootView, R.id.shop_button);

      id = R.id.switch_camera_button;
      ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      // Optional view with id minor_tip_text, kept as tipText.
      TextView tipText = ViewBindings.findChildViewById(rootView, R.id.minor_tip_text);

      id = R.id.tool_button;
      ImageView toolButton = ViewBindings.findChildViewById(rootView, id);
      if (toolButton == null) {
        break missingId;
      }

      // The last required check; reaching the return below means every required lookup succeeded.
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one; swapping two same-typed
      // neighbours, such as two ImageViews, would compile and bind the wrong view.
      return new PlayerControlsBinding(rootView, headerLayout, titleText, avatarImage,
          avatarBadge, overlayContainer, sideMenu, followIcon, followContainer, followText,
          shareButton, gestureContainer, progressContainer, optionsPanel, speedButton,
          subtitleContainer, tagPanel, vipBadge, tagContainer, surfaceContainer, currentTimeText,
          dividerView, controlBar, infoPanel, contentPanel, moreButton, topShadow, durationText,
          danmakuPanel, danmakuOverlay, nextButton, danmakuSettingsButton, playButton,
          fullscreenButton, inputDivider, castButton, bottomBar, episodePanel, authorText,
          bottomShadow, actionButton, tagDivider, swipeList, relatedList, commentList,
          emptyContainer, emptyImage, emptyText, moreOptionsButton, likeCountText, viewCountText,
          sendHint, emojiButton, inputField, inputBar, commentCountText, commentPanel,
          danmakuButton, tagText, emojiPanel, followCountText, loadingContainer, commentDivider,
          emojiLabel, subtitleText, footerIcon, footerContainer, footerBar, trailingIcon,
          lockButton, danmakuToggle, sendButton, chatButton, backButton, lockContainer, muteButton,
          muteViewersButton, videoContainer, bufferingContainer, audienceList, ownerPanel,
          actionLayout, autoHideButton, autoHideIcon, bottomLayout, btnCloseCountdown,
          btnOrientation, btnReport, closeRoomButton, feedbackButton, hintText, menuButton,
          messageInput, minorLayout, openvuduSubHead, requestMicButton, sendImageButton,
          settingsButton, shopButton, switchCameraButton, tipText, toolButton,
          coverImage);
    }
    // Reached only through a break, with id set to the failed view. If audience_num is missing,
    // titleText is null, the block exits at its first required check, and the message names the
    // full resource name of audience_num.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so a binding from bind has every required
    // field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
