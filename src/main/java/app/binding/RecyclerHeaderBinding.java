/*
 * Binds the recycler_header layout: a LinearLayout root with a CustomBaseHeader and a
 * RecyclerView. inflate creates the tree and calls bind. bind finds the header and then the list,
 * and builds the binding only when both exist; otherwise it throws and names the first id that was
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class RecyclerHeaderBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final CustomBaseHeader header;
    @NonNull public final RecyclerView list;

    public RecyclerHeaderBinding(@NonNull LinearLayout root,
                                 @NonNull CustomBaseHeader header,
                                 @NonNull RecyclerView list) {
        this.root = root;
        this.header = header;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View view = inflater.inflate(R.layout.recycler_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RecyclerHeaderBinding bind(@NonNull View view) {
        // This uses the id name about_header, which differs from the aboutHeader looked up by
        // InfoTableBinding, so a layout built for one binding does not satisfy the other.
        int id = R.id.about_header;
        CustomBaseHeader header = ViewBindings.findChildViewById(view, id);
        if (header != null) {
            id = R.id.videoRecycler;
            RecyclerView list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                // The list field holds the view with id videoRecycler. A root that is not a
                // LinearLayout throws ClassCastException here, after both children were found.
                return new RecyclerHeaderBinding((LinearLayout) view, header, list);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
