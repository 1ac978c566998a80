/*
 * Wraps an inflated R.layout.detail tree and exposes its needed child views as typed final fields.
 * The inflate overloads build the tree with LayoutInflater and pass its root to bind. bind looks
 * up each child id in a fixed order and stops at the first id with no match, reporting it by
 * resource name. If every lookup succeeds, bind passes the root and all found views to the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sy.westudy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for a layout with a CoordinatorLayout root. All child views are required and non-null
 * once bind returns.
 */
public final class DetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView weekText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView itemOne;

  @NonNull
  public final TextView itemTwo;

  @NonNull
  public final TextView itemThree;

  @NonNull
  public final TextView itemFour;

  @NonNull
  public final TextView redeemOneDayButton;

  @NonNull
  public final TextView redeemSevenDayButton;

  public DetailBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView icon,
      @NonNull TextView titleText, @NonNull RecyclerView listView, @NonNull TextView dayText,
      @NonNull TextView monthText, @NonNull TextView weekText, @NonNull TextView timeText,
      @NonNull ScrollView scrollView, @NonNull TextView itemOne, @NonNull TextView itemTwo,
      @NonNull TextView itemThree, @NonNull TextView itemFour, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout bottomLayout, @NonNull TextView footerText,
      @NonNull ViewPager2 pager, @NonNull TextView redeemOneDayButton,
      @NonNull TextView redeemSevenDayButton) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.listView = listView;
    this.dayText = dayText;
    this.monthText = monthText;
    this.weekText = weekText;
    this.timeText = timeText;
    this.scrollView = scrollView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.tabLayout = tabLayout;
    this.bottomLayout = bottomLayout;
    this.footerText = footerText;
    this.pager = pager;
    this.redeemOneDayButton = redeemOneDayButton;
    this.redeemSevenDayButton = redeemSevenDayButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Covariant override of ViewBinding.getRoot, so callers get the CoordinatorLayout type without
    // a cast.
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from any container and is not
    // attached; the caller places it in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with a hard false lets LayoutInflater build the root's layout params from
    // parent's type without attaching it, and keeps the returned view the layout root rather than
    // parent; attaching, when asked, is done on the next lines.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks to the code after the block and skips the
    // constructor, so reaching the return inside means every lookup in the sequence found a view.
    missingId: {
      id = R.id.back;
      // The element type is inferred from the variable, so a view with this id but of another
      // class throws ClassCastException here instead of taking the missingId path; only a null
      // result breaks out.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pointsViewRecycler;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.redeemOneDayButton;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // The points-detail link (rewardInfo2); the 7-day redeem button has its own field.
      id = R.id.rewardInfo2;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.rewardInfo;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      id = R.id.rewardInfo2;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      TextView itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.signInStreakDays;
      TextView itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = R.id.signInStreakLabel;
      TextView itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = R.id.signInStreakUnit;
      TextView itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.taskTab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.totalPoints;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.redeemOneDayButton;
      TextView redeemOneDayButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemOneDayButton == null) {
        break missingId;
      }

      id = R.id.redeemSevenDayButton;
      TextView redeemSevenDayButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemSevenDayButton == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a CoordinatorLayout throws ClassCastException
      // only after all child lookups succeed.
      return new DetailBinding((CoordinatorLayout) rootView, icon, titleText, listView, dayText,
          monthText, weekText, timeText, scrollView, itemOne, itemTwo, itemThree, itemFour,
          tabLayout, bottomLayout, footerText, pager, redeemOneDayButton, redeemSevenDayButton);
    }
    // id still holds the lookup that failed, because each step assigns id before searching. For
    // example, if R.id.taskTab is absent, the scan stops there. getResourceName returns the full
    // package:type/entry name, so the message names taskTab and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
