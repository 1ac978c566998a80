/*
 * Binds the R.layout.switch_row layout to its ConstraintLayout root and ten required children. The
 * children are two Switches, a RelativeLayout, an ImageView, four TextViews and two LinearLayouts.
 * The single-argument inflate uses the three-argument one, which in turn passes the inflated root
 * to bind. bind looks up the children in a fixed order and throws on the first one it cannot find.
 * It only returns a binding whose ten child fields all refer to found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

public final class SwitchRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Switch dividerSwitch;

    @NonNull
    public final RelativeLayout leftCoreTypeLayout;

    @NonNull
    public final ImageView leftSwitchIcon;

    @NonNull
    public final TextView leftSwitchText;

    @NonNull
    public final TextView leftSwitchTextView;

    @NonNull
    public final TextView leftTypeSwitch;

    @NonNull
    public final LinearLayout leftVpnSettingLayout;

    @NonNull
    public final LinearLayout middleSpace;

    @NonNull
    public final Switch modeSwitchView;

    @NonNull
    public final TextView rightSwitchTextView;

    /**
     * Assigns the root and the ten children once. Validation is left entirely to bind, so direct
     * construction must supply non-null views itself.
     */
    public SwitchRowBinding(@NonNull ConstraintLayout rootView, @NonNull Switch dividerSwitch,
            @NonNull RelativeLayout leftCoreTypeLayout, @NonNull ImageView leftSwitchIcon,
            @NonNull TextView leftSwitchText, @NonNull TextView leftSwitchTextView,
            @NonNull TextView leftTypeSwitch, @NonNull LinearLayout leftVpnSettingLayout,
            @NonNull LinearLayout middleSpace, @NonNull Switch modeSwitchView,
            @NonNull TextView rightSwitchTextView) {
        this.rootView = rootView;
        this.dividerSwitch = dividerSwitch;
        this.leftCoreTypeLayout = leftCoreTypeLayout;
        this.leftSwitchIcon = leftSwitchIcon;
        this.leftSwitchText = leftSwitchText;
        this.leftSwitchTextView = leftSwitchTextView;
        this.leftTypeSwitch = leftTypeSwitch;
        this.leftVpnSettingLayout = leftVpnSettingLayout;
        this.middleSpace = middleSpace;
        this.modeSwitchView = modeSwitchView;
        this.rightSwitchTextView = rightSwitchTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachment off, so the root comes back detached and
        // without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false whatever the flag says, then attaches by hand. This
        // keeps attachment to a single addView call, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.switch_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Each lookup first sets id and then searches, so a break carries the failing ID to the
        // code after the block. Example: if R.id.AllowScreenshot through R.id.header_title resolve
        // but R.id.linearLayout2 does not, the exception names linearLayout2. R.id.linearLayout3
        // and the later IDs are not searched.
        missingId: {
            id = R.id.AllowScreenshot;
            Switch dividerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dividerSwitch == null) {
                break missingId;
            }

            id = R.id.adDebug;
            RelativeLayout leftCoreTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftCoreTypeLayout == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView leftSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftSwitchIcon == null) {
                break missingId;
            }

            id = R.id.cameraResolutionEdit;
            TextView leftSwitchText = ViewBindings.findChildViewById(rootView, id);
            if (leftSwitchText == null) {
                break missingId;
            }

            id = R.id.cameraResolutionText;
            TextView leftSwitchTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftSwitchTextView == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView leftTypeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (leftTypeSwitch == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout leftVpnSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftVpnSettingLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout middleSpace = ViewBindings.findChildViewById(rootView, id);
            if (middleSpace == null) {
                break missingId;
            }

            // The second Switch lookup. Like the first, its result is stored without checking
            // whether the switch is on or off.
            id = R.id.switchShowCameraRotation;
            Switch modeSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (modeSwitchView == null) {
                break missingId;
            }

            id = R.id.tempLog;
            TextView rightSwitchTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightSwitchTextView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast. The arguments follow the
            // constructor's parameter order exactly.
            return new SwitchRowBinding((ConstraintLayout) rootView, dividerSwitch,
                    leftCoreTypeLayout, leftSwitchIcon, leftSwitchText, leftSwitchTextView,
                    leftTypeSwitch, leftVpnSettingLayout, middleSpace, modeSwitchView,
                    rightSwitchTextView);
        }
        // Only reached after a break, so id names a view that was searched for and not found. The
        // name is then placed in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
