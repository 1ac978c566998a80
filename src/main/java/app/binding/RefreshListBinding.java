/*
 * Binds the R.layout.refresh_list layout to its ConstraintLayout root and seven required children.
 * The children are two LinearLayouts, three TextViews, a RecyclerView and a SmartRefreshLayout.
 * Inflation is available only through the three-argument inflate, which hands the new root to
 * bind. bind searches for each child by ID and either builds the binding with all seven references
 * or throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView subscriptionMessage;

    @NonNull
    public final TextView subscriptionMessageExtra;

    @NonNull
    public final TextView subscriptionRemarks;

    @NonNull
    public final LinearLayout subscriptionRemarksLayout;

    @NonNull
    public final RecyclerView subscriptionsView;

    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    /**
     * Takes every view already resolved and assigns it to its final field. The constructor itself
     * performs no lookup or validation.
     */
    public RefreshListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout headerLayout, @NonNull TextView subscriptionMessage,
            @NonNull TextView subscriptionMessageExtra, @NonNull TextView subscriptionRemarks,
            @NonNull LinearLayout subscriptionRemarksLayout,
            @NonNull RecyclerView subscriptionsView,
            @NonNull SmartRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.subscriptionMessage = subscriptionMessage;
        this.subscriptionMessageExtra = subscriptionMessageExtra;
        this.subscriptionRemarks = subscriptionRemarks;
        this.subscriptionRemarksLayout = subscriptionRemarksLayout;
        this.subscriptionsView = subscriptionsView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater size the root with that parent's layout params,
        // while attach stays false here. Attaching is done just once, by addView, when
        // attachToParent is true; in that case parent must be non-null.
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Each lookup writes its ID to id before searching, so a break leaves id pointing at the
        // view that failed. Example: if R.id.bottom_discover, R.id.empty_action and
        // R.id.empty_desc all resolve but R.id.empty_title does not, the exception names
        // empty_title. Later IDs are never checked.
        missingId: {
            id = R.id.bottom_discover;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.empty_action;
            TextView subscriptionMessage = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionMessage == null) {
                break missingId;
            }

            id = R.id.empty_desc;
            TextView subscriptionMessageExtra = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionMessageExtra == null) {
                break missingId;
            }

            id = R.id.empty_title;
            TextView subscriptionRemarks = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionRemarks == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout subscriptionRemarksLayout = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionRemarksLayout == null) {
                break missingId;
            }

            id = R.id.live_recycler;
            RecyclerView subscriptionsView = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionsView == null) {
                break missingId;
            }

            // This last lookup is the only one standing between a successful bind and the return
            // below. A layout missing only R.id.refreshLayout still fails here.
            id = R.id.refreshLayout;
            SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. A root of another type causes a
            // ClassCastException rather than the missing-view exception.
            return new RefreshListBinding((ConstraintLayout) rootView, headerLayout,
                    subscriptionMessage, subscriptionMessageExtra, subscriptionRemarks,
                    subscriptionRemarksLayout, subscriptionsView, swipeRefreshLayout);
        }
        // Only reachable through a break, so id is always an ID that was searched for and not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
