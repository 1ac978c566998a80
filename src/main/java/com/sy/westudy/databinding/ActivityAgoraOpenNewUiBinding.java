/*
 * Holds typed references to the views of the R.layout.activity_agora_open_new_ui layout, so
 * callers can reach them without their own id lookups. Callers either use one of the inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each view by id in a fixed order. It returns a new instance once every required view is found
 * and throws on the first required view that is missing. Fields marked @Nullable may be null when
 * the inflated layout lacks that id, while the other fields are set only when their view was
 * found.
 */
package com.sy.westudy.databinding;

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

/**
 * Instances never change: every field is final and set once by the constructor, so a binding
 * reflects the views present when bind ran and does not follow later changes to the hierarchy.
 */
public final class ActivityAgoraOpenNewUiBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Nullable fields such as this one come from lookups that bind does not check, so callers must
   * test them for null before use.
   */
  @Nullable
  public final LinearLayout toolbarPanel;

  /**
   * Non-null fields are guaranteed non-null only when the instance came from bind, which aborts if
   * any of them is missing; the public constructor itself checks nothing.
   */
  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final FrameLayout secondFrame;

  @Nullable
  public final TextView extraText;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final FrameLayout fourthFrame;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View dividerView;

  @Nullable
  public final LinearLayout extraPanel;

  @Nullable
  public final RelativeLayout overlayLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView labelText;

  @Nullable
  public final LinearLayout bottomPanel;

  @Nullable
  public final DanmakuView danmakuView;

  @Nullable
  public final ImageView statusIcon;

  @NonNull
  public final ImageView seventhIcon;

  @NonNull
  public final ImageView eighthIcon;

  @NonNull
  public final ImageView ninthIcon;

  @NonNull
  public final LinearLayout footerPanel;

  @Nullable
  public final LinearLayout sidePanel;

  @Nullable
  public final TextView optionalText;

  @Nullable
  public final View overlayView;

  @NonNull
  public final AppCompatButton actionButton;

  @Nullable
  public final View extraView;

  @Nullable
  public final SwipeRecyclerView listView;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final FrameLayout fifthFrame;

  @NonNull
  public final ImageView tenthIcon;

  @NonNull
  public final TextView counterText;

  @Nullable
  public final ImageView badgeIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView eleventhIcon;

  @Nullable
  public final EditText inputField;

  @NonNull
  public final LinearLayout lowerPanel;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView twelfthIcon;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ImageView thirteenthIcon;

  @NonNull
  public final FrameLayout lastFrame;

  public ActivityAgoraOpenNewUiBinding(@NonNull View rootView,
      @Nullable LinearLayout toolbarPanel, @NonNull TextView captionText,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull FrameLayout firstFrame, @NonNull LinearLayout actionPanel,
      @NonNull ImageView thirdIcon, @NonNull FrameLayout secondFrame,
      @Nullable TextView extraText, @NonNull ImageView fourthIcon,
      @NonNull FrameLayout thirdFrame, @NonNull LinearLayout leftPanel,
      @NonNull ImageView fifthIcon, @NonNull FrameLayout fourthFrame,
      @NonNull TextView hintText, @NonNull View dividerView,
      @Nullable LinearLayout extraPanel, @Nullable RelativeLayout overlayLayout,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView sixthIcon,
      @NonNull View separatorView, @NonNull TextView labelText,
      @Nullable LinearLayout bottomPanel, @Nullable DanmakuView danmakuView,
      @Nullable ImageView statusIcon, @NonNull ImageView seventhIcon,
      @NonNull ImageView eighthIcon, @NonNull ImageView ninthIcon,
      @NonNull LinearLayout footerPanel, @Nullable LinearLayout sidePanel,
      @Nullable TextView optionalText, @Nullable View overlayView,
      @NonNull AppCompatButton actionButton, @Nullable View extraView,
      @Nullable SwipeRecyclerView listView, @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList, @NonNull FrameLayout fifthFrame,
      @NonNull ImageView tenthIcon, @NonNull TextView counterText,
      @Nullable ImageView badgeIcon, @NonNull TextView nameText, @NonNull TextView titleText,
      @NonNull ImageView eleventhIcon, @Nullable EditText inputField,
      @NonNull LinearLayout lowerPanel, @NonNull TextView subtitleText,
      @NonNull ImageView twelfthIcon, @NonNull TextView secondaryText,
      @NonNull ImageView thirteenthIcon, @NonNull FrameLayout lastFrame) {
    this.rootView = rootView;
    this.toolbarPanel = toolbarPanel;
    this.captionText = captionText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstFrame = firstFrame;
    this.actionPanel = actionPanel;
    this.thirdIcon = thirdIcon;
    this.secondFrame = secondFrame;
    this.extraText = extraText;
    this.fourthIcon = fourthIcon;
    this.thirdFrame = thirdFrame;
    this.leftPanel = leftPanel;
    this.fifthIcon = fifthIcon;
    this.fourthFrame = fourthFrame;
    this.hintText = hintText;
    this.dividerView = dividerView;
    this.extraPanel = extraPanel;
    this.overlayLayout = overlayLayout;
    this.contentLayout = contentLayout;
    this.sixthIcon = sixthIcon;
    this.separatorView = separatorView;
    this.labelText = labelText;
    this.bottomPanel = bottomPanel;
    this.danmakuView = danmakuView;
    this.statusIcon = statusIcon;
    this.seventhIcon = seventhIcon;
    this.eighthIcon = eighthIcon;
    this.ninthIcon = ninthIcon;
    this.footerPanel = footerPanel;
    this.sidePanel = sidePanel;
    this.optionalText = optionalText;
    this.overlayView = overlayView;
    this.actionButton = actionButton;
    this.extraView = extraView;
    this.listView = listView;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.fifthFrame = fifthFrame;
    this.tenthIcon = tenthIcon;
    this.counterText = counterText;
    this.badgeIcon = badgeIcon;
    this.nameText = nameText;
    this.titleText = titleText;
    this.eleventhIcon = eleventhIcon;
    this.inputField = inputField;
    this.lowerPanel = lowerPanel;
    this.subtitleText = subtitleText;
    this.twelfthIcon = twelfthIcon;
    this.secondaryText = secondaryText;
    this.thirteenthIcon = thirteenthIcon;
    this.lastFrame = lastFrame;
  }

  /**
   * Returns the same root view that bind received, which on the inflate paths is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere and its layout params are not
   * resolved against a parent; the caller must add getRoot() to a hierarchy itself, for example
   * through an activity's setContentView.
   */
  @NonNull
  public static ActivityAgoraOpenNewUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgoraOpenNewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the returned view is
    // the layout root itself rather than parent; passing parent still lets LayoutInflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_agora_open_new_ui, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException; the view is added before binding, so a later bind failure leaves it
    // attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, so every id lookup searches that subtree.
    return bind(root);
  }

  /**
   * Resolves each view by id under rootView and packs them into a new binding. The labeled block
   * missingId acts as an early exit: a required lookup that returns null breaks out of it,
   * skipping the return, and control falls to the throw below. Because id is updated before every
   * lookup, optional ones included, at the break it holds the id of the required view that failed.
   * For example, if R.id.auto is absent but all earlier required ids exist, the break at
   * firstFrame leaves id equal to R.id.auto and the exception names that resource.
   */
  @NonNull
  public static ActivityAgoraOpenNewUiBinding bind(@NonNull View rootView) {
    // Views without a null check are optional in some layout variants.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing required view, so only that one
      // is reported even if several are absent.
      id = R.id.SELECT;
      // No null check follows, so a missing view leaves toolbarPanel null and binding continues
      // with the next id.
      LinearLayout toolbarPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.app_bar;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      // A missing required view ends the search here; views found so far are dropped because the
      // block's locals go out of scope.
      if (captionText == null) {
        break missingId;
      }

      id = R.id.applyCancel;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.auth_submit;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.auto;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.autoAccept;
      LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.autoComplete;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.autoCompleteToEnd;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      // Optional lookups sit between required ones and still overwrite id, but the next required
      // lookup overwrites it again before any break can use it.
      id = R.id.background_image;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.autoCompleteToStart;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.autoEndCenterCrop;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = R.id.bar_track;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.black;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.bottom_center;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_bar;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_bar_item_container;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_top;
      LinearLayout extraPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.choose_topic_header;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clip_vertical;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.clockwise;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.close;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.closeAd;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.closeDialogBtn;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.collage;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; if the view with this id is of another class, a ClassCastException is thrown
      // even for an optional view, rather than taking the missing-view path.
      DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.exo_content_frame;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.forward_count_text;
      ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = R.id.forward_text;
      ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
      if (eighthIcon == null) {
        break missingId;
      }

      id = R.id.layout_addTime;
      ImageView ninthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ninthIcon == null) {
        break missingId;
      }

      id = R.id.learn_time_inmode;
      LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.learn_time_old;
      LinearLayout sidePanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mdtp_month_text_view;
      TextView optionalText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.month_title;
      View overlayView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.name;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.noticeAction;
      View extraView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.none;
      SwipeRecyclerView listView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.normal;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = R.id.north;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.notice;
      FrameLayout fifthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fifthFrame == null) {
        break missingId;
      }

      id = R.id.ok__request;
      ImageView tenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (tenthIcon == null) {
        break missingId;
      }

      id = R.id.opentmp;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.opt_desc;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.other_section_card;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.other_section_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.oval;
      ImageView eleventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (eleventhIcon == null) {
        break missingId;
      }

      id = R.id.playButton;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pointsProgress;
      LinearLayout lowerPanel = ViewBindings.findChildViewById(rootView, id);
      if (lowerPanel == null) {
        break missingId;
      }

      id = R.id.pointsViewRecycler;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.rulesBtn;
      ImageView twelfthIcon = ViewBindings.findChildViewById(rootView, id);
      if (twelfthIcon == null) {
        break missingId;
      }

      id = R.id.share_pic_bg;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tag_accessibility_actions;
      ImageView thirteenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthIcon == null) {
        break missingId;
      }

      id = R.id.tag_accessibility_clickable_spans;
      FrameLayout lastFrame = ViewBindings.findChildViewById(rootView, id);
      if (lastFrame == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the arguments follow the constructor's
      // parameter order exactly, so reordering either side must be mirrored in the other.
      return new ActivityAgoraOpenNewUiBinding(rootView, toolbarPanel, captionText, firstIcon,
          secondIcon, firstFrame, actionPanel, thirdIcon, secondFrame, extraText, fourthIcon,
          thirdFrame, leftPanel, fifthIcon, fourthFrame, hintText, dividerView, extraPanel,
          overlayLayout, contentLayout, sixthIcon, separatorView, labelText, bottomPanel,
          danmakuView, statusIcon, seventhIcon, eighthIcon, ninthIcon, footerPanel, sidePanel,
          optionalText, overlayView, actionButton, extraView, listView, primaryList,
          secondaryList, fifthFrame, tenthIcon, counterText, badgeIcon, nameText, titleText,
          eleventhIcon, inputField, lowerPanel, subtitleText, twelfthIcon, secondaryText,
          thirteenthIcon, lastFrame);
    }
    // Runs only after a break, because the success path returns inside the block; id still holds
    // the failed lookup's id, and getResourceName turns it into the full resource name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of inflate or bind never receive a partially
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
