/*
 * Runs a face-verification prompt screen: it gets camera permission, launches a capture screen and
 * reports the result to its caller. Tapping the start view calls requestCameraPermission, which
 * stores a callback in resultCallback. Once the camera is allowed, that callback launches the
 * capture screen through cameraLauncher. onCameraResult reads the returned image URL and success
 * flag. It then finishes directly or, in live mode, sends the URL to the server through
 * verifyFace. Each finish in this class goes through finishWithResult, which always sets RESULT_OK
 * and puts the URL and success flag into the result extras.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.activities.PrivacyActivity;
import com.sy.westudy.user.bean.RealPersonVerifyData;

import app.api2.ScreenUtil;
import app.api2.WsHttpApi;

import com.sy.westudy.databinding.DialogBinding;
import app.binding.InfoRowBinding;

import kotlin.text.StringsKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.jvm.functions.Function1;

public final class FaceRecognitionAlertActivity extends BaseActivity {

    /**
     * Assigned in setContentView; getBinding fails until then.
     */
    public InfoRowBinding binding;
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * True only when the "type" extra equals "live". It decides whether a successful capture is
     * checked with the server before finishing.
     */
    public boolean isLiveMode;
    /**
     * Permission explanation notification. It is dismissed when the permission result arrives, or
     * before a new one is shown.
     */
    public PopNotification loadingDialog;
    /**
     * Replaced on every requestCameraPermission call and read later by the permission launcher's
     * result handler. It starts as the no-op DefaultCallback, so a result that arrives before any
     * request does nothing.
     */
    public Function1<? super Boolean, Unit> resultCallback;

    public FaceRecognitionAlertActivity() {
        FaceRecognitionAlertActivity fragment = this;
        ActivityResultCallback<ActivityResult> handleActivityResult = (ActivityResultCallback) new ActivityResultCallback() {
            @Override // androidx.activity.result.ActivityResultCallback
            public final void onActivityResult(Object result) {
                FaceRecognitionAlertActivity.onCameraResult(FaceRecognitionAlertActivity.this, (ActivityResult) result);
            }
        };
        // Both launchers are registered in the constructor because AndroidX requires registration
        // before the activity reaches STARTED.
        ActivityResultLauncher<Intent> cameraResultLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), handleActivityResult);
        Intrinsics.checkNotNullExpressionValue(cameraResultLauncher, "registerForActivityResul…)\n            }\n        }");
        this.cameraLauncher = cameraResultLauncher;
        this.resultCallback = DefaultCallback.instance;
        ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
            // A missing CAMERA entry in the result map counts as denied.
            Boolean cameraGranted = map.get(Manifest.permission.CAMERA);
            boolean z;
            if (cameraGranted != null) {
                z = cameraGranted;
            } else {
                z = false;
            }
            // Both branches dismiss the explanation notification and then report the outcome to
            // the callback that requestCameraPermission stored.
            if (z) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ActivityCompat.requestPermissions(FaceRecognitionAlertActivity.this, new String[] { Manifest.permission.CAMERA }, 909);
                resultCallback.invoke(true);
            } else {
                TipDialog.show(this, "未授予权限", WaitDialog.TYPE.WARNING);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                resultCallback.invoke(false);
            }
        });
        Intrinsics.checkNotNullExpressionValue(permissionLauncher, "registerForActivityResul…ne(false)\n        }\n    }");
        this.permissionLauncher = permissionLauncher;
    }

    public static final void onCameraResult(FaceRecognitionAlertActivity this$0, ActivityResult result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Only RESULT_OK (-1) is handled; any other result code leaves this screen open with no
        // feedback.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String imgUrl = data != null ? data.getStringExtra("imgUrl") : null;
            // A missing imgUrl becomes an empty string, so later steps never see null. An empty
            // URL then makes finishWithResult or verifyFace treat the attempt as failed.
            final String message = imgUrl != null ? imgUrl : "";
            final boolean isSuccess = data != null ? data.getBooleanExtra("is_success", false) : false;
            Log.d("FaceResult", "message: " + message + ", 是否成功: " + isSuccess);
            // Runs on the main looper after 100 ms. On success outside live mode, a further 1300
            // ms passes before finishing, so the success tip is shown before the screen closes.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isSuccess) {
                    TipDialog.show(this$0, "上传成功", WaitDialog.TYPE.SUCCESS);
                    if (this$0.isLiveMode) {
                        this$0.verifyFace(message);
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            this$0.finishWithResult(true, message);
                        }, 1300L);
                        return;
                    }
                }
                // On failure the message, which is the imgUrl extra and may be empty, is shown as
                // an error tip and the screen stays open.
                TipDialog.show(this$0, message, WaitDialog.TYPE.ERROR);
            }, 100L);
        }
    }

    /**
     * The close button of the failed-verification dialog finishes with success false and an empty
     * URL; the confirm button below does exactly the same.
     */
    public static final void onDialogCloseClick(CustomDialog $dialog, FaceRecognitionAlertActivity this$0, View view) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        $dialog.dismiss();
        this$0.finishWithResult$default(this$0, false, null, 2, null);
    }

    public static final void onDialogConfirmClick(CustomDialog $dialog, FaceRecognitionAlertActivity this$0, View view) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        $dialog.dismiss();
        this$0.finishWithResult$default(this$0, false, null, 2, null);
    }

    @Override
    public void initViewsAndEvents() {
        String type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "";
        }
        String userName = getIntent().getStringExtra("userName");
        String firstChar = "";
        if (userName != null) {
            // Only the first character of the name is shown, followed by a mask. For example,
            // userName "张三" gives "请 张* 本人验证", and a missing or empty name gives "请 * 本人验证".
            Character firstCharacter = StringsKt.firstOrNull(userName);
            if (firstCharacter != null) {
                firstChar = String.valueOf(firstCharacter);
            }
        }
        this.isLiveMode = Intrinsics.areEqual(type, "live");
        getBinding().txtPercent.setText(this.isLiveMode ? "请本人完成验证" : "请 " + firstChar + "* 本人验证");
        TextView textView = getBinding().dialogHint;
        Intrinsics.checkNotNullExpressionValue(textView, "bind.privacy");
        setupPrivacyText(textView);
        getBinding().errorIcon.setOnClickListener(v -> {
            this.finishWithResult(false, "");
        });
        getBinding().dialogAddressTitle.setOnClickListener(v -> {
            // The start view asks for camera permission with a callback that launches the capture
            // screen only once access is granted.
            this.requestCameraPermission(new LaunchFaceCallback(this));
        });
    }

    @Override
    public int getContentViewLayoutID() {
        // No layout ID is used, because the overridden setContentView ignores its argument and
        // inflates the view binding instead.
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Back finishes with a failure result instead of a bare finish, so the caller always
        // receives the extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult$default(this, false, null, 2, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Assigned first because the next line reads it through getBinding, which fails on null.
        this.binding = InfoRowBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());

        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // 设置沉浸式状态栏
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // 统一处理状态栏
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void finishWithResult(boolean success, String message) {
        // An empty or null message forces failure: finishWithResult(true, "") returns
        // is_success=false with imgUrl="". The result code is always RESULT_OK, so callers must
        // read is_success rather than the code.
        if (message == null || message.length() == 0) {
            success = false;
        }
        Intent result = new Intent();
        result.putExtra("imgUrl", message);
        result.putExtra("is_success", success);
        setResult(RESULT_OK, result);
        finish();
    }

    // Uses an empty message when bit 2 of the mask is set.
    public static void finishWithResult$default(FaceRecognitionAlertActivity activity, boolean success, String message, int mask, Object unused) {
        activity.finishWithResult(success, (mask & 2) != 0 ? "" : message);
    }

    public final void verifyFace(String message) {
        // An empty URL never reaches the server; the user sees a retry toast and the screen stays
        // open.
        if (message.length() == 0) {
            Toast.makeText(getApplicationContext(), "未完成识别，请重试", Toast.LENGTH_LONG).show();
            return;
        }
        // The wait dialog's back-press listener returns true on every back press while the request
        // runs.
        WaitDialog.show("请稍候...").setOnBackPressedListener(e -> {
            return true;
        });
        // The image URL is the verification input. The callbacks below decide whether the screen
        // finishes.
        WsHttpApi.INSTANCE.idCardFaceVerify(message, new WsHttpApi.Callback<RealPersonVerifyData>() {
            @Override // app.api2.WsHttpApi.Callback
            public void onSuccess(@NotNull RealPersonVerifyData result) {
                Intrinsics.checkNotNullParameter(result, "result");
                WaitDialog.dismiss();
                // A failed check opens the non-cancelable dialog, and both of its buttons finish
                // with failure.
                if (!result.getPassed()) {
                    FaceRecognitionAlertActivity.this.showVerifyDialog();
                } else {
                    // A passed check finishes with success true and the image URL.
                    FaceRecognitionAlertActivity.this.finishWithResult(true, message);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // On a network or server error the dialog closes but the screen stays open, so the
                // user can start capture again.
                WaitDialog.dismiss();
                Toast.makeText(FaceRecognitionAlertActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void requestCameraPermission(Function1<? super Boolean, Unit> callback) {
        // Stored before either branch so the permission launcher's handler, which runs later,
        // invokes this callback and not an older one.
        this.resultCallback = callback;
        boolean res = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!res) {
            // Any notification already showing is dismissed first so two explanations never stack.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            // Explains the camera permission while the system prompt is shown.
            this.loadingDialog = PopNotification.show("相机权限使用说明:", "请使用前置摄像头进行人脸识别。").noAutoDismiss();
            this.permissionLauncher.launch(new String[] { Manifest.permission.CAMERA });
            return;
        }
        // With the permission already granted, the callback runs right away with true.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 909);
        resultCallback.invoke(true);
    }

    public final void setupPrivacyText(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("阅读并同意");
        // Type 3 is passed to PrivacyActivity as the "type" extra when the link is tapped.
        builder.append(createPrivacyLink("《人脸信息处理规则》", 3));

        textView.setText(builder);
        textView.setHighlightColor(getResources().getColor(R.color.face_link_highlight));
        // LinkMovementMethod makes the ClickableSpan respond to taps; without it the link text
        // still renders but taps do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final SpannableString createPrivacyLink(String text, int type) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, from 0 to its length. Its exclusive bounds keep text
        // appended next to it from picking up the link style.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556")); // 设置颜色
                ds.setUnderlineText(false);               // 移除下划线
            }

            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(FaceRecognitionAlertActivity.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void showVerifyDialog() {
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));

        // Width is 70% of the screen width, truncated to int; for example, 1080 px gives 756.
        dialog.setWidth((int) (ScreenUtil.getScreenWidth(this) * 0.7));
        // Not cancelable, so only the two buttons bound below can dismiss it.
        dialog.setCancelable(false);

        dialog.setCustomView(new OnBindView<CustomDialog>(R.layout.dialog) {
            @Override
            public void onBind(@NotNull CustomDialog dialog, @NotNull View v) {
                DialogBinding binding = DialogBinding.bind(v);
                Intrinsics.checkNotNullExpressionValue(binding, "bind(v)");
                ImageView imageView = binding.closeView;
                imageView.setOnClickListener(view -> {
                    FaceRecognitionAlertActivity.onDialogCloseClick(dialog, FaceRecognitionAlertActivity.this, view);
                });
                TextView textView = binding.confirmView;
                textView.setOnClickListener(view -> {
                    FaceRecognitionAlertActivity.onDialogConfirmClick(dialog, FaceRecognitionAlertActivity.this, view);
                });
            }
        });

        dialog.show();
    }

    // Binding & Resources
    public final InfoRowBinding getBinding() {
        InfoRowBinding infoRowBinding = this.binding;
        // Throws if called before setContentView has assigned the binding.
        Intrinsics.checkNotNull(infoRowBinding);
        return infoRowBinding;
    }
}
