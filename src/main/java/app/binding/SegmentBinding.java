/*
 * Binds an inflated R.layout.segment tree, rooted at a LinearLayout, to a segmented tab bar, a
 * ViewPager2 and two TextViews. inflate creates the tree and bind checks four ids in order. The
 * first missing id is reported by resource name; otherwise the constructor receives the views.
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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SegmentTabLayout;
import com.sy.westudy.R;

public final class SegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SegmentTabLayout segmentTabs;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView subtitleText;

  public SegmentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull SegmentTabLayout segmentTabs, @NonNull TextView subtitleText,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.segmentTabs = segmentTabs;
    this.subtitleText = subtitleText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always state parent and attachToParent; passing null and
   * false gives an unattached root.
   */
  @NonNull
  public static SegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies parent's layout params type without attaching, so the next
    // lines decide attachment and the returned root stays the layout root.
    View root = inflater.inflate(R.layout.segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup assigns id first, so a break leaves the missing view's id for the message below.
    missingId: {
      id = R.id.Tips;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.segmentTab;
      SegmentTabLayout segmentTabs = ViewBindings.findChildViewById(rootView, id);
      if (segmentTabs == null) {
        break missingId;
      }

      id = R.id.tipsSub;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once all four child views are found.
      return new SegmentBinding((LinearLayout) rootView, titleText, segmentTabs, subtitleText,
          pager);
    }
    // For example, if R.id.tipsSub is missing, Tips and segmentTab were found and the message
    // names tipsSub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
