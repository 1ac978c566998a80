/*
 * Inflates or binds the collapsing_pager layout and exposes its views as typed final fields. Both
 * inflate overloads end in bind, which looks up every required child by id in a fixed order. If
 * any lookup fails, bind throws, so it never returns a partly filled binding. The root
 * CoordinatorLayout is cast rather than looked up, and it fills both rootView and contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sy.westudy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayout;

/**
 * Each field is final and set once in the constructor, so an instance stays tied to the single
 * view tree it was built from and holds no other state.
 */
public final class CollapsingPagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dateText;

  /**
   * This is the same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views exactly as given, with no checks of its own; bind is the path that makes sure
   * every argument was actually found in the layout.
   */
  public CollapsingPagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull AppBarLayout appBar, @NonNull ImageView shareButton,
      @NonNull EditText searchInput, @NonNull LinearLayout filterContainer,
      @NonNull TextView titleText, @NonNull LinearLayout actionContainer,
      @NonNull TextView subtitleText, @NonNull TextView dateText,
      @NonNull CoordinatorLayout contentLayout, @NonNull ImageView bannerImage,
      @NonNull ImageView logoImage, @NonNull TextView countText,
      @NonNull LinearLayout tabContainer, @NonNull CommonTabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.appBar = appBar;
    this.shareButton = shareButton;
    this.searchInput = searchInput;
    this.filterContainer = filterContainer;
    this.titleText = titleText;
    this.actionContainer = actionContainer;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.contentLayout = contentLayout;
    this.bannerImage = bannerImage;
    this.logoImage = logoImage;
    this.countText = countText;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root with its concrete CoordinatorLayout type, which narrows the View type that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static CollapsingPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent;
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params from parent but
    // leaves attaching to the next step. A true attachToParent needs a non-null parent, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.collapsing_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static CollapsingPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // Every failed lookup breaks out of this block to the throw below, and at that point id still
    // holds the view that was not found; only a full set of views reaches the return. For example,
    // if the toolbar lookup fails, id is R.id.toolbar and the message names that resource. Lookups
    // run in source order, so only the first missing view is reported.
    missingId: {
      id = R.id.addButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.chat_edit;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.keyboardInputView;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.layout_ApplyList;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children and their subtrees, not
      // the root, so the root is cast here instead. The cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.setting;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.start_live;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and the contentLayout parameters, which keeps the
      // two fields identical.
      return new CollapsingPagerBinding(contentLayout, backButton, appBar,
          shareButton, searchInput, filterContainer, titleText, actionContainer, subtitleText,
          dateText, contentLayout, bannerImage, logoImage, countText, tabContainer,
          tabLayout, toolbar, collapsingToolbar, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
