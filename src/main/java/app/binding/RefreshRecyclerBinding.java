/*
 * Binds the R.layout.refresh_recycler layout to an ImageView, a TextView, a RecyclerView and a
 * SmartRefreshLayout under a LinearLayout root. The two inflate overloads both end in bind, and
 * bind may also be called directly on an inflated view. bind checks the four required children in
 * a fixed order and constructs the binding only when all of them exist.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;

public final class RefreshRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView dialogServerListCurrent;

    @NonNull
    public final TextView dialogServerListTitle;

    @NonNull
    public final RecyclerView sortRecycler;

    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    /**
     * Assigns the four children and the root once. Because the constructor does no checks,
     * instances built outside bind carry no guarantee that their views are present.
     */
    public RefreshRecyclerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView dialogServerListCurrent, @NonNull TextView dialogServerListTitle,
            @NonNull RecyclerView sortRecycler,
            @NonNull SmartRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.dialogServerListCurrent = dialogServerListCurrent;
        this.dialogServerListTitle = dialogServerListTitle;
        this.sortRecycler = sortRecycler;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment. The returned root is therefore detached
        // and has no layout params derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself here. If attachToParent is true, addView
        // below attaches it, and that step requires a non-null parent.
        View root = inflater.inflate(R.layout.refresh_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshRecyclerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // A break from this label skips the constructor and goes to the error path. Example: if
        // R.id.back and R.id.header_title resolve but R.id.liveRecycler does not, id is
        // R.id.liveRecycler, and R.id.refreshLayout is never searched.
        missingId: {
            id = R.id.back;
            ImageView dialogServerListCurrent = ViewBindings.findChildViewById(rootView, id);
            if (dialogServerListCurrent == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView dialogServerListTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogServerListTitle == null) {
                break missingId;
            }

            id = R.id.liveRecycler;
            RecyclerView sortRecycler = ViewBindings.findChildViewById(rootView, id);
            if (sortRecycler == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout. All four children were found before this cast runs.
            return new RefreshRecyclerBinding((LinearLayout) rootView, dialogServerListCurrent,
                    dialogServerListTitle, sortRecycler, swipeRefreshLayout);
        }
        // The resource name of the failing ID is added to the message, so the exception shows
        // which view is missing in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
