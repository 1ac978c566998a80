/*
 * Binds the learn_duration_rank layout: inflate inflates it, and bind finds 26 required views
 * under a FrameLayout root and keeps them in final fields. bind looks them up in a fixed order.
 * The first view that is missing, or that has another widget type, ends binding with an exception,
 * so a layout change shows up when the screen opens rather than at first use. The fields cover the
 * back button, the loading, content, empty and retry states, a three-place podium, the rank list
 * and the viewer's own rank row.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds learn_duration_rank: podium, rank list, own rank row and the loading/empty/retry states.
 */
public final class LearnDurationRankBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot; typed FrameLayout because bind casts the
   * root to it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Declared as plain View, so any widget under this id passes the cast in bind.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyAction;

  @NonNull
  public final LinearLayout retryLayout;

  @NonNull
  public final LinearLayout podium;

  /**
   * First place has a container plus avatar, name and hours views; second and third repeat the
   * same four fields.
   */
  @NonNull
  public final LinearLayout podiumFirst;

  @NonNull
  public final CircleImageView podiumFirstAvatar;

  @NonNull
  public final TextView podiumFirstName;

  @NonNull
  public final TextView podiumFirstHours;

  @NonNull
  public final LinearLayout podiumSecond;

  @NonNull
  public final CircleImageView podiumSecondAvatar;

  @NonNull
  public final TextView podiumSecondName;

  @NonNull
  public final TextView podiumSecondHours;

  @NonNull
  public final LinearLayout podiumThird;

  @NonNull
  public final CircleImageView podiumThirdAvatar;

  @NonNull
  public final TextView podiumThirdName;

  @NonNull
  public final TextView podiumThirdHours;

  /**
   * Only found here; no adapter or layout manager is set by this class.
   */
  @NonNull
  public final RecyclerView rankList;

  @NonNull
  public final LinearLayout myRankLayout;

  @NonNull
  public final TextView myRankText;

  @NonNull
  public final TextView myDurationText;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LearnDurationRankBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull View loadingView, @NonNull LinearLayout contentLayout, @NonNull LinearLayout emptyLayout, @NonNull TextView emptyTitle, @NonNull TextView emptySubtitle, @NonNull TextView emptyAction, @NonNull LinearLayout retryLayout, @NonNull LinearLayout podium, @NonNull LinearLayout podiumFirst, @NonNull CircleImageView podiumFirstAvatar, @NonNull TextView podiumFirstName, @NonNull TextView podiumFirstHours, @NonNull LinearLayout podiumSecond, @NonNull CircleImageView podiumSecondAvatar, @NonNull TextView podiumSecondName, @NonNull TextView podiumSecondHours, @NonNull LinearLayout podiumThird, @NonNull CircleImageView podiumThirdAvatar, @NonNull TextView podiumThirdName, @NonNull TextView podiumThirdHours, @NonNull RecyclerView rankList, @NonNull LinearLayout myRankLayout, @NonNull TextView myRankText, @NonNull TextView myDurationText, @NonNull CircleImageView avatar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingView = loadingView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.emptyTitle = emptyTitle;
    this.emptySubtitle = emptySubtitle;
    this.emptyAction = emptyAction;
    this.retryLayout = retryLayout;
    this.podium = podium;
    this.podiumFirst = podiumFirst;
    this.podiumFirstAvatar = podiumFirstAvatar;
    this.podiumFirstName = podiumFirstName;
    this.podiumFirstHours = podiumFirstHours;
    this.podiumSecond = podiumSecond;
    this.podiumSecondAvatar = podiumSecondAvatar;
    this.podiumSecondName = podiumSecondName;
    this.podiumSecondHours = podiumSecondHours;
    this.podiumThird = podiumThird;
    this.podiumThirdAvatar = podiumThirdAvatar;
    this.podiumThirdName = podiumThirdName;
    this.podiumThirdHours = podiumThirdHours;
    this.rankList = rankList;
    this.myRankLayout = myRankLayout;
    this.myRankText = myRankText;
    this.myDurationText = myDurationText;
    this.avatar = avatar;
  }

  /**
   * Returns the FrameLayout root that inflate or bind was given, the view a screen shows.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnDurationRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnDurationRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; the attaching
    // is done once, by addView below.
    View root = inflater.inflate(R.layout.learn_duration_rank, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnDurationRankBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can name the id whose lookup failed.
    int id;
    // Labeled block: any missing view breaks out to the throw below, and reaching the return
    // inside means all 26 views were found.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the root's children and their subtrees, never the root itself;
      // the assignment casts the result, so another widget type under this id throws
      // ClassCastException.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Each lookup sets id first; for example, if loadingView is absent, id still holds
      // R.id.loadingView when the break jumps out.
      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.emptyAction;
      TextView emptyAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyAction == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      LinearLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      // The podium views are checked one by one, container before avatar, name and hours, so the
      // error names the first missing view in this order.
      id = R.id.podium;
      LinearLayout podium = ViewBindings.findChildViewById(rootView, id);
      if (podium == null) {
        break missingId;
      }

      id = R.id.podiumFirst;
      LinearLayout podiumFirst = ViewBindings.findChildViewById(rootView, id);
      if (podiumFirst == null) {
        break missingId;
      }

      id = R.id.podiumFirstAvatar;
      // A CircleImageView from the circleimageview library is required; a plain ImageView under
      // this id fails the cast.
      CircleImageView podiumFirstAvatar = ViewBindings.findChildViewById(rootView, id);
      if (podiumFirstAvatar == null) {
        break missingId;
      }

      id = R.id.podiumFirstName;
      TextView podiumFirstName = ViewBindings.findChildViewById(rootView, id);
      if (podiumFirstName == null) {
        break missingId;
      }

      id = R.id.podiumFirstHours;
      TextView podiumFirstHours = ViewBindings.findChildViewById(rootView, id);
      if (podiumFirstHours == null) {
        break missingId;
      }

      id = R.id.podiumSecond;
      LinearLayout podiumSecond = ViewBindings.findChildViewById(rootView, id);
      if (podiumSecond == null) {
        break missingId;
      }

      id = R.id.podiumSecondAvatar;
      CircleImageView podiumSecondAvatar = ViewBindings.findChildViewById(rootView, id);
      if (podiumSecondAvatar == null) {
        break missingId;
      }

      id = R.id.podiumSecondName;
      TextView podiumSecondName = ViewBindings.findChildViewById(rootView, id);
      if (podiumSecondName == null) {
        break missingId;
      }

      id = R.id.podiumSecondHours;
      TextView podiumSecondHours = ViewBindings.findChildViewById(rootView, id);
      if (podiumSecondHours == null) {
        break missingId;
      }

      id = R.id.podiumThird;
      LinearLayout podiumThird = ViewBindings.findChildViewById(rootView, id);
      if (podiumThird == null) {
        break missingId;
      }

      id = R.id.podiumThirdAvatar;
      CircleImageView podiumThirdAvatar = ViewBindings.findChildViewById(rootView, id);
      if (podiumThirdAvatar == null) {
        break missingId;
      }

      id = R.id.podiumThirdName;
      TextView podiumThirdName = ViewBindings.findChildViewById(rootView, id);
      if (podiumThirdName == null) {
        break missingId;
      }

      id = R.id.podiumThirdHours;
      TextView podiumThirdHours = ViewBindings.findChildViewById(rootView, id);
      if (podiumThirdHours == null) {
        break missingId;
      }

      // Only presence is checked; an empty RecyclerView passes.
      id = R.id.rank_list;
      RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = R.id.my_rank_layout;
      LinearLayout myRankLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRankLayout == null) {
        break missingId;
      }

      id = R.id.my_rank_text;
      TextView myRankText = ViewBindings.findChildViewById(rootView, id);
      if (myRankText == null) {
        break missingId;
      }

      id = R.id.my_duration_text;
      TextView myDurationText = ViewBindings.findChildViewById(rootView, id);
      if (myDurationText == null) {
        break missingId;
      }

      // The last check; once it passes, every local is non-null, as the @NonNull fields promise.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a FrameLayout.
      return new LearnDurationRankBinding((FrameLayout) rootView, backButton, loadingView, contentLayout, emptyLayout, emptyTitle, emptySubtitle, emptyAction, retryLayout, podium, podiumFirst, podiumFirstAvatar, podiumFirstName, podiumFirstHours, podiumSecond, podiumSecondAvatar, podiumSecondName, podiumSecondHours, podiumThird, podiumThirdAvatar, podiumThirdName, podiumThirdHours, rankList, myRankLayout, myRankText, myDurationText, avatar);
    }
    // getResourceName gives the full name in package:type/entry form, so the message points at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
