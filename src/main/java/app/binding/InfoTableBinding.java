/*
 * Binds the info_table layout: a LinearLayout root with fifteen required children, a
 * CustomBaseHeader plus fourteen text views and row layouts, each kept in a public final field.
 * inflate creates the tree from R.layout.info_table and hands it to bind. bind finds the header
 * first and then each child in turn, and calls the constructor only when every lookup has
 * succeeded. A failed lookup drops out of the nest to the shared throw at the end, whose message
 * names the id that was being searched for.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class InfoTableBinding implements ViewBinding {

    @NonNull public final LinearLayout root;
    /**
     * This field comes from id aboutHeader. bind declares its local as CustomBaseHeader, so a view
     * of another class under that id fails with ClassCastException instead of being reported as
     * missing.
     */
    @NonNull public final CustomBaseHeader header;
    @NonNull public final TextView titleText;
    @NonNull public final LinearLayout row1;
    @NonNull public final TextView text1;
    @NonNull public final TextView text2;
    @NonNull public final TextView text3;
    @NonNull public final LinearLayout row2;
    /**
     * row3 comes from id appealNoticeLayout, not from one of the numbered appeal ids that its
     * neighbours use.
     */
    @NonNull public final LinearLayout row3;
    @NonNull public final TextView text4;
    @NonNull public final LinearLayout row4;
    @NonNull public final TextView text5;
    @NonNull public final TextView text6;
    @NonNull public final LinearLayout row5;
    @NonNull public final TextView text7;
    /**
     * text8 is the only field whose id is outside the appealNotice and aboutHeader groups. Its id
     * is realNameAuthButton, and it is looked up last.
     */
    @NonNull public final TextView text8;

    /**
     * Arguments are assigned by position only. Same-typed neighbours such as text1, text2 and
     * text3, or row2 and row3, accept a swapped argument without a compile error, and the fields
     * would then point at the wrong views.
     */
    public InfoTableBinding(@NonNull LinearLayout root,
                            @NonNull CustomBaseHeader header,
                            @NonNull TextView titleText,
                            @NonNull LinearLayout row1,
                            @NonNull TextView text1,
                            @NonNull TextView text2,
                            @NonNull TextView text3,
                            @NonNull LinearLayout row2,
                            @NonNull LinearLayout row3,
                            @NonNull TextView text4,
                            @NonNull LinearLayout row4,
                            @NonNull TextView text5,
                            @NonNull TextView text6,
                            @NonNull LinearLayout row5,
                            @NonNull TextView text7,
                            @NonNull TextView text8) {
        this.root = root;
        this.header = header;
        this.titleText = titleText;
        this.row1 = row1;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.row2 = row2;
        this.row3 = row3;
        this.text4 = text4;
        this.row4 = row4;
        this.text5 = text5;
        this.text6 = text6;
        this.row5 = row5;
        this.text7 = text7;
        this.text8 = text8;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InfoTableBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the shortcut for a detached tree: no parent and no attaching, so the caller must
        // add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoTableBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot is fixed to false, so inflate returns the layout's own root and not the
        // parent, and bind needs that root. Attaching is then done by hand. A true attachToParent
        // with a null parent fails at addView.
        View view = inflater.inflate(R.layout.info_table, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InfoTableBinding bind(@NonNull View view) {
        // The header is checked before any text view, so a tree missing both aboutHeader and a
        // later id reports aboutHeader. Each later step repeats the same pattern: set id, look it
        // up, and go one level deeper only on a non-null result.
        int id = R.id.aboutHeader;
        CustomBaseHeader header = ViewBindings.findChildViewById(view, id);
        if (header != null) {
            // The next thirteen ids are consecutive and follow field order in this method:
            // appealNoticeFirstBullet is titleText, appealNoticeFirstLayout is row1, and so on to
            // text7.
            id = R.id.appealNoticeFirstBullet;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.appealNoticeFirstLayout;
                LinearLayout row1 = ViewBindings.findChildViewById(view, id);
                if (row1 != null) {
                    id = R.id.appealNoticeFirstText;
                    TextView text1 = ViewBindings.findChildViewById(view, id);
                    if (text1 != null) {
                        // After the First group, the order jumps to the Fourth group (action,
                        // description, layout) and only then goes back to the Second and Third
                        // groups. The constructor arguments follow the same order.
                        id = R.id.appealNoticeFourthAction;
                        TextView text2 = ViewBindings.findChildViewById(view, id);
                        if (text2 != null) {
                            id = R.id.appealNoticeFourthDescription;
                            TextView text3 = ViewBindings.findChildViewById(view, id);
                            if (text3 != null) {
                                id = R.id.appealNoticeFourthLayout;
                                LinearLayout row2 = ViewBindings.findChildViewById(view, id);
                                if (row2 != null) {
                                    id = R.id.appealNoticeLayout;
                                    LinearLayout row3 = ViewBindings.findChildViewById(view, id);
                                    if (row3 != null) {
                                        id = R.id.appealNoticeSecondBullet;
                                        TextView text4 = ViewBindings.findChildViewById(view, id);
                                        if (text4 != null) {
                                            id = R.id.appealNoticeSecondLayout;
                                            LinearLayout row4 = ViewBindings.findChildViewById(view, id);
                                            if (row4 != null) {
                                                id = R.id.appealNoticeSecondText;
                                                TextView text5 = ViewBindings.findChildViewById(view, id);
                                                if (text5 != null) {
                                                    id = R.id.appealNoticeThirdBullet;
                                                    TextView text6 = ViewBindings.findChildViewById(view, id);
                                                    if (text6 != null) {
                                                        id = R.id.appealNoticeThirdLayout;
                                                        LinearLayout row5 = ViewBindings.findChildViewById(view, id);
                                                        if (row5 != null) {
                                                            id = R.id.appealNoticeThirdText;
                                                            TextView text7 = ViewBindings.findChildViewById(view, id);
                                                            if (text7 != null) {
                                                                id = R.id.realNameAuthButton;
                                                                TextView text8 = ViewBindings.findChildViewById(view, id);
                                                                if (text8 != null) {
                                                                    // This is reached only when all fifteen children are
                                                                    // non-null. The root cast needs the view to be a
                                                                    // LinearLayout; any other class throws
                                                                    // ClassCastException here.
                                                                    return new InfoTableBinding(
                                                                            (LinearLayout) view,
                                                                            header,
                                                                            titleText,
                                                                            row1,
                                                                            text1,
                                                                            text2,
                                                                            text3,
                                                                            row2,
                                                                            row3,
                                                                            text4,
                                                                            row4,
                                                                            text5,
                                                                            text6,
                                                                            row5,
                                                                            text7,
                                                                            text8);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and id holds the last id tried. For
        // example, if appealNoticeSecondText is absent, the message reads "Missing required view
        // with ID: " followed by its full resource name, of the form
        // package:id/appealNoticeSecondText.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
