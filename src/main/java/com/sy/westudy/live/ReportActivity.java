/*
 * Runs the report screen. The intent's type extra picks one of three targets, the user picks one
 * of four categories and writes a description, and may attach an image. Category taps go through
 * ReportTypeListener1 to ReportTypeListener4, which write nowType and the highlighted view back
 * into this activity. Attaching an image checks the read-media permission, then picks one file,
 * previews it and uploads it, keeping the returned URLs in imgs. Publishing checks the category
 * and text, wraps imgs in a JSON body and sends it through the request method for the target type,
 * which reports the outcome with toasts or a dialog.
 */
package com.sy.westudy.live;

import app.api.DiaryApi;
import app.api.LiveApi;
import app.api.WestudyApi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.widgets.CommonNoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.WaitDialog;

import app.api2.ApiClient;
import app.api2.PermissionUtil;
import app.api2.PhotoPickerUtil;

/**
 * All target data comes from intent extras read once in onCreate. lastTv, nowTv and nowType are
 * package-private because the category listeners set them directly.
 */
public class ReportActivity extends AppCompatActivity {
    /**
     * Reporter id from the intent, -1 if absent; all three report requests send it.
     */
    private long userId;
    /**
     * Sent back to the caller only after a successful type 2 report.
     */
    private int postion;
    /**
     * Chosen category, set to 1, 2, 3 or 4 by the listeners. It stays 0 until the first pick, and
     * 0 blocks publishing.
     */
    int nowType;
    /**
     * Selects which extras onCreate reads and which request publishing sends. It is read with
     * default -1, which matches none of 1, 2 or 3.
     */
    private Integer type;
    private int roomId;
    private long complainedUserId;
    /**
     * For type 2 only one of diaryId and replyId is filled, chosen by complainedObjType; the other
     * stays null and is still passed to the request.
     */
    private Integer diaryId;
    private Integer replyId;
    private String groupId;
    /**
     * Read only for types 2 and 3. Value 1 selects diaryId or complainedUserId, and any other
     * value selects replyId or groupId.
     */
    private Integer complainedObjType;
    private EditText contenEdit;
    /**
     * Previously highlighted category view, null until the first pick. nowTv holds the view just
     * tapped.
     */
    TextView lastTv;
    TextView nowTv;
    private PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();
    /**
     * Explanation shown while the permission prompt is open. It is kept so it can be dismissed
     * when the answer arrives, or before a new one replaces it.
     */
    private PopNotification popNotification = null;
    /**
     * Server URLs from the latest successful upload, replaced by each new one. It is null until
     * then, which makes publishing send an empty imageUrls array.
     */
    private List<String> imgs;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started. A grant opens the picker straight away, and a denial only shows a
     * toast.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (popNotification != null) {
                    popNotification.dismiss();
                }
                if (isGranted) {
                    showAvatarSelector();
                } else {
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });
    /**
     * Shows a dialog that cannot be cancelled, so confirming is the only way out, and confirming
     * finishes the activity. The width is set to 80% of the display width after show(), e.g. a
     * 1080 px display gives 864.
     */
    private void NoticeDialog(String title) {
        CommonNoticeDialog dialog = new CommonNoticeDialog(this);
        dialog.setTitleText(title);
        dialog.setMessage("确定");
        dialog.setCancelable(false);
        dialog.setConfirmListener(
                new CommonNoticeDialog.NoticeConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_report);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_main_color), 0);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        this.userId=intent.getLongExtra("userId",-1);
        this.postion = intent.getIntExtra("postion", -1);
        // Extras are read per type and missing ones default to -1. Fields belonging to the other
        // branches stay unset.
        this.type=intent.getIntExtra("type",-1);
        if (type == 1) {
            this.roomId=intent.getIntExtra("roomId",-1);
            this.complainedUserId =intent.getLongExtra("complainedUserId",-1);
        } else if (type == 2) {
            this.complainedObjType=intent.getIntExtra("complainedObjType",-1);
            if (complainedObjType == 1) {
                this.diaryId=intent.getIntExtra("diaryId",-1);
            } else {
                this.replyId=intent.getIntExtra("replyId",-1);
            }
        }else if (type == 3){
            this.complainedObjType=intent.getIntExtra("complainedObjType",-1);
            if (complainedObjType == 1) {
                this.complainedUserId=intent.getLongExtra("complainedUserId",-1);
            } else {
                this.groupId=intent.getStringExtra("complainedGroupId");
            }
        }
        // Each category view gets its own listener, and those listeners set nowType to 1, 2, 3 and
        // 4 in this order.
        contenEdit = findViewById(R.id.edit_content);
        fandongText = (TextView) findViewById(R.id.report_fandong);
        fandongText.setOnClickListener( new ReportTypeListener1(this));
        seqingText = (TextView) findViewById(R.id.report_seqing);
        seqingText.setOnClickListener( new ReportTypeListener2(this));
        renshenText = findViewById(R.id.report_renshen);
        renshenText.setOnClickListener( new ReportTypeListener3(this));
        guanggaoText = findViewById(R.id.report_guanggao);
        guanggaoText.setOnClickListener( new ReportTypeListener4(this));
        upload=findViewById(R.id.upload);
        // Tapping the image view starts the permission check, which leads on to the picker and the
        // upload.
        upload.setOnClickListener(v -> {
            checkStoragePermission();
        });
        findViewById(R.id.iv_rep_back).setOnClickListener(it -> finish());
        findViewById(R.id.report_publish_btn).setOnClickListener(it -> {
            // Checks run in order, category first and then non-empty text; an image is optional.
            if (nowType == 0) {
                Toast.makeText(getApplicationContext(), "请设置举报类型", Toast.LENGTH_LONG).show();
                return;
            }
            String content = contenEdit.getText().toString();
            // 检查内容是否为空
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getApplicationContext(), "举报内容不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // The wait dialog stays up until a request callback dismisses it or the activity
            // finishes.
            WaitDialog.show("发布中...").setOnBackPressedListener(dialog -> false);
            JSONObject jsonObject = new JSONObject();
            try {
                // Builds {"imageUrls":[...]} from imgs; two uploaded URLs give a two-element
                // array, and with none the empty array is still sent.
                JSONArray jsonArray = new JSONArray();
                if (imgs != null && imgs.size() > 0) {
                    for (String img : imgs) {
                        jsonArray.put(img);
                    }
                }
                jsonObject.put("imageUrls", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // Live reports pass the stored ids as they are. Diary reports always send object type
            // 1 with whichever of diaryId or replyId was set. Person reports send the user id only
            // when complainedObjType is 1, otherwise null alongside the group id.
            if (type == 1) {
                reportRequest(roomId,userId,nowType,complainedUserId,content,requestBody);
            }else if (type ==2) {
                reportDiaryRequest(nowType, 1, diaryId, replyId, content, requestBody);
            } else if (type ==3){
                reportPersonRequest(nowType, complainedObjType, complainedObjType == 1 ? complainedUserId : null, groupId, content, requestBody);
            }
        });
    }
    private TextView fandongText, seqingText, renshenText, guanggaoText;
    /**
     * Called by the category listeners. It greys the previous view, if any, then highlights the
     * new one, so tapping the same view twice leaves it highlighted.
     */
    final void changeCheckState(TextView last, TextView now) {
        if (last != null) {
            last.setBackgroundResource(R.drawable.bg_corners_gray_20);
        }
        now.setBackgroundResource(R.drawable.bg_report_check_bg);
    }
    /**
     * With permission already granted it opens the picker at once. Otherwise it dismisses any
     * earlier notice, shows a fresh one and launches the system request, whose callback continues
     * the flow.
     */
    private void checkStoragePermission() {
        if (PermissionUtil.hasReadMediaPermission(this)) {
            showAvatarSelector();
        } else {
            if (popNotification != null) {
                popNotification.dismiss();
            }
            // noAutoDismiss keeps the notice up until the launcher callback dismisses it.
            popNotification = PopNotification.show("存储权限使用说明:",
                            "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
                            )
                    .noAutoDismiss();
            requestPermissionLauncher.launch(PermissionUtil.readPermission());
        }
    }
    /**
     * Serves both as the button that opens the picker and as the preview of the chosen image.
     */
    private ImageView upload;
    @SuppressLint("NotifyDataSetChanged")
    private void showAvatarSelector() {
        // Picks one image, previews it in the upload view right away and uploads it. The preview
        // stays even if the upload later fails.
        photoPickerUtil.selectSingle(this, path -> {
            Glide.with(this).load(path).into(upload);
            WaitDialog.show(this, "图片上传中...").setOnBackPressedListener(dialog -> false);
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(path));
            // Adds one form part named files per file, always one here, with a file name built
            // from the current time in milliseconds plus .jpg.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (File file : fileList) {
                RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
                builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", body);
            }
            MultipartBody multipartBody = builder.build();
            uploadImgRequest(multipartBody);
            // The picker callback must return a value, so null is returned.
            return null;
        });
    }
    /**
     * On code 0 it toasts, sets RESULT_OK and finishes. Any other code, a null body (which
     * Retrofit gives for non-2xx replies) or a network failure toasts and dismisses the wait
     * dialog, so the user can try again.
     */
    private void reportDiaryRequest(int reportType,  int objType,  Integer  complainedObjId, Integer replyId, String content, RequestBody requestBody) {
        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);
        diaryApi.reportDiary(userId,  reportType,  objType,  complainedObjId,  replyId,  content, requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                Toast.makeText(getApplicationContext(), "举报成功！", Toast.LENGTH_LONG).show();
                                Log.e("333333333333","33333333333");
                                // The caller's position goes back under the key it came in with.
                                setResult(RESULT_OK, new Intent().putExtra("postion", postion));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                WaitDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }
                });
    }
    /**
     * On success it shows the notice dialog and sets RESULT_OK without data, and the activity
     * stays open until the dialog is confirmed. Failures toast and dismiss the wait dialog.
     */
    private void reportPersonRequest(int reportType,  int complainedObjType,  Long  complainedUserId, String  complainedGroupId, String content, RequestBody requestBody) {
        WestudyApi userApi = ApiClient.getInstance().createService(WestudyApi.class);
        userApi.submitComplaint(userId,  reportType,  complainedObjType,  complainedUserId,complainedGroupId,  content, requestBody)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                NoticeDialog("举报成功");
                                setResult(RESULT_OK);
                                WaitDialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                WaitDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }
                });
    }
    /**
     * The parameters shadow fields of the same names, and the publish handler passes exactly those
     * fields. On success it toasts and finishes without setting a result; failures toast and
     * dismiss the wait dialog.
     */
    private void reportRequest(int roomId, long userId, int reportType, long complainedUserId, String content, RequestBody requestBody) {
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        liveApi.submitComplaint(roomId, userId, reportType, complainedUserId, content, requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null) {
                            if (liveResponse.getCode() == 0) {
                                Toast.makeText(getApplicationContext(), "举报成功！", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                WaitDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }
                });
    }
    /**
     * Code 0 with non-empty data replaces imgs, and code 14001 also shows the server's message.
     * Other codes only close the wait dialog and keep the previous imgs, and a null body or a
     * network failure shows an upload-failed toast.
     */
    private void uploadImgRequest(RequestBody requestBody) {
        LiveApi uploadApi = ApiClient.getInstance().createService(LiveApi.class);
        uploadApi.uploadComplaintImage(requestBody)
                .enqueue(new Callback<UploadImgResponse>() {
                    @Override
                    public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                        UploadImgResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                List<String> img_ls = result.getData();
                                if (img_ls != null && img_ls.size() > 0) {
                                    imgs = img_ls;
                                }
                            } else if (result.getCode() == 14001) {
                                WaitDialog.dismiss();
                                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Reached for every non-null body, so the wait dialog closes whatever
                            // the code.
                            WaitDialog.dismiss();
                        } else {
                            WaitDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "R图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                        WaitDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "F图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Formats a byte count with two decimals and the largest fitting 1024-based unit; zero or
     * negative input gives "0 B".
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 at or below size. For 1536, log10(1536)/log10(1024) ≈
        // 1.06 truncates to 1, giving "1.50 KB"; for 500 it is 0, giving "500.00 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return String.format("%.2f %s", size / Math.pow(1024, digitGroups), units[digitGroups]);
    }
}
