/*
 * Identity-selection card in which four selector views map to identity codes 1 to 4. Clicks route
 * through selectIdentity, which keeps at most one selector selected and records the choice in
 * selectedIdentity. submitIdentity turns that code into an identity string and sends it as JSON to
 * updatePersonalInfo for the stored user id. It reports true on server success, and false with a
 * dialog on a missing choice or an error. showEditProfileDialog reports true only when the user
 * confirms. onCreateView must precede initViews, and both must precede either action, since they
 * use binding and activity.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.api2.WsHttpApi;
import app.binding.IdentityCardBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserRegistrationFragment extends CheckableFragment {
    
    private FragmentActivity activity;
    
    @Nullable
    private IdentityCardBinding binding;
    
    /**
     * 0 until the first tap. 0 and any value outside 1 to 4 map to an empty identity string, which
     * submitIdentity treats as no choice.
     */
    private int selectedIdentity;
    /**
     * Loaded in initViews from shared preferences; 0 when no value is stored.
     */
    private long userId;
    @NonNull
    private final String tag = "UserRegistration3";
    
    private static void onOfficeClick( UserRegistrationFragment this$0,  View it) {
        this$0.selectIdentity(3);
    }
    
    private static void onLiberalsClick( UserRegistrationFragment this$0,  View it) {
        this$0.selectIdentity(4);
    }
    
    private static void onCollegeClick( UserRegistrationFragment this$0,  View it) {
        this$0.selectIdentity(2);
    }
    
    private static void onPrimaryClick( UserRegistrationFragment this$0,  View it) {
        this$0.selectIdentity(1);
    }
    
    /**
     * Example: moving from 1 to 3 unselects thirdSelector, then selects fourthSelector. Choosing
     * the current identity again skips the unselect and just calls select again.
     */
    public final void selectIdentity(int newIdentity) {
        int previous = this.selectedIdentity;
        if (previous != newIdentity) {
            // The code-to-view pairing is not in view order: 1 is thirdSelector, 2 firstSelector,
            // 3 fourthSelector and 4 secondSelector. Both switches and the click listeners in
            // initViews must keep this same pairing.
            switch (previous) {
                case 1: getBinding().thirdSelector.unselect(); break;
                case 2: getBinding().firstSelector.unselect(); break;
                case 3: getBinding().fourthSelector.unselect(); break;
                case 4: getBinding().secondSelector.unselect(); break;
            }
        }
        switch (newIdentity) {
            case 1: getBinding().thirdSelector.select(); break;
            case 2: getBinding().firstSelector.select(); break;
            case 3: getBinding().fourthSelector.select(); break;
            case 4: getBinding().secondSelector.select(); break;
        }
        this.selectedIdentity = newIdentity;
    }
    
    @Override
    public void releaseResources() {
    }
    
    @Override
    public void loadData() {
    }
    
    @Override
    public void initViews( View root) {
        FragmentActivity it = requireActivity();
        Intrinsics.checkNotNullExpressionValue(it, "requireActivity()");
        this.activity = it;
        
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs, "NewInstance().sharedPreferences");
        this.userId = prefs.getLong("pOCXx_uid", 0L);
        
        // Each selector starts unselected.
        this.getBinding().thirdSelector.unselect();
        this.getBinding().firstSelector.unselect();
        this.getBinding().fourthSelector.unselect();
        this.getBinding().secondSelector.unselect();
        
        UserRegistrationFragment self = this;
        this.getBinding().thirdSelector.setOnClickListener( v -> UserRegistrationFragment.onPrimaryClick(self, v));
        this.getBinding().firstSelector.setOnClickListener( v -> UserRegistrationFragment.onCollegeClick(self, v));
        this.getBinding().fourthSelector.setOnClickListener( v -> UserRegistrationFragment.onOfficeClick(self, v));
        this.getBinding().secondSelector.setOnClickListener( v -> UserRegistrationFragment.onLiberalsClick(self, v));
        
    }
    
    public void submitIdentity( @NonNull Function1<? super Boolean,  Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        
        // Example: with no tap yet, selectedIdentity is 0 and d is empty, so the prompt dialog
        // shows and onSuccess receives false without any request being sent.
        String d = identityForStep(selectedIdentity);
        if (Intrinsics.areEqual(d, "")) {
            new MaterialAlertDialogBuilder(this.activity, R.style.InviteCodeAlertDialogTheme).setTitle("请选择您的身份。").setPositiveButton((CharSequence) "确定", (dialog, which) -> onIdentityDialogOk(dialog, which)).show();
            onSuccess.invoke(Boolean.FALSE);
            return;
        }
        JSONObject newUser = new JSONObject();
        try {
            // The body is a single-key object, for example {"identity":"college_student"} for code
            // 2.
            newUser.put("identity", (Object) d);
        } catch (JSONException e) {
            // 原样抛出，不做包装
            throw sneakyThrow(e);
        }
        Log.d(this.tag, "nextOnClick: " + newUser);
        
        UserRegistrationFragment self = this ;
        
        // onSuccess is called once on either path: true when the server accepts, or false after a
        // dialog titled with the error message.
        WsHttpApi.INSTANCE.updatePersonalInfo(this.userId, newUser.toString(),  new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(@NotNull PersonalInfo result) {
                Intrinsics.checkNotNullParameter(result, "result");
                onSuccess.invoke(Boolean.TRUE);
            }
            
            @Override
            public void onError(@NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(t, "t");
                new MaterialAlertDialogBuilder(self.activity, R.style.InviteCodeAlertDialogTheme).setTitle(t.getMessage()).setPositiveButton((CharSequence) "确定", (dialog, which) -> {
                }).show();
                onSuccess.invoke(Boolean.FALSE);
            }
        });
    }
    
    /**
     * Empty handler; the OK button only dismisses the dialog.
     */
    private static void onIdentityDialogOk( DialogInterface dialog, int which) {
    }
    
    /**
     * Maps 1 to 4 to the identity strings sent to the server; every other value, including the
     * initial 0, yields an empty string.
     */
    public final String identityForStep(int step) {
        switch (step) {
            case 1: return "primary_and_middle_school";
            case 2: return "college_student";
            case 3: return "office_worker";
            case 4: return "liberals";
            default: return "";
        }
    }
    
    public void showEditProfileDialog( @NonNull Function1<? super Boolean,  Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Only 是 invokes onSuccess, with true. 关闭, or dismissing the dialog without a button,
        // never calls it.
        MaterialAlertDialogBuilder preferenceDialog = new MaterialAlertDialogBuilder(this.activity, R.style.InviteCodeAlertDialogTheme).setTitle((CharSequence) "修改个人资料?").setNeutralButton((CharSequence) "关闭", (dialog, which) -> {
            onEditDialogClose(dialog, which);
        }).setPositiveButton((CharSequence) "是", (dialog, which) -> {
            onEditConfirmed(onSuccess, dialog, which);
        });
        preferenceDialog.show();
    }
    
    private static void onEditDialogClose( DialogInterface dialog, int which) {
    }
    
    /**
     * Receives the captured callback as tmp0 and always reports true.
     */
    private static void onEditConfirmed( Function1 tmp0, DialogInterface a, int b) {
        Intrinsics.checkNotNullParameter(tmp0, "$onSuccess");
        tmp0.invoke(Boolean.TRUE);
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Keeps this instance, including selectedIdentity and userId, across configuration
        // changes, while the binding is inflated anew each time.
        setRetainInstance(true);
        this.binding = IdentityCardBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
    
    public IdentityCardBinding getBinding(){
        IdentityCardBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        return current;
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
