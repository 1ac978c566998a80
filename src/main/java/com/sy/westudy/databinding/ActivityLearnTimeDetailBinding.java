/*
 * Resolves the twenty required views of the focus timer layout into final fields: background
 * images, name and time labels, control layouts, music icons and buttons. inflate builds the tree
 * and bind checks each id in order. A layout edit that drops or renames any of these ids therefore
 * makes bind throw during inflation, not at first use.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

/**
 * Binds activity_learn_time_detail: the focus timer screen.
 */
public final class ActivityLearnTimeDetailBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to FrameLayout, so a different root element
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * ivBackground and ivBgSmall are separate required ImageViews, looked up under iv_background and
   * iv_bg_small.
   */
  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBgSmall;

  @NonNull
  public final TextView tvBgText;

  /**
   * The name and the time each come as a pair with a _small id variant, and all four TextViews
   * must exist in the layout for bind to succeed.
   */
  @NonNull
  public final TextView tvLearnName;

  @NonNull
  public final TextView tvLearnNameSmall;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeSmall;

  /**
   * These three LinearLayout containers are required like every other field. bind checks only that
   * a view is present, not whether it is visible, so hidden views still satisfy it.
   */
  @NonNull
  public final LinearLayout layoutControls;

  @NonNull
  public final LinearLayout layoutHint;

  @NonNull
  public final LinearLayout layoutMusic;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivChooseMusic;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlay;

  /**
   * The btn* fields are typed by their view class, not by their role: all are TextViews except
   * btnSwitchOrientation, which is an ImageView.
   */
  @NonNull
  public final TextView btnAbandon;

  @NonNull
  public final TextView btnChooseBg;

  @NonNull
  public final TextView btnFloatWindow;

  @NonNull
  public final TextView btnMode;

  @NonNull
  public final TextView btnStatistics;

  @NonNull
  public final ImageView btnSwitchOrientation;

  /**
   * Private: instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityLearnTimeDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView ivBgSmall, @NonNull TextView tvBgText, @NonNull TextView tvLearnName, @NonNull TextView tvLearnNameSmall, @NonNull TextView tvTime, @NonNull TextView tvTimeSmall, @NonNull LinearLayout layoutControls, @NonNull LinearLayout layoutHint, @NonNull LinearLayout layoutMusic, @NonNull ImageView ivMusic, @NonNull ImageView ivChooseMusic, @NonNull ImageView ivMore, @NonNull ImageView ivPlay, @NonNull TextView btnAbandon, @NonNull TextView btnChooseBg, @NonNull TextView btnFloatWindow, @NonNull TextView btnMode, @NonNull TextView btnStatistics, @NonNull ImageView btnSwitchOrientation) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivBgSmall = ivBgSmall;
    this.tvBgText = tvBgText;
    this.tvLearnName = tvLearnName;
    this.tvLearnNameSmall = tvLearnNameSmall;
    this.tvTime = tvTime;
    this.tvTimeSmall = tvTimeSmall;
    this.layoutControls = layoutControls;
    this.layoutHint = layoutHint;
    this.layoutMusic = layoutMusic;
    this.ivMusic = ivMusic;
    this.ivChooseMusic = ivChooseMusic;
    this.ivMore = ivMore;
    this.ivPlay = ivPlay;
    this.btnAbandon = btnAbandon;
    this.btnChooseBg = btnChooseBg;
    this.btnFloatWindow = btnFloatWindow;
    this.btnMode = btnMode;
    this.btnStatistics = btnStatistics;
    this.btnSwitchOrientation = btnSwitchOrientation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnTimeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller must add getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnTimeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, while a given parent still
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_learn_time_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnTimeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first missing id breaks out of this labeled block with id
    // still set to it, so the rest are skipped.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_bg_small;
      ImageView ivBgSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivBgSmall == null) {
        break missingId;
      }

      id = R.id.tv_bg_text;
      TextView tvBgText = ViewBindings.findChildViewById(rootView, id);
      if (tvBgText == null) {
        break missingId;
      }

      id = R.id.tv_learn_name;
      TextView tvLearnName = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnName == null) {
        break missingId;
      }

      id = R.id.tv_learn_name_small;
      TextView tvLearnNameSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnNameSmall == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_small;
      TextView tvTimeSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSmall == null) {
        break missingId;
      }

      id = R.id.layout_controls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = R.id.layout_hint;
      LinearLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      id = R.id.layout_music;
      LinearLayout layoutMusic = ViewBindings.findChildViewById(rootView, id);
      if (layoutMusic == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_choose_music;
      ImageView ivChooseMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseMusic == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // Looked up as R.id.ivPlay, a camelCase id unlike the snake_case ids above, so the layout
      // must use exactly that name.
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.btn_abandon;
      TextView btnAbandon = ViewBindings.findChildViewById(rootView, id);
      if (btnAbandon == null) {
        break missingId;
      }

      id = R.id.btn_choose_bg;
      TextView btnChooseBg = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseBg == null) {
        break missingId;
      }

      id = R.id.btn_float_window;
      TextView btnFloatWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnFloatWindow == null) {
        break missingId;
      }

      id = R.id.btn_mode;
      TextView btnMode = ViewBindings.findChildViewById(rootView, id);
      if (btnMode == null) {
        break missingId;
      }

      // btnStatistics and btnSwitchOrientation are camelCase ids as well, and the field names
      // match them directly.
      id = R.id.btnStatistics;
      TextView btnStatistics = ViewBindings.findChildViewById(rootView, id);
      if (btnStatistics == null) {
        break missingId;
      }

      id = R.id.btnSwitchOrientation;
      ImageView btnSwitchOrientation = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchOrientation == null) {
        break missingId;
      }

      // All twenty views were found; this is the only path that returns, so every field is
      // non-null.
      return new ActivityLearnTimeDetailBinding((FrameLayout) rootView, ivBackground, ivBgSmall, tvBgText, tvLearnName, tvLearnNameSmall, tvTime, tvTimeSmall, layoutControls, layoutHint, layoutMusic, ivMusic, ivChooseMusic, ivMore, ivPlay, btnAbandon, btnChooseBg, btnFloatWindow, btnMode, btnStatistics, btnSwitchOrientation);
    }
    // For example, a layout missing btn_mode reaches here with id = R.id.btn_mode; getResourceName
    // yields <package>:id/btn_mode, and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
