/*
 * Gives typed access to the views of the R.layout.header layout: a LinearLayout root and seven
 * required children, made up of one CustomBaseHeader, three ImageViews and three LinearLayouts.
 * Both inflate methods finish by calling bind, and callers can also pass an already inflated root
 * straight to bind. bind looks up each child by resource ID and builds a HeaderBinding only when
 * every lookup succeeds. As a result, every field of an instance it returns refers to a real view,
 * and each field is set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class HeaderBinding implements ViewBinding {
    /**
     * This is the same view object that was passed to bind, cast to LinearLayout. getRoot returns
     * it, so callers hand this view to a container or to setContentView.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomBaseHeader base;

    @NonNull
    public final ImageView dialogAddress;

    @NonNull
    public final ImageView dialogAddressAdd;

    @NonNull
    public final ImageView dialogAddressScan;

    @NonNull
    public final LinearLayout dialogCancel;

    @NonNull
    public final LinearLayout dialogCustom;

    @NonNull
    public final LinearLayout dialogOk;

    /**
     * The constructor stores the references without checking them. The checks happen in bind, so
     * code that calls this constructor directly must supply non-null views that belong to one
     * hierarchy.
     */
    public HeaderBinding(@NonNull LinearLayout rootView, @NonNull CustomBaseHeader base,
            @NonNull ImageView dialogAddress, @NonNull ImageView dialogAddressAdd,
            @NonNull ImageView dialogAddressScan, @NonNull LinearLayout dialogCancel,
            @NonNull LinearLayout dialogCustom, @NonNull LinearLayout dialogOk) {
        this.rootView = rootView;
        this.base = base;
        this.dialogAddress = dialogAddress;
        this.dialogAddressAdd = dialogAddressAdd;
        this.dialogAddressScan = dialogAddressScan;
        this.dialogCancel = dialogCancel;
        this.dialogCustom = dialogCustom;
        this.dialogOk = dialogOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment. The inflater then has no container from which to
        // derive layout params, and addView is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false. This lets the inflater build
        // layout params that suit that parent while the explicit addView below does the attaching.
        // If attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path below, and id still
        // holds the ID that failed. When every lookup succeeds, the block returns, so the error
        // path is never reached. Example: if R.id.header resolves but R.id.iconDarkSelected does
        // not, id equals R.id.iconDarkSelected at the break and the message names that resource.
        missingId: {
            id = R.id.header;
            CustomBaseHeader base = ViewBindings.findChildViewById(rootView, id);
            if (base == null) {
                break missingId;
            }

            id = R.id.iconDarkSelected;
            ImageView dialogAddress = ViewBindings.findChildViewById(rootView, id);
            if (dialogAddress == null) {
                break missingId;
            }

            id = R.id.iconLightSelected;
            ImageView dialogAddressAdd = ViewBindings.findChildViewById(rootView, id);
            if (dialogAddressAdd == null) {
                break missingId;
            }

            id = R.id.iconSystemSelected;
            ImageView dialogAddressScan = ViewBindings.findChildViewById(rootView, id);
            if (dialogAddressScan == null) {
                break missingId;
            }

            id = R.id.layoutDarkMode;
            LinearLayout dialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogCancel == null) {
                break missingId;
            }

            id = R.id.layoutLightMode;
            LinearLayout dialogCustom = ViewBindings.findChildViewById(rootView, id);
            if (dialogCustom == null) {
                break missingId;
            }

            id = R.id.layoutSystemMode;
            LinearLayout dialogOk = ViewBindings.findChildViewById(rootView, id);
            if (dialogOk == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout. This check
            // runs only after all seven children have been found.
            return new HeaderBinding((LinearLayout) rootView, base, dialogAddress, dialogAddressAdd,
                    dialogAddressScan, dialogCancel, dialogCustom, dialogOk);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // exception message can be read without looking up resource numbers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
