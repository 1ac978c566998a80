/*
 * Gives typed access to the views of the header_stats layout: a divider view, a CustomBaseHeader
 * and seven TextViews under a LinearLayout root. inflate builds the tree without letting the
 * inflater attach it, optionally adds it to the parent itself, then defers to bind. bind resolves
 * the nine children by ID in a fixed order and throws a NullPointerException naming the first
 * absent one. On success, the root is cast to LinearLayout and all references go to the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

/**
 * View binding 클래스.
 * - 레이아웃 파일에 정의된 뷰는 각 뷰 ID 필드로 접근하며, 모든 뷰의 참조를 보유합니다.
 */
public final class HeaderStatsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View headerStatsDivider;

  @NonNull
  public final CustomBaseHeader headerStatsMain;

  @NonNull
  public final TextView headerStatsMainTitle;

  @NonNull
  public final TextView headerStatsSubTitle;

  @NonNull
  public final TextView headerStatsTime;

  @NonNull
  public final TextView headerStatsTimeCount;

  @NonNull
  public final TextView headerStatsTimePlus;

  @NonNull
  public final TextView headerStatsYear;

  @NonNull
  public final TextView statsMsg;

  /**
   * Parameter order matches the field order. Seven arguments are TextViews, so a misordered call
   * compiles but binds the wrong text.
   */
  public HeaderStatsBinding(@NonNull LinearLayout rootView,
      @NonNull View headerStatsDivider, @NonNull CustomBaseHeader headerStatsMain,
      @NonNull TextView headerStatsMainTitle, @NonNull TextView headerStatsSubTitle,
      @NonNull TextView headerStatsTime, @NonNull TextView headerStatsTimeCount,
      @NonNull TextView headerStatsTimePlus, @NonNull TextView headerStatsYear,
      @NonNull TextView statsMsg) {
    this.rootView = rootView;
    this.headerStatsDivider = headerStatsDivider;
    this.headerStatsMain = headerStatsMain;
    this.headerStatsMainTitle = headerStatsMainTitle;
    this.headerStatsSubTitle = headerStatsSubTitle;
    this.headerStatsTime = headerStatsTime;
    this.headerStatsTimeCount = headerStatsTimeCount;
    this.headerStatsTimePlus = headerStatsTimePlus;
    this.headerStatsYear = headerStatsYear;
    this.statsMsg = statsMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view the layout root even when a parent is
    // given; the parent then only supplies layout params.
    View root = inflater.inflate(R.layout.header_stats, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Every null lookup breaks out here with id naming the missing view. Success returns from
    // inside the block, so the lines after it handle only failure.
    missingId: {
      id = R.id.fake_status_bar;
      // Typed as plain View, so any widget carrying the fake_status_bar ID satisfies this lookup.
      View headerStatsDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsDivider == null) {
        break missingId;
      }

      id = R.id.header_change_name;
      // The declared type comes from the variable. A view with this ID but of another class fails
      // with ClassCastException at this assignment rather than with the missing-view error.
      CustomBaseHeader headerStatsMain = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsMain == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView headerStatsMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_step1_details;
      TextView headerStatsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView headerStatsTime = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsTime == null) {
        break missingId;
      }

      id = R.id.tv_step2_details;
      TextView headerStatsTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsTimeCount == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView headerStatsTimePlus = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsTimePlus == null) {
        break missingId;
      }

      id = R.id.tv_step3_details;
      TextView headerStatsYear = ViewBindings.findChildViewById(rootView, id);
      if (headerStatsYear == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView statsMsg = ViewBindings.findChildViewById(rootView, id);
      if (statsMsg == null) {
        break missingId;
      }

      return new HeaderStatsBinding((LinearLayout) rootView, headerStatsDivider, headerStatsMain,
          headerStatsMainTitle, headerStatsSubTitle, headerStatsTime, headerStatsTimeCount,
          headerStatsTimePlus, headerStatsYear, statsMsg);
    }
    // Reached only on failure; getResourceName turns the integer ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
