/*
 * Maps the main_tab layout onto typed fields for a view tree built around a CommonTabLayout and a
 * ViewPager2, plus several text and frame views. inflate creates the tree and delegates to bind.
 * bind finds nine required children in a fixed order and stops at the first absent one. Only when
 * all are found does it build the binding around a FrameLayout root. The fields cannot change
 * after construction, so a binding made by bind keeps pointing at the tree it was built from.
 */
package app.binding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.sy.westudy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayout;

public final class MainTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iconBadge;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final LinearLayout panelTabs;

  /**
   * tabLayout and viewPager are only located here; nothing in this class connects the tabs to the
   * pager's pages.
   */
  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The root is typed FrameLayout, which matches both the cast in bind and the return type of
   * getRoot.
   */
  public MainTabBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconBadge,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour, @NonNull FrameLayout frameContent,
      @NonNull LinearLayout panelTabs, @NonNull CommonTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconBadge = iconBadge;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.frameContent = frameContent;
    this.panelTabs = panelTabs;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent and no attachment; the caller adds the returned root wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows the parent's layout params; the
    // explicit addView attaches the root, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup reach the single error path with one break;
    // control never falls off its end, because its last statement returns.
    missingId: {
      id = R.id.back;
      ImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
      if (iconBadge == null) {
        break missingId;
      }

      // If rulesBody is missing, back and header_title are found first, the break happens with id
      // equal to R.id.rulesBody, and tab_layout and viewPager are never searched.
      id = R.id.header_title;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.rulesBody;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.rulesBtn;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.rulesClose;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.rulesMask;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.rulesSheet;
      LinearLayout panelTabs = ViewBindings.findChildViewById(rootView, id);
      if (panelTabs == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all nine children
      // were already found.
      return new MainTabBinding((FrameLayout) rootView, iconBadge, labelOne, labelTwo, labelThree,
          labelFour, frameContent, panelTabs, tabLayout, viewPager);
    }
    // Converts the saved numeric id into its full resource name, so the message names the missing
    // child instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
