/*
 * Binds the profile_item layout, whose FrameLayout root holds twenty-three required children of
 * several view types, including a CircleImageView and two AppCompatTextView labels. inflate turns
 * R.layout.profile_item into a view tree and passes it to bind, and bind can also take a tree
 * built elsewhere. bind walks the ids in a fixed order, each lookup guarding the next, and creates
 * the binding through the constructor only at the end. Any instance it returns therefore has all
 * twenty-four fields set. If a child is absent, control skips to a single throw that names the
 * absent id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileItemBinding implements ViewBinding {

    /**
     * This is the view passed to bind, cast to FrameLayout, and getRoot returns it.
     */
    @NonNull public final FrameLayout rootFrame;
    @NonNull public final ImageView icon;
    @NonNull public final TextView title;
    @NonNull public final ImageView badge;
    /**
     * avatar is declared as CircleImageView, so the view with id change_bg_icon must be that class
     * or a subclass. A plain ImageView under that id throws ClassCastException in bind instead of
     * being reported as missing.
     */
    @NonNull public final CircleImageView avatar;
    @NonNull public final ImageView status;
    @NonNull public final FrameLayout coverFrame;
    /**
     * divider is typed as a plain View, and so is spacer. Any view class under fake_status_bar or
     * viewMask is accepted, and callers get only the View API through these two fields.
     */
    @NonNull public final View divider;
    @NonNull public final ImageView arrow;
    @NonNull public final FrameLayout contentFrame;
    @NonNull public final FrameLayout footerFrame;
    @NonNull public final ImageView thumbnail;
    @NonNull public final ImageView playButton;
    @NonNull public final LinearLayout infoRow;
    @NonNull public final LinearLayout detailRow;
    @NonNull public final TextView subtitle;
    @NonNull public final TextView caption;
    /**
     * labelOne and labelTwo need AppCompatTextView, which is stricter than the TextView used for
     * subtitle and caption. A plain TextView under learn_time or learn_time_inmode fails the cast
     * in bind.
     */
    @NonNull public final AppCompatTextView labelOne;
    @NonNull public final AppCompatTextView labelTwo;
    @NonNull public final FrameLayout overlayFrame;
    @NonNull public final ImageView iconStart;
    @NonNull public final ImageView iconEnd;
    @NonNull public final ImageView closeIcon;
    @NonNull public final View spacer;

    /**
     * Arguments are assigned by position only. Same-typed neighbours, such as thumbnail and
     * playButton, or iconStart, iconEnd and closeIcon, can be swapped without a compile error, and
     * the fields would then point at each other's views. The order here matches the lookup order
     * in bind.
     */
    public ProfileItemBinding(
            @NonNull FrameLayout rootFrame,
            @NonNull ImageView icon,
            @NonNull TextView title,
            @NonNull ImageView badge,
            @NonNull CircleImageView avatar,
            @NonNull ImageView status,
            @NonNull FrameLayout coverFrame,
            @NonNull View divider,
            @NonNull ImageView arrow,
            @NonNull FrameLayout contentFrame,
            @NonNull FrameLayout footerFrame,
            @NonNull ImageView thumbnail,
            @NonNull ImageView playButton,
            @NonNull LinearLayout infoRow,
            @NonNull LinearLayout detailRow,
            @NonNull TextView subtitle,
            @NonNull TextView caption,
            @NonNull AppCompatTextView labelOne,
            @NonNull AppCompatTextView labelTwo,
            @NonNull FrameLayout overlayFrame,
            @NonNull ImageView iconStart,
            @NonNull ImageView iconEnd,
            @NonNull ImageView closeIcon,
            @NonNull View spacer) {
        this.rootFrame = rootFrame;
        this.icon = icon;
        this.title = title;
        this.badge = badge;
        this.avatar = avatar;
        this.status = status;
        this.coverFrame = coverFrame;
        this.divider = divider;
        this.arrow = arrow;
        this.contentFrame = contentFrame;
        this.footerFrame = footerFrame;
        this.thumbnail = thumbnail;
        this.playButton = playButton;
        this.infoRow = infoRow;
        this.detailRow = detailRow;
        this.subtitle = subtitle;
        this.caption = caption;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.overlayFrame = overlayFrame;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.closeIcon = closeIcon;
        this.spacer = spacer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // getRoot returns the same object bind received, so the root and every child field refer
        // to one view tree.
        return rootFrame;
    }

    @NonNull
    public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller gets a detached tree and must add getRoot to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, which bind needs, and
        // not the parent. parent, if given, still supplies layout params. With attachToParent true
        // the parent must be non-null, because addView is called on it.
        View view = inflater.inflate(R.layout.profile_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProfileItemBinding bind(@NonNull View view) {
        // icon is the view with id back. id is updated before each lookup, so after any null it
        // names the view being searched for. Example: if back and bg_text exist but
        // btnSwitchOrientation does not, icon and title resolve, id becomes
        // R.id.btnSwitchOrientation, badge is null, and that id is reported.
        int id = R.id.back;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.bg_text;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.btnSwitchOrientation;
                ImageView badge = ViewBindings.findChildViewById(view, id);
                if (badge != null) {
                    id = R.id.change_bg_icon;
                    CircleImageView avatar = ViewBindings.findChildViewById(view, id);
                    if (avatar != null) {
                        id = R.id.change_btn;
                        // change_btn is stored as status, and change_style, looked up next, is
                        // stored as coverFrame, which must be a FrameLayout.
                        ImageView status = ViewBindings.findChildViewById(view, id);
                        if (status != null) {
                            id = R.id.change_style;
                            FrameLayout coverFrame = ViewBindings.findChildViewById(view, id);
                            if (coverFrame != null) {
                                // The view with id fake_status_bar is stored as divider, and
                                // floatingWindow, looked up next, is stored as arrow. Field names
                                // and ids do not match anywhere in this method.
                                id = R.id.fake_status_bar;
                                View divider = ViewBindings.findChildViewById(view, id);
                                if (divider != null) {
                                    id = R.id.floatingWindow;
                                    ImageView arrow = ViewBindings.findChildViewById(view, id);
                                    if (arrow != null) {
                                        // in_mode gives contentFrame, and layout_in_mode further
                                        // down gives detailRow. Likewise, in_white gives
                                        // footerFrame while in_white_layout gives infoRow. These
                                        // similar ids map to unrelated fields, so check both names
                                        // when editing either lookup.
                                        id = R.id.in_mode;
                                        FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
                                        if (contentFrame != null) {
                                            id = R.id.in_white;
                                            FrameLayout footerFrame = ViewBindings.findChildViewById(view, id);
                                            if (footerFrame != null) {
                                                id = R.id.in_white_down;
                                                ImageView thumbnail = ViewBindings.findChildViewById(view, id);
                                                if (thumbnail != null) {
                                                    id = R.id.in_white_isplay;
                                                    ImageView playButton = ViewBindings.findChildViewById(view, id);
                                                    if (playButton != null) {
                                                        id = R.id.in_white_layout;
                                                        LinearLayout infoRow = ViewBindings.findChildViewById(view, id);
                                                        if (infoRow != null) {
                                                            id = R.id.layout_in_mode;
                                                            LinearLayout detailRow = ViewBindings.findChildViewById(view, id);
                                                            if (detailRow != null) {
                                                                // learn_content and learn_content_inmode fill
                                                                // subtitle and caption, and the learn_time pair
                                                                // after them fills labelOne and labelTwo, each in
                                                                // that order.
                                                                id = R.id.learn_content;
                                                                TextView subtitle = ViewBindings.findChildViewById(view, id);
                                                                if (subtitle != null) {
                                                                    id = R.id.learn_content_inmode;
                                                                    TextView caption = ViewBindings.findChildViewById(view, id);
                                                                    if (caption != null) {
                                                                        id = R.id.learn_time;
                                                                        AppCompatTextView labelOne = ViewBindings.findChildViewById(view, id);
                                                                        if (labelOne != null) {
                                                                            id = R.id.learn_time_inmode;
                                                                            AppCompatTextView labelTwo = ViewBindings.findChildViewById(view, id);
                                                                            if (labelTwo != null) {
                                                                                // new_layout gives overlayFrame and new_style_bg
                                                                                // gives iconStart. pie and stop_time then give
                                                                                // iconEnd and closeIcon.
                                                                                id = R.id.new_layout;
                                                                                FrameLayout overlayFrame = ViewBindings.findChildViewById(view, id);
                                                                                if (overlayFrame != null) {
                                                                                    id = R.id.new_style_bg;
                                                                                    ImageView iconStart = ViewBindings.findChildViewById(view, id);
                                                                                    if (iconStart != null) {
                                                                                        id = R.id.pie;
                                                                                        ImageView iconEnd = ViewBindings.findChildViewById(view, id);
                                                                                        if (iconEnd != null) {
                                                                                            id = R.id.stop_time;
                                                                                            ImageView closeIcon = ViewBindings.findChildViewById(view, id);
                                                                                            if (closeIcon != null) {
                                                                                                // viewMask is the last lookup. A tree missing only
                                                                                                // this view still fails, because the constructor is
                                                                                                // reached only from inside this check.
                                                                                                id = R.id.viewMask;
                                                                                                View spacer = ViewBindings.findChildViewById(view, id);
                                                                                                if (spacer != null) {
                                                                                                    // All twenty-three children are non-null here. The
                                                                                                    // root is cast last, so a root that is not a
                                                                                                    // FrameLayout is detected only after every child was
                                                                                                    // found, as a ClassCastException.
                                                                                                    return new ProfileItemBinding(
                                                                                                            (FrameLayout) view,
                                                                                                            icon,
                                                                                                            title,
                                                                                                            badge,
                                                                                                            avatar,
                                                                                                            status,
                                                                                                            coverFrame,
                                                                                                            divider,
                                                                                                            arrow,
                                                                                                            contentFrame,
                                                                                                            footerFrame,
                                                                                                            thumbnail,
                                                                                                            playButton,
                                                                                                            infoRow,
                                                                                                            detailRow,
                                                                                                            subtitle,
                                                                                                            caption,
                                                                                                            labelOne,
                                                                                                            labelTwo,
                                                                                                            overlayFrame,
                                                                                                            iconStart,
                                                                                                            iconEnd,
                                                                                                            closeIcon,
                                                                                                            spacer);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a null lookup, with id still set to that lookup.
        // getResourceName returns the qualified name, so a missing pie gives "Missing required
        // view with ID: " followed by a name of the form package:id/pie. Callers that want to
        // handle this failure must catch NullPointerException.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
