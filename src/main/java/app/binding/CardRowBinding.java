/*
 * Gives typed access to the card_row layout's root and its six required children. inflate builds
 * the view tree and passes it to bind, and bind can also be called on its own with a tree that
 * already exists. bind looks the children up by id one at a time and builds the binding only when
 * all six are found, so every instance has all fields set. If a child is not found, bind throws a
 * NullPointerException that names the first missing id.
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

public final class CardRowBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    /**
     * The field names differ from the ids they come from: titleText holds the view with id cancel,
     * and subtitleText holds the view with id confirm.
     */
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final LinearLayout leftRow;
    @NonNull public final LinearLayout rightRow;
    @NonNull public final ImageView iconOne;
    @NonNull public final ImageView iconTwo;

    public CardRowBinding(@NonNull LinearLayout root,
                          @NonNull TextView titleText,
                          @NonNull TextView subtitleText,
                          @NonNull LinearLayout leftRow,
                          @NonNull LinearLayout rightRow,
                          @NonNull ImageView iconOne,
                          @NonNull ImageView iconTwo) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftRow = leftRow;
        this.rightRow = rightRow;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflation never attaches the view. parent, when given, only lends its layout params, and
        // attaching happens below as a separate step. Passing attachToParent as true needs a
        // non-null parent, because addView is called on it.
        View view = inflater.inflate(R.layout.card_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View view) {
        // id is set just before each lookup, so after a failed lookup it still holds that view's
        // id, and the code after the nest reports it. Example: if confirm is absent, id is
        // R.id.confirm when the null comes back, and the message names confirm.
        int id = R.id.cancel;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.confirm;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = R.id.itemLayout1;
                LinearLayout leftRow = ViewBindings.findChildViewById(view, id);
                if (leftRow != null) {
                    id = R.id.itemLayout2;
                    LinearLayout rightRow = ViewBindings.findChildViewById(view, id);
                    if (rightRow != null) {
                        id = R.id.itemSelectImg1;
                        ImageView iconOne = ViewBindings.findChildViewById(view, id);
                        if (iconOne != null) {
                            id = R.id.itemSelectImg2;
                            ImageView iconTwo = ViewBindings.findChildViewById(view, id);
                            if (iconTwo != null) {
                                // The root is cast only after all the children are found. A root
                                // that is not a LinearLayout throws ClassCastException here.
                                return new CardRowBinding(
                                        (LinearLayout) view,
                                        titleText,
                                        subtitleText,
                                        leftRow,
                                        rightRow,
                                        iconOne,
                                        iconTwo);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
