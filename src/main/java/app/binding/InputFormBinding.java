/*
 * Binds the R.layout.input_form layout to a Button, a TextInputEditText and the TextInputLayout
 * around it, all under a FrameLayout root. Only the three-argument inflate is offered, so every
 * inflation states a parent and an attach flag. That method passes the inflated root to bind,
 * which resolves the three children and throws if any of them is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.westudy.R;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Button activateTest;

    @NonNull
    public final TextInputEditText testText;

    @NonNull
    public final TextInputLayout testTextLayout;

    /**
     * Stores the references unchecked. Only bind guarantees that they are non-null and come from
     * the same inflated tree.
     */
    public InputFormBinding(@NonNull FrameLayout rootView, @NonNull Button activateTest,
            @NonNull TextInputEditText testText, @NonNull TextInputLayout testTextLayout) {
        this.rootView = rootView;
        this.activateTest = activateTest;
        this.testText = testText;
        this.testTextLayout = testTextLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent can be null only when attachToParent is false. Otherwise the addView call
        // below has no target.
        View root = inflater.inflate(R.layout.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Lookups run in the order button, edit text, layout. The first null result breaks here
        // with id set to that view's ID. Example: if only R.id.verify_edit_Layout is absent, the
        // first two lookups pass and the message names verify_edit_Layout.
        missingId: {
            id = R.id.btn_missing_code;
            Button activateTest = ViewBindings.findChildViewById(rootView, id);
            if (activateTest == null) {
                break missingId;
            }

            id = R.id.verify_edit;
            TextInputEditText testText = ViewBindings.findChildViewById(rootView, id);
            if (testText == null) {
                break missingId;
            }

            id = R.id.verify_edit_Layout;
            TextInputLayout testTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (testTextLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed. A different root type
            // throws ClassCastException even when all children are present.
            return new InputFormBinding((FrameLayout) rootView, activateTest, testText,
                    testTextLayout);
        }
        // Converts the failing numeric ID into its resource name, so the exception message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
