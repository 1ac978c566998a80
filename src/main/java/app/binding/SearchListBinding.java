/*
 * Binds the search_list layout: a LinearLayout root with three icons, an EditText, a RecyclerView
 * and a nested SingleTextBinding for one child section. inflate creates the tree and hands it to
 * bind. bind looks each child up in a fixed order and binds the nested section as soon as its view
 * is found. It returns a new instance only when every step succeeds, and reports the first missing
 * id in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

public final class SearchListBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final ImageView leadingIcon;
    @NonNull public final EditText searchField;
    @NonNull public final ImageView clearIcon;
    @NonNull public final ImageView filterIcon;
    /**
     * This field holds a binding, not a view. bind passes the view with id layout_empty to
     * SingleTextBinding.bind and stores the result, so that section's children are reached through
     * this object.
     */
    @NonNull public final SingleTextBinding toolbarSection;
    @NonNull public final RecyclerView resultList;

    public SearchListBinding(@NonNull LinearLayout root,
                             @NonNull ImageView leadingIcon,
                             @NonNull EditText searchField,
                             @NonNull ImageView clearIcon,
                             @NonNull ImageView filterIcon,
                             @NonNull SingleTextBinding toolbarSection,
                             @NonNull RecyclerView resultList) {
        this.root = root;
        this.leadingIcon = leadingIcon;
        this.searchField = searchField;
        this.clearIcon = clearIcon;
        this.filterIcon = filterIcon;
        this.toolbarSection = toolbarSection;
        this.resultList = resultList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View view = inflater.inflate(R.layout.search_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View view) {
        // leadingIcon is the view with id back. filterIcon, further down, is the view with id
        // iv_search_icon.
        int id = R.id.back;
        ImageView leadingIcon = ViewBindings.findChildViewById(view, id);
        if (leadingIcon != null) {
            id = R.id.et_search;
            EditText searchField = ViewBindings.findChildViewById(view, id);
            if (searchField != null) {
                id = R.id.iv_clear;
                ImageView clearIcon = ViewBindings.findChildViewById(view, id);
                if (clearIcon != null) {
                    id = R.id.iv_search_icon;
                    ImageView filterIcon = ViewBindings.findChildViewById(view, id);
                    if (filterIcon != null) {
                        id = R.id.layout_empty;
                        // The view is fetched as a plain View because only its presence is checked
                        // here. Its children are handled by the nested bind call that follows.
                        View toolbarView = ViewBindings.findChildViewById(view, id);
                        if (toolbarView != null) {
                            // This call runs before resultList is looked up. Any exception it
                            // throws surfaces first and does not go through the message at the end
                            // of this method, even if live_recycler is also absent.
                            SingleTextBinding toolbarSection = SingleTextBinding.bind(toolbarView);
                            id = R.id.live_recycler;
                            RecyclerView resultList = ViewBindings.findChildViewById(view, id);
                            if (resultList != null) {
                                // The root is cast to LinearLayout; any other root class throws
                                // ClassCastException.
                                return new SearchListBinding(
                                        (LinearLayout) view,
                                        leadingIcon,
                                        searchField,
                                        clearIcon,
                                        filterIcon,
                                        toolbarSection,
                                        resultList);
                            }
                        }
                    }
                }
            }
        }
        // id is the last id tried, for example live_recycler when only the list is missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
