/*
 * Binds the R.layout.search layout to its LinearLayout root and ten required children. The
 * children are a CardView, three ImageViews, an EditText, a RecyclerView, three TextViews and a
 * RelativeLayout. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the ten children one after another and returns a fully populated binding or throws on
 * the first absent ID. Every field is final and set only through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

public final class SearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView autoCard;

    @NonNull
    public final ImageView autoIcon;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final ImageView inputTextClear;

    @NonNull
    public final RecyclerView rootFragment;

    @NonNull
    public final TextView speedInput;

    @NonNull
    public final ImageView speedSubt;

    @NonNull
    public final TextView versionTitle;

    @NonNull
    public final TextView versionVersion;

    @NonNull
    public final RelativeLayout volDuration;

    /**
     * The eleven arguments are stored as given, in the same order bind passes them. Changing the
     * parameter order here requires the same change in bind.
     */
    public SearchBinding(@NonNull LinearLayout rootView, @NonNull CardView autoCard,
            @NonNull ImageView autoIcon, @NonNull EditText inputText,
            @NonNull ImageView inputTextClear, @NonNull RecyclerView rootFragment,
            @NonNull TextView speedInput, @NonNull ImageView speedSubt,
            @NonNull TextView versionTitle, @NonNull TextView versionVersion,
            @NonNull RelativeLayout volDuration) {
        this.rootView = rootView;
        this.autoCard = autoCard;
        this.autoIcon = autoIcon;
        this.inputText = inputText;
        this.inputTextClear = inputTextClear;
        this.rootFragment = rootFragment;
        this.speedInput = speedInput;
        this.speedSubt = speedSubt;
        this.versionTitle = versionTitle;
        this.versionVersion = versionVersion;
        this.volDuration = volDuration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates the layout detached and with no parent. The caller later adds getRoot()
        // wherever the view is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can create suitable layout params, but attach is
        // false so addView below is the only attachment. attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Ten lookups run in sequence, and the first null result breaks here with id left at that
        // ID. Example: if the first four, from R.id.VideoCardView to R.id.image, resolve but
        // R.id.img_recycler does not, the message names img_recycler. The remaining five are never
        // checked.
        missingId: {
            id = R.id.VideoCardView;
            CardView autoCard = ViewBindings.findChildViewById(rootView, id);
            if (autoCard == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView autoIcon = ViewBindings.findChildViewById(rootView, id);
            if (autoIcon == null) {
                break missingId;
            }

            id = R.id.content_edit;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView inputTextClear = ViewBindings.findChildViewById(rootView, id);
            if (inputTextClear == null) {
                break missingId;
            }

            id = R.id.img_recycler;
            RecyclerView rootFragment = ViewBindings.findChildViewById(rootView, id);
            if (rootFragment == null) {
                break missingId;
            }

            id = R.id.post;
            TextView speedInput = ViewBindings.findChildViewById(rootView, id);
            if (speedInput == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView speedSubt = ViewBindings.findChildViewById(rootView, id);
            if (speedSubt == null) {
                break missingId;
            }

            id = R.id.topic;
            TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
            if (versionTitle == null) {
                break missingId;
            }

            id = R.id.visibility_range;
            TextView versionVersion = ViewBindings.findChildViewById(rootView, id);
            if (versionVersion == null) {
                break missingId;
            }

            // Last of the ten lookups. Reaching the line after this check means every child is
            // present.
            id = R.id.visibility_range_layout;
            RelativeLayout volDuration = ViewBindings.findChildViewById(rootView, id);
            if (volDuration == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. The arguments follow the constructor's
            // parameter order, so reordering either side must be done on both.
            return new SearchBinding((LinearLayout) rootView, autoCard, autoIcon, inputText,
                    inputTextClear, rootFragment, speedInput, speedSubt, versionTitle,
                    versionVersion, volDuration);
        }
        // id holds the failed ID, and getResourceName turns it into the readable name placed in
        // the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
