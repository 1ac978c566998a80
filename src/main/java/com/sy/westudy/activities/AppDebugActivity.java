/*
 * Screen that shows device details and the stored camera resolution, toggles two persisted flags
 * and exports logs. Its layout comes from a view binding that setContentView inflates, ignoring
 * the layout id. BaseActivity.onCreate calls setContentView before initViewsAndEvents, which loads
 * the user id and wires the views. Log export runs onExportLogsClick, then
 * LogcatManager.compressLogs, then showShareDialog. There the user either shares the zip through a
 * system chooser, or uploads it with uploadLogFile as a multipart POST through WsHttpApi, tagged
 * with userId. A wait dialog covers each step and is closed when the upload succeeds or fails.
 */
package com.sy.westudy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api2.LogcatManager;
import app.api2.WsHttpApi;

import com.sy.westudy.utils.SharedPreUtil;

import app.binding.SwitchRowBinding;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class AppDebugActivity extends BaseActivity {
    /**
     * -1 until initViewsAndEvents reads the stored id, which is 0 when none is saved; it is passed
     * as the user id of the log upload.
     */
    public long userId = -1L;
    /**
     * Null until setContentView inflates it; BaseActivity.onCreate runs setContentView before
     * initViewsAndEvents, so the views exist by the time listeners are bound.
     */
    @Nullable
    public SwitchRowBinding binding;

    /**
     * Returns the field as it is, so a call before setContentView yields null.
     */
    public final SwitchRowBinding getBinding() {
        SwitchRowBinding switchRowBinding = this.binding;
        return switchRowBinding;
    }

    /**
     * Cancel-button handler of the export dialog; a FileNotFoundException from opening the URI is
     * rethrown unchecked through sneakyThrow, because the lambda cannot declare it.
     */
    public static final boolean onUploadOptionClick(final AppDebugActivity appDebugActivity, final Uri uri, MessageDialog messageDialog, View view) {
        try {
            appDebugActivity.uploadLogFile(uri);
            return false;
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    public static final boolean onShareOptionClick(AppDebugActivity appDebugActivity, Activity activity, Uri uri, MessageDialog messageDialog, View view) {
        appDebugActivity.shareLogFile(activity, uri);
        return false;
    }

    /**
     * Answers true for every back press while the upload wait dialog is showing.
     */
    public static final boolean canCancelUpload(WaitDialog loadingDialog) {
        return true;
    }


    /**
     * Offers the zip through a system chooser; the read-grant flag lets the receiving app open the
     * content URI.
     */
    public final void shareLogFile(Context context, Uri uri) {
        Log.d("LogcatManager", "shareLogFile: " + uri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent chooserIntent = Intent.createChooser(intent, "分享日志");
        context.startActivity(chooserIntent);
    }

    /**
     * Closes the export wait dialog first in either case; with a URI it asks the user to share (ok
     * button) or upload (cancel button), and with null it only logs a warning.
     */
    public final void showShareDialog(Activity activity, Uri fileUri) {
        WaitDialog.dismiss();
        if (fileUri != null) {
            Log.d("LogcatManager", "shareLogFile: " + fileUri);

            MessageDialog.build()
                    .setTitle("导出日志")
                    .setMessage("你可以选择将日志分享给其他应用，或直接上传到服务器")
                    .setOkButton("分享")
                    .setCancelButton("上传到服务器")
                    .setCancelButtonClickListener((dialog, v) -> onUploadOptionClick(AppDebugActivity.this, fileUri, dialog, v))
                    .setOkButtonClickListener((dialog, v) -> onShareOptionClick(AppDebugActivity.this, activity, fileUri, dialog, v))
                    .show(activity);
        } else {
            Log.w("LogcatManager", "shareLogFile: File URI is null.");
        }
    }

    /**
     * Shows a wait dialog, reads the whole stream into memory, and wraps it as a form part named
     * "file" whose file name is the current time in milliseconds plus ".zip"; it then posts it for
     * userId.
     */
    public final void uploadLogFile(Uri uri) throws FileNotFoundException {
        WaitDialog.show(this, "正在上传")
                .setOnBackPressedListener((loadingDialog) -> canCancelUpload(loadingDialog));
        InputStream inputStream = this.getContentResolver().openInputStream(uri);
        // A null stream returns before any request is built.
        if (inputStream == null) {
            return;
        }

        try {
            // The array is sized from available() and filled by a single read call.
            byte[] byteArray = new byte[inputStream.available()];
            inputStream.read(byteArray);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            RequestBody requestBody = RequestBody.create(byteArray, MediaType.get("application/zip"));
            multipartBuilder.addFormDataPart("file", System.currentTimeMillis() + ".zip",
                    requestBody);


            // Both callbacks close the wait dialog; success shows a tip and logs the result as
            // JSON, failure toasts the error message.
            WsHttpApi.INSTANCE.uploadLogFile(userId, multipartBuilder.build(), new WsHttpApi.Callback<String>() {
                @Override
                public void onSuccess(@NotNull String result) {
                    WaitDialog.dismiss();
                    TipDialog.show("已上传", WaitDialog.TYPE.SUCCESS);
                    Log.d("TAG", "onSuccess: json = :" + (new Gson()).toJson(result));
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    WaitDialog.dismiss();
                    Toast.makeText(AppDebugActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });


        } catch (IOException e) {
            // A read failure never reaches the network call; the dialog is closed and a toast
            // reports it.
            WaitDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a four-line report into the right-hand text view: a manufacturer check, the marketing
     * name, a nova/honor flag and the stored camera size.
     */
    public final void showDeviceInfo() {
        String marketingName = getMarketingName();
        boolean novaOrHonor = false;
        // Case-insensitive substring test, so any name containing "NOVA" or "Honor" in any letter
        // case sets the flag.
        if (marketingName.toLowerCase(Locale.ROOT).contains("nova") || marketingName.toLowerCase(Locale.ROOT).contains("honor")) {
            novaOrHonor = true;
        }
        // isBrandMatch compares against Build.MANUFACTURER ignoring case, so a manufacturer of
        // "huawei" also matches.
        String str4 = "isHuawei:" + isBrandMatch("HUAWEI") + " \n";
        str4 = str4 + "getMarketingName:" + marketingName + " \n";
        String str2 = str4 + "novaOrHonor:" + novaOrHonor + " \n";
        String str3 = str2 + "cameraResolution: " + getCameraResolutionText(this) + " \n";
        getBinding().rightSwitchTextView.setText(str3);
    }

    @NotNull
    public final String getCameraResolutionText(@NotNull Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        String cameraResolution = sharedPreferences.getString("CameraResolution", "");

        if (cameraResolution != null && cameraResolution.matches("\\d+x\\d+")) {
            // Limit -1 keeps trailing empty strings, which the loop below strips; after the regex
            // check both parts are non-empty, so the list keeps exactly two entries.
            List<String> strings = Arrays.asList(cameraResolution.split("x", -1));
            List<String> strings2;
            if (!strings.isEmpty()) {
                ListIterator<String> listIterator = strings.listIterator(strings.size());

                // Drop trailing empty parts.
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        strings2 = Collections.emptyList();

                        break;
                    }

                    if (!listIterator.previous().isEmpty()) {
                        // Walking backwards, nextIndex()+1 is the index just past the last
                        // non-empty element, so subList keeps everything up to it.
                        strings2 = new ArrayList<>(strings.subList(0, listIterator.nextIndex() + 1));

                        break;
                    }
                }
            } else {
                strings2 = Collections.emptyList();
            }

            String[] parts = strings2.toArray(new String[0]);
            // Both indexes exist because the regex required one x between two runs of digits.
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);

            return "width:" + width + " height:" + height;
        } else {
            Log.d("DeviceUtils", "分辨率格式异常，使用默认320x240");
            return "width:320 height:240.";
        }
    }

    /**
     * Reads the ro.config.marketing_name system property through the getprop shell command, taking
     * only its first output line; a failure to run the command or read from it returns an empty
     * string.
     */
    public final String getMarketingName() {
        String text;
        BufferedReader bufferedReader;

        try {
            Process process = Runtime.getRuntime().exec("getprop ro.config.marketing_name");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            text = bufferedReader.readLine();
            // A missing line falls back to an empty name.
            Objects.requireNonNull(text, "reader.readLine()");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        try {
            // A close failure is only logged; the value already read is still returned.
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Returns false for an empty argument list and stops at the first match.
     */
    public final boolean isBrandMatch(@NotNull String... brands) {
        boolean match = false;

        for (String brand : brands) {
            if (brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                match = true;
                break;
            }
        }

        return match;
    }

    @Override
    public void initViewsAndEvents() {
        // Falls back to 0 when no id is stored.
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
        final SharedPreferences debugPrefs = this.getSharedPreferences("debug_prefs", Context.MODE_PRIVATE);

        getBinding().dividerSwitch.setChecked(debugPrefs.getBoolean("AllowScreenshot", false));
        // Shows the raw stored string, which is empty if none is saved.
        getBinding().leftSwitchTextView.setText("camRes:" + getCameraResolution());
        getBinding().modeSwitchView.setChecked(debugPrefs.getBoolean("showCameraRotation", false));
        getBinding().leftSwitchIcon.setOnClickListener((view) -> {
            onBackClick(AppDebugActivity.this, view);
        });
        getBinding().dividerSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            SharedPreferences debugPrefs2 = debugPrefs;
            debugPrefs2.edit().putBoolean("AllowScreenshot", isChecked).apply();
        });
        getBinding().modeSwitchView.setOnCheckedChangeListener((button, isChecked) -> {
            SharedPreferences debugPrefs2 = debugPrefs;
            debugPrefs2.edit().putBoolean("showCameraRotation", isChecked).apply();
        });
        getBinding().leftCoreTypeLayout.setOnClickListener((view) -> {
            onExportLogsClick(AppDebugActivity.this, view);
        });
        this.showDeviceInfo();
    }

    public static final void onBackClick(AppDebugActivity appDebugActivity, View view) {
        appDebugActivity.finish();
    }

    public static final boolean canCancelExport(WaitDialog loadingDialog) {
        return true;
    }

    /**
     * Compresses the logs on the calling thread while the wait dialog is up; showShareDialog then
     * closes that dialog and handles the result, which may be null.
     */
    public static final void onExportLogsClick(AppDebugActivity appDebugActivity, View view) {
        WaitDialog.show(appDebugActivity, "正在获取日志").setOnBackPressedListener((loadingDialog) -> canCancelExport(loadingDialog));
        Uri uri = LogcatManager.INSTANCE.compressLogs(appDebugActivity);
        appDebugActivity.showShareDialog(appDebugActivity, uri);

    }


    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void destroyViewAndThing() {
    }

    @NotNull
    public final String getCameraResolution() {
        SharedPreferences sp = this.getSharedPreferences("Capture", Context.MODE_PRIVATE);
        String resolution = sp.getString("CameraResolution", "");
        resolution = resolution != null ? resolution : "";
        return resolution;
    }

    @Override
    public void setContentView(int layoutResId) {
        this.binding = SwitchRowBinding.inflate(this.getLayoutInflater());
        super.setContentView(this.getBinding().getRoot());
        this.setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, (View) null);
        StatusBarUtil.setLightMode(this);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
