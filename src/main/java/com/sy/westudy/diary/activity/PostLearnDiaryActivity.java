/*
 * Lets the user compose a diary post from text, picked images, an optional topic and a visibility
 * scope, then publishes it. On exit, edits can be saved as a JSON draft in shared preferences
 * under one key, and the next open restores that draft. When the screen is opened from a report
 * share, it skips the draft and prefills content from intent extras instead. Publishing runs as a
 * chain: submitDiary shows a progress dialog, compressAndSave fills imageFiles, and uploadImages
 * sends those files as multipart or skips straight to publishDiary when there are none.
 * publishDiary then posts the text and the returned URLs as JSON. The chosen topic and visibility
 * come back through onActivityResult, using request codes 18 and 100 started by the two helper
 * listeners.
 */
package com.sy.westudy.diary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import diary.adapter.PhotoAdapter;

import app.api.DiaryApi;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.diary.bean.PostDiaryResponse;
import com.sy.westudy.diary.bean.SaveDiaryBean;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.user.activity.PicturePreviewActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.ConfirmDialog;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.PopNotification;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LiveSpeakPermission;
import app.api2.PermissionUtil;
import app.api2.PhotoPickerUtil;

public class PostLearnDiaryActivity extends BaseActivity {

    public final int selectionMode = 1;

    public EditText contentEditText;   // 输入框
    public RecyclerView imageRecyclerView;    // 图片集合
    public TextView topicView;         // 用于展示选择的话题
    public TextView visibilityView;    // 用于展示能见范围
    public PhotoAdapter imageAdapter;    // RecyclerView对应的适配器

    /**
     * Filled by compressAndSave before uploadImages reads it, and each file becomes one multipart
     * part.
     */
    public List<File> imageFiles;
    /**
     * Image paths shown in the grid, saved into drafts and checked by the empty-post guard. The
     * list is replaced in initViewsAndEvents and may be replaced again by restoreDraft before the
     * adapter is built.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * -1 means no topic. publishDiary sends topicId only when it is not -1 and topicName is
     * non-empty.
     */
    public int topicId = -1;
    public String topicName;

    /**
     * Sent as visibleScope with every post, and stays 0 unless the visibility picker returns a
     * value.
     */
    public int visibleScope = 0; // 可见范围

    public PhotoPickerUtil pictureSelector = new PhotoPickerUtil();
    public ProgressDialog progressDialog;
    public ImageCompressor diaryPoster = new ImageCompressor();

    public TextView publishView;

    /**
     * When true, the draft restore, the automatic keyboard and the exit dialog are all skipped,
     * and content comes from intent extras.
     */
    public boolean fromReportShare = false;
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Results go to onPermissionResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult
        );

    /**
     * Holds the storage explanation banner so it can be dismissed before a new one is shown and
     * again when the permission result arrives.
     */
    public PopNotification permissionDialog = null;

    @Override
    public void initViewsAndEvents() {
        // Read first because the keyboard, draft and prefill steps below branch on it.
        fromReportShare = getIntent().getBooleanExtra("from_report_share", false);
        imageRecyclerView = (RecyclerView) findViewById(R.id.post_image_recycler_view);
        topicView = (TextView) findViewById(R.id.topic);
        visibilityView = (TextView) findViewById(R.id.visibility_range);

        imageUrls = new ArrayList<>();
        imageFiles = new ArrayList<>();

        imageRecyclerView.setVisibility(View.VISIBLE);

        findViewById(R.id.topic_linear).setOnClickListener(
            new VisibilityRangeListener(this)
        );
        findViewById(R.id.back).setOnClickListener(
            new BackClickListener(this));
        publishView = (TextView) findViewById(R.id.publish);
        // Accepts a post when there is text or at least one image, so an image-only post passes
        // this guard. The real-name check then runs before anything is sent, and if it fails the
        // verification prompt opens instead.
        publishView.setOnClickListener(view -> {
            if (TextUtils.isEmpty(contentEditText.getText().toString()) &&
                    imageUrls.size() == 0) {
                Toast.makeText(MainApplication.getInstance(), "发布内容不能为空", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
                startIdentityActivity();
                return;
            }
            submitDiary();
        });

        // Assigned after the publish listener is attached, which works because that listener reads
        // the field only on a tap. restoreDraft below needs this field already set.
        contentEditText = (EditText) findViewById(R.id.content);
        // 弹出软键盘
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Report-share entries keep the keyboard hidden. The 100 ms delay makes the focus
                // and keyboard request run after this setup method has returned.
                if (fromReportShare) {
                    return;
                }
                contentEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(contentEditText, 0);
                }
            }
        }, 100);

        // 回显草稿数据
        if (!fromReportShare) {
            // Must run after contentEditText and topicView are found and before the adapter is
            // created, because it may replace imageUrls with the draft's list, which the adapter
            // then receives.
            restoreDraft();
        }

        // The adapter is given the current imageUrls list. Later additions and removals call
        // notifyDataSetChanged so the grid redraws.
        imageAdapter = new PhotoAdapter(imageUrls, this);
        imageAdapter.setAddListener(new PhotoAdapter.AddListener() {
            @Override
            public void onAddClick() {
                // Goes through the storage permission check, which opens the multi-picker at once
                // when read access is already held.
                checkStoragePermission();
            }
        });
        // 添加话题
        topicView.setOnClickListener(
            new TopicClickListener(this)
        );

        imageAdapter.setActionListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoRemove(int position) {//删除图片
                // Removes the path at the tapped position and then redraws the whole grid.
                imageUrls.remove(position);
                (PostLearnDiaryActivity.this).imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPhotoClick(int position) {//点击图片
                Intent intent = new Intent(PostLearnDiaryActivity.this,
                    PicturePreviewActivity.class);
                intent.putExtra("isFromDiary", true);
                // The preview receives the path at that index plus a flag saying it was opened
                // from the diary screen.
                intent.putExtra("url", imageUrls.get(position));
                startActivity(intent);
            }
        });

        // 每个item的间距
        int spacing = DensityUtil.dpToPx(this, 10.0F);
        // 一行3个
        GridSpacingItemDecoration2 decoration = new GridSpacingItemDecoration2(3, spacing, 1, false);
        // The 3 columns given here match the span count of 3 set on the GridLayoutManager below.
        // The spacing is 10 dp converted to pixels for the device.
        imageRecyclerView.addItemDecoration(decoration);
        // Init RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);

        // The share image is added only if its path is non-empty and the file exists. The topic is
        // applied only when both the id and the name are present, which is the same rule
        // publishDiary uses. The final notify is needed because imageUrls changed after the
        // adapter was attached.
        if (fromReportShare) {
            String reportShareImage = getIntent().getStringExtra("report_share_image");
            if (!TextUtils.isEmpty(reportShareImage) && new File(reportShareImage).exists()) {
                imageUrls.add(reportShareImage);
            }
            String reportShareContent = getIntent().getStringExtra("report_share_content");
            if (!TextUtils.isEmpty(reportShareContent)) {
                contentEditText.setText(reportShareContent);
            }
            int reportShareTopicId = getIntent().getIntExtra("report_share_topic_id", -1);
            String reportShareTopicName = getIntent().getStringExtra("report_share_topic_name");
            if (reportShareTopicId != -1 && !TextUtils.isEmpty(reportShareTopicName)) {
                topicId = reportShareTopicId;
                topicName = reportShareTopicName;
                topicView.setText("#" + reportShareTopicName + "#");
                topicView.setTextColor(getResources().getColor(R.color.app_theme_color));
                topicView.setVisibility(View.VISIBLE);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从草稿中 恢复
     */
    public final void restoreDraft() {
        SharedPreferences mPref = SharedPreUtil.getInstance().getPrefs();
        // The draft is JSON stored under post_diary97, the same key that exitWithConfirmDialog
        // writes and removes.
        String localDiary = mPref.getString("post_diary97", "");

        SaveDiaryBean s = new Gson().fromJson(localDiary,
            new TypeToken<SaveDiaryBean>(){}.getType());
        // A non-null draft restores text, topic and images. topicId is taken as stored, but the
        // topic label is shown only when the name is non-empty.
        if (s != null) {
            String content = s.getContent();
            contentEditText.setText(content);
            topicId = s.getTopicId();
            topicName = s.getTopic();
            if (!TextUtils.isEmpty(topicName)) {
                topicView.setText("#" + topicName + "#");
                topicView.setTextColor(getResources().getColor(R.color.app_theme_color));
                topicView.setVisibility(View.VISIBLE);
            }
            imageUrls = s.getImgs();
            // 判断预览image是否存在；不存在则移除
            if (imageUrls != null) {
                // Decrementing i after a removal rechecks the element that shifted into slot i.
                // Example: for [a, b, c] with a missing, a is removed at i=0, i becomes -1, the
                // loop moves it back to 0, and b is checked next.
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (!fileExists(imageUrls.get(i))) {
                        imageUrls.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * 判断外部存储图片是否存在
     */
    public final boolean fileExists(String path) {
        // Only existence is checked, so a path that exists but cannot be read still stays in the
        // list.
        File file = new File(path);
        return file.exists();
    }

    /**
     * 退出时，弹出confirmDialog
     */
    public final void exitWithConfirmDialog() {
        // 从报告分享进入时，直接退出
        if (fromReportShare) {
            // Report-share sessions never write or clear the saved draft.
            finish();
            return;
        }
        // The text is captured here, so a saved draft holds it as it was when back was pressed. A
        // topic name, any text or any image counts as an edit worth asking about.
        String content = contentEditText.getText().toString();

        // 未编辑，直接退出；   否则，弹出confirmDialog
        if (!TextUtils.isEmpty(topicName) ||
            !TextUtils.isEmpty(content) ||
            imageUrls.size() > 0) {
            final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
            dialog.setTitleText("将此次编辑保留？");
            dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    // 保存
                    SharedPreferences mPref = SharedPreUtil.getInstance().getPrefs();
                    // Confirm writes topic id, topic name, content and image paths as JSON,
                    // replacing any earlier draft, and then closes the screen.
                    SaveDiaryBean s = new SaveDiaryBean();
                    s.setTopicId(topicId);
                    s.setTopic(topicName);
                    s.setContent(content);
                    s.setImgs(imageUrls);
                    mPref.edit().putString("post_diary97",
                        new Gson().toJson(s)).apply();
                    finish();
                }
            });
            dialog.setCancelListener(new CommonConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // 删除
                    SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
                    // Cancel deletes the stored draft, so the next open starts empty.
                    prefs.edit().remove("post_diary97").apply();
                    finish();
                }
            });
            dialog.show();
            // After showing, the dialog window is set to 80% of the display width, truncated to
            // int. For example, a 1080 px display gives 864 px.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(p);
        } else {
            finish();
        }
    }

    /**
     * 发布成功，通知刷新
     */
    public final void postRefreshEventNow() {
        // Sends ACT_POST_DIARY on the default EventBus so subscribers can refresh. It is called
        // only after a publish response with code 0.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACT_POST_DIARY));
    }

    public final void checkStoragePermission() {
        // When read access is already granted, the picker opens with no banner and no request.
        if (PermissionUtil.hasReadMediaPermission(this)) {
            showAvatarSelector();
            return;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // The banner does not dismiss itself; onPermissionResult closes it whichever way the user
        // answers.
        permissionDialog = PopNotification.show("存储权限使用说明:",
            "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。").noAutoDismiss();
        permissionLauncher.launch(PermissionUtil.readPermission());
    }

    private void onPermissionResult(boolean granted) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // A denial only shows a toast; nothing is retried.
        if (granted) {
            showAvatarSelector();
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showAvatarSelector() {
        // Picked paths arrive through the callback into addSelectedImages.
        pictureSelector.selectMultiple(this, selectedImagePaths -> addSelectedImages(selectedImagePaths));
    }

    private Unit addSelectedImages(ArrayList<String> selectedImagePaths) {
        // Null and empty-string paths are skipped, and the grid redraws only when the picker
        // returned at least one path. Returning null satisfies the Kotlin Unit-returning callback
        // type.
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            for (String path : selectedImagePaths) {
                if (path != null && !"".equals(path)) {
                    imageUrls.add(path);
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
        return null;
    }

    public final void startIdentityActivity() {
        // No dialog is shown while the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        // A non-forced prompt whose confirm action opens identity verification with type
        // "interaction".
        dialog.setForced(false);
        dialog.setCallback(() -> openIdentityVerification());
        dialog.show(getSupportFragmentManager(), "UpgradeDialog");
    }

    private void openIdentityVerification() {
        Intent intent = new Intent(this, IdentityVerificationActivityKt2.class);
        intent.putExtra("type", "interaction");
        startActivity(intent);
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.app_activity_postlearndiary;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择话题
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            topicName = data.getStringExtra("topic");
            topicId = data.getIntExtra("topicId", -1);
            topicView.setText("#" + topicName + "#");
            topicView.setVisibility(View.VISIBLE);
        }
        // 选择可见范围
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // Request code 100 comes from VisibilityRangeListener. The label is displayed, and the
            // integer value, defaulting to 0, is kept for publishDiary.
            String range = data.getStringExtra("visibility_range");
            visibleScope = data.getIntExtra("visibility_range_value", 0);
            visibilityView.setText(range);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only exitWithConfirmDialog decides whether and
        // how the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.night_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void submitDiary() {// 这是发布图文的入口。
        // This progress dialog stays up through compression, upload and publishing. Each failure
        // branch and the publish response dismiss it.
        progressDialog = ProgressDialog.show(
                PostLearnDiaryActivity.this, "", "发布中...");

        // compressAndSave receives the source paths and the imageFiles list, and its callback
        // continues with the upload. uploadImages reads imageFiles, so the callback has to run
        // after that list is filled.
        diaryPoster. compressAndSave(this, imageUrls, imageFiles, () -> uploadAndPublish());
    }

    private void uploadAndPublish() {
        uploadImages();
    }

    public final void uploadImages() {
        // With no files, publishing goes straight ahead with a null list, which yields an empty
        // imgUrls array.
        if (imageFiles.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (File file : imageFiles) {
                // Every part uses the field name "files", the image/jpg media type and a filename
                // made of the current milliseconds plus ".jpg".
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", requestBody);
            }
            uploadImgRequest(builder.build());
        } else {
            publishDiary(null);
        }
    }

    public final void uploadImgRequest(RequestBody requestBody) {
        ApiClient.getInstance().createService(DiaryApi.class).uploadDiaryImage(requestBody)
                .enqueue(new Callback<UploadImgResponse>() {
                    @Override
                    public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                        // Only a non-null body with code 0 and a non-empty URL list moves on to
                        // publishDiary. Every other branch dismisses the progress dialog and shows
                        // a toast, using the server message when the code is non-zero.
                        UploadImgResponse res = response.body();
                        if (res != null) {
                            if (res.getCode() == 0) {
                                List<String> images = res.getData();
                                if (images != null && images.size() > 0) {
                                    publishDiary(images);
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                            else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), res.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }

    public final void publishDiary(List<String> images) {
        String content = contentEditText.getText().toString();
        // Empty text stops publishing even after images were uploaded, and this branch also closes
        // the dialog opened by submitDiary.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }

        // Creates the progress dialog when publishDiary is reached without one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(PostLearnDiaryActivity.this, "", "发布中...");
        }

        // Example body: {"content":"hi","imgUrls":["u1"],"topicId":5,"visibleScope":0}, where
        // topicId is left out when there is no topic. A JSONException is only logged, and whatever
        // fields were already put are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            JSONArray jsonArray = new JSONArray();
            if (images != null && images.size() > 0) {
                for (String imageUrl : images) {
                    jsonArray.put(imageUrl);
                }
            }
            jsonObject.put("imgUrls", jsonArray);
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jsonObject.put("topicId", topicId);
            }
            jsonObject.put("visibleScope", visibleScope);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().createService(DiaryApi.class).publishDiary(body)
                .enqueue(new Callback<PostDiaryResponse>() {

                    @Override
                    public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                        // Dismissed before any branching, so every response path closes it.
                        progressDialog.dismiss();
                        PostDiaryResponse res = response.body();
                        if (res != null) {
                            // Code 0 shows a toast, posts the refresh event and finishes. Code
                            // 13002 shows the server message in a confirm dialog and keeps the
                            // screen open. Any other code shows the server message as a toast, and
                            // a null body shows a generic failure.
                            if (res.getCode() == 0) {
                                Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                                postRefreshEventNow();
                                finish();
                            } else if (res.getCode() == 13002) {
                                final CommonConfirmDialog dialog = new CommonConfirmDialog(PostLearnDiaryActivity.this);
                                dialog.setTitleText(res.getMessage());
                                dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(getApplicationContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
