/*
 * Inflates recycler_item or wraps an inflated copy. It exposes an icon, two text views, a
 * private-mark image, a SwipeRecyclerView and a nested IconTextBinding built from the swipe_right
 * child. Both inflate overloads end in bind. bind resolves the children in a fixed order and hands
 * the swipe_right view to IconTextBinding.bind. It either returns a complete holder or throws an
 * exception naming the first missing id.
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class RecyclerItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView markText;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final ImageView privateMark;

    /**
     * Holds a child binding rather than a view, built from the view found under R.id.swipe_right.
     */
    @NonNull
    public final IconTextBinding swipeRight;

    @NonNull
    public final SwipeRecyclerView list;

    public RecyclerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                               @NonNull TextView markText, @NonNull TextView nickname,
                               @NonNull ImageView privateMark, @NonNull IconTextBinding swipeRight,
                               @NonNull SwipeRecyclerView list) {
        this.rootView = rootView;
        this.icon = icon;
        this.markText = markText;
        this.nickname = nickname;
        this.privateMark = privateMark;
        this.swipeRight = swipeRight;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root from parent's layout
        // params while still returning the root. The addView below then attaches it when asked,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.recycler_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id tracks the current lookup. For example, a missing nickname leaves id = R.id.nickname
        // for the error message.
        missingId:
        {
            id = R.id.item_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.markText;
            TextView markText = ViewBindings.findChildViewById(rootView, id);
            if (markText == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.privateMark;
            ImageView privateMark = ViewBindings.findChildViewById(rootView, id);
            if (privateMark == null) {
                break missingId;
            }

            id = R.id.swipe_right;
            // Fetched as a plain View because it is only handed on to IconTextBinding.bind, not
            // stored itself.
            View swipeRight = ViewBindings.findChildViewById(rootView, id);
            if (swipeRight == null) {
                break missingId;
            }

            // This nested bind runs before the swipe_list lookup. Anything it throws propagates
            // out of this method and never reaches the missing-id message below.
            IconTextBinding binding_swipeRight = IconTextBinding.bind(swipeRight);

            id = R.id.swipe_list;
            SwipeRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type fails with
            // ClassCastException.
            return new RecyclerItemBinding((LinearLayout) rootView, icon, markText, nickname,
                    privateMark, binding_swipeRight, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
