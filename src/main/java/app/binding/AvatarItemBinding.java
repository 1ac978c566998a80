/*
 * Binds the children of the avatar_item layout to typed final fields so callers reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up six required children by id in a fixed order and builds the binding only when all are
 * found. The first absent id ends the lookups and is reported in a NullPointerException. getRoot
 * returns the same LinearLayout that bind received, so the layout root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView timeText;

  public AvatarItemBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView avatarImage,
      @NonNull ImageView badgeImage, @NonNull TextView nameText,
      @NonNull LinearLayout infoContainer, @NonNull LinearLayout actionContainer,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.nameText = nameText;
    this.infoContainer = infoContainer;
    this.actionContainer = actionContainer;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is inflated without a parent's layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attachToParent is honored by the explicit addView
    // below, so passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    // A missing required view ends the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.avatar;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rowClear;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.rowSetting;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Each field keeps the view found under the id set before its lookup, for example badgeImage
      // is the view with id back. The cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new AvatarItemBinding((LinearLayout) rootView, avatarImage, badgeImage, nameText,
          infoContainer, actionContainer, timeText);
    }
    // Reached only through a break, so id is the failed one. If back is missing, avatar is found
    // first, the break follows the back check, and the message ends with the full resource name of
    // back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
