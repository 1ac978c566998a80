/*
 * Handles the optional invite-code step of registration inside UserRegistrationInfoActivity, whose
 * next button this fragment clicks. Typing six characters, or tapping the activate button, clicks
 * that button. submitIdentity then validates the code and asks the user to confirm it in a dialog;
 * submitInviteCode then binds it on the server. Each path ends by calling onSuccess: true lets the
 * flow continue, including an empty code or a skipped invalid one, while false keeps the user on
 * this step.
 */
package app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import app.api2.WsHttpApi;
import app.binding.InputFormBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sy.westudy.R;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.text.StringsKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class InviteCodeFragment extends CheckableFragment {
  @Nullable
  public InputFormBinding binding;
  /**
   * Set in initViews; submitIdentity and the server callbacks use it as the dialog context.
   */
  public FragmentActivity mActivity;
  /**
   * The host activity's button, fetched in initViews; both the six-character auto advance and the
   * activate button work by clicking it.
   */
  public FloatingActionButton nextFab;
  @NotNull
  public final String TAG = "UserRegistration1";

  @Override
  @NotNull
  public View onCreateView(
      @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Keeps this fragment instance across configuration changes of the host activity.
    setRetainInstance(true);
    this.binding = InputFormBinding.inflate(inflater, container, false);
    FrameLayout root = this.getBinding().getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return root;
  }


  @Override
  public void initViews(@Nullable View view) {
    FragmentActivity activity = this.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    this.mActivity = activity;
    if (activity == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mActivity");
      activity = null;
    }

    // Casting the host to UserRegistrationInfoActivity means this fragment can only be placed in
    // that activity.
    this.nextFab = ((UserRegistrationInfoActivity)activity).getNextFab();
    // Filters key events in the code field through onKey.
    this.getBinding().testText.setOnKeyListener(InviteCodeFragment::onKey);
    this.getBinding().testText.addTextChangedListener((TextWatcher)(new TextWatcher() {
      @Override
      public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        int length = s == null ? "".length() : s.length();
        // Reaching exactly six characters advances automatically. The length here counts spaces,
        // so "AB 123" auto-advances, and submitIdentity then strips the space and shows the
        // six-character error for the five left.
        if (length == 6) {
          FloatingActionButton fab;
          if (nextFab == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextFab");
            fab = null;
          } else {
            fab = nextFab;
          }

          fab.callOnClick();
        }

        getBinding().testTextLayout.setError((CharSequence)null);
      }

      @Override
      public void afterTextChanged(@Nullable Editable s) {
      }
    }));
    this.getBinding().activateTest.setOnClickListener(v -> onNextClicked(this, v));
  }

  /**
   * Returns true, consuming the event, for a key-down (action 0) whose Unicode character is
   * neither letter nor digit, unless the key code is 67 (delete), so backspace still works. A
   * space key press, for example, is consumed and never reaches the field.
   */
  public static final boolean onKey(View v, int keyCode, KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    return event.getAction() == 0 && !Character.isLetterOrDigit((char)event.getUnicodeChar()) && keyCode != 67;
  }

  public static final void onNextClicked(InviteCodeFragment this$0, View v) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    FloatingActionButton fab;
    if (this$0.nextFab == null) {
      Intrinsics.throwUninitializedPropertyAccessException("nextFab");
      fab = null;
    } else {
      fab = this$0.nextFab;
    }

    fab.callOnClick();
  }

  /**
   * Spaces are removed before checking. An empty code succeeds at once, so the step can be
   * skipped, and any length other than six shows an error and fails. A six-character code opens a
   * non-cancelable confirmation dialog. Its Edit button fails, leaving the user here to change the
   * code, and its Confirm button hands off to submitInviteCode.
   */
  @Override
  public void submitIdentity(@NotNull Function1<? super Boolean, Unit> onSuccess) {
    Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
    String verifyCode = StringsKt.replace(String.valueOf(this.getBinding().testText.getText()), " ", "", false);
    boolean isEmpty = verifyCode.length() == 0;
    if (isEmpty) {
      onSuccess.invoke(true);
    } else if (verifyCode.length() != 6) {
      this.getBinding().testTextLayout.setError((CharSequence)"请输入正确的6位邀请码");
      onSuccess.invoke(false);
    } else {
      FragmentActivity activity = this.mActivity;
      if (this.mActivity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        activity = null;
      }

      (new MaterialAlertDialogBuilder(activity, R.style.InviteCodeAlertDialogTheme)).setTitle((CharSequence)("邀请码: " + verifyCode)).setMessage((CharSequence)"邀请码仅可设置一次,不可更更改。").setCancelable(false).setNeutralButton((CharSequence)"编辑", (dialog, which) -> onEditClicked(onSuccess, dialog, which)).setPositiveButton((CharSequence)"确定", (dialog, which) -> onConfirmClicked(this, verifyCode, onSuccess, dialog, which)).show();
    }
  }

  public static final void onEditClicked(Function1 onSuccess, DialogInterface dialog, int which) {
    Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
    onSuccess.invoke(false);
  }

  public static final void onConfirmClicked(InviteCodeFragment this$0, String verifyCode, Function1 onSuccess, DialogInterface dialog, int which) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(verifyCode, "$verifyCode");
    Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
    this$0.submitInviteCode(verifyCode, onSuccess);
  }

  @Override
  public void showEditProfileDialog(@NotNull Function1<? super Boolean, Unit> onSuccess) {
    Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
    onSuccess.invoke(true);
  }

  @Override
  public void loadData() {
  }

  /**
   * Sends the code to the server and turns the result code into a decision. 0 records isInviteUser
   * in shared preferences and succeeds. 15001 and 41001 show an expired-code dialog with Skip
   * (succeed) or Modify (fail). 15003 says the code can only be set once and succeeds on OK. Any
   * other code shows an unknown-error dialog and still succeeds on OK.
   */
  public final void submitInviteCode(String verifyCode, final Function1<? super Boolean, Unit> onSuccess) {
    Log.d(this.TAG, "bindInviteCode: verifyCode: " + verifyCode);
    WsHttpApi.INSTANCE.bindInviteCode(verifyCode, new WsHttpApi.Callback() {
      @Override
      public void onSuccess(Object result) {
        // The raw Callback delivers an Object, so it is cast to Number and passed on to the int
        // overload.
        this.onSuccess(((Number)result).intValue());
      }

      public void onSuccess(int result) {
        Log.d(TAG, "onSuccess: result: " + result);
        MaterialAlertDialogBuilder builder;
        switch(result) {
          case 0 -> {
            SharedPreUtil.getInstance().getPrefs().edit().putBoolean("isInviteUser", true).apply();
            onSuccess.invoke(true);
          }

          case 15001, 41001 -> {
            builder = (new MaterialAlertDialogBuilder(mActivity, R.style.InviteCodeAlertDialogTheme)).setTitle((CharSequence)"该邀请码已失效！").setCancelable(false).setNeutralButton((CharSequence)"跳过", (dialog, which) -> onSkipClicked(onSuccess, dialog, which));
            builder.setPositiveButton((CharSequence)"修改", (dialog, which) -> onModifyClicked(onSuccess, dialog, which)).show();
          }

          case 15003 -> (new MaterialAlertDialogBuilder(mActivity, R.style.InviteCodeAlertDialogTheme)).setTitle((CharSequence)"邀请码仅可设置一次,您无法重新设置邀请码!").setCancelable(false).setPositiveButton((CharSequence)"确定", (dialog, which) -> onAcknowledgeClicked(onSuccess, dialog, which)).show();

          default -> {
            builder = (new MaterialAlertDialogBuilder(mActivity, R.style.InviteCodeAlertDialogTheme)).setTitle((CharSequence)"未知错误").setCancelable(false);
            builder.setPositiveButton((CharSequence)"确定", (dialog, which) -> onUnknownErrorClicked(onSuccess, dialog, which)).show();
          }
        }

      }

      public static final void onDismissClicked(DialogInterface dialog, int which) {
      }

      public static final void onSkipClicked(Function1 onSuccess, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        onSuccess.invoke(true);
      }

      public static final void onModifyClicked(Function1 onSuccess, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        onSuccess.invoke(false);
      }

      public static final void onAcknowledgeClicked(Function1 onSuccess, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        onSuccess.invoke(true);
      }

      public static final void onUnknownErrorClicked(Function1 onSuccess, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        onSuccess.invoke(true);
      }

      // A request failure shows the error message and fails right away, without waiting for the
      // dialog's OK, whose handler does nothing.
      @Override
      public void onError(@NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");
        (new MaterialAlertDialogBuilder(mActivity, R.style.InviteCodeAlertDialogTheme)).setTitle((CharSequence)t.getMessage()).setPositiveButton((CharSequence)"确定", (dialog, which) -> onDismissClicked(dialog, which)).show();
        onSuccess.invoke(false);
      }
    });
  }

  /**
   * Throws if used before onCreateView has set binding.
   */
  public final InputFormBinding getBinding() {
    InputFormBinding binding = this.binding;
    Intrinsics.checkNotNull(binding);
    return binding;
  }

  @Override
  public void releaseResources() {
  }

}
