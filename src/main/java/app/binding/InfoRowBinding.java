/*
 * Binds the R.layout.info_row layout to one ImageView and five TextViews beneath a LinearLayout
 * root. Callers create it through one of the inflate methods, which inflate the layout and then
 * delegate to bind, or by calling bind on a view they already hold. bind fills every field only
 * after each of the six required IDs has been found, and otherwise throws. It never returns a
 * partly filled binding.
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

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final TextView dialogServerListTitle;

    @NonNull
    public final TextView dialogAddressTitle;

    @NonNull
    public final TextView dialogHint;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView txtPercent;

    /**
     * Assigns each reference once; the fields are final and never change afterwards. None of the
     * arguments are checked here, so the guarantee that they are non-null comes only from bind.
     */
    public InfoRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorIcon,
            @NonNull TextView dialogServerListTitle, @NonNull TextView dialogAddressTitle,
            @NonNull TextView dialogHint, @NonNull TextView errorMessage,
            @NonNull TextView txtPercent) {
        this.rootView = rootView;
        this.errorIcon = errorIcon;
        this.dialogServerListTitle = dialogServerListTitle;
        this.dialogAddressTitle = dialogAddressTitle;
        this.dialogHint = dialogHint;
        this.errorMessage = errorMessage;
        this.txtPercent = txtPercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that inflates with no parent and leaves the view detached. The
        // caller is responsible for adding getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true. The parent is still
        // passed so the inflater can create matching layout params, and attachment happens once
        // through addView. Calling this with attachToParent true and a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // The order of the lookups decides which ID is reported when several are absent. Example:
        // if R.id.back and R.id.header_title resolve but neither R.id.okButton nor R.id.privacy
        // does, the break happens at R.id.okButton and only that name appears in the exception.
        missingId: {
            id = R.id.back;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView dialogServerListTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogServerListTitle == null) {
                break missingId;
            }

            id = R.id.okButton;
            TextView dialogAddressTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogAddressTitle == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView dialogHint = ViewBindings.findChildViewById(rootView, id);
            if (dialogHint == null) {
                break missingId;
            }

            id = R.id.right_text;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
            if (txtPercent == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null. The cast requires the root to
            // be a LinearLayout, otherwise a ClassCastException is thrown instead of the
            // missing-view error.
            return new InfoRowBinding((LinearLayout) rootView, errorIcon, dialogServerListTitle,
                    dialogAddressTitle, dialogHint, errorMessage, txtPercent);
        }
        // At this point id holds the first ID whose lookup returned null, because each step
        // assigns id before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
