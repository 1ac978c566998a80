/*
 * Collects one feedback entry and sends it to the server. An entry has one of three types, up to
 * 500 characters of text, up to four local images and an optional contact of at most 64
 * characters. Tab clicks set selectedType and restyle the tabs, and the picker and the delete
 * dialog edit selectedImages, with each change rebuilding the thumbnail row. On submit, the images
 * are uploaded one at a time through a chain of callbacks that collects the returned URLs in
 * order, and only after the last upload does postFeedback send the JSON body. isSubmitting and
 * progressDialog span both stages, and every failure path resets them through onSubmitFailed.
 */
package com.sy.westudy.user.activity;

import app.api.DiaryApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.PhotoPickerUtil;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * 反馈提交页
 * 字段：type / content / images / contact
 */
public class FeedbackActivity extends BaseActivity {

    public LinearLayout tabsLayout;                 // 3 个类型 Tab
    /**
     * The tab at index i stands for type i + 1, and updateTabs relies on that order.
     */
    public List<TextView> tabViews = new ArrayList<>();

    public EditText contentEdit;                    // 反馈内容
    public TextView countText;

    public LinearLayout imageContainer;             // 图片选择器
    public EditText contactEdit;                    // 联系方式

    // ── 状态 ──────────────────────────────────────────────
    public int selectedType = 1;               // 1 功能建议 / 2 问题反馈 / 3 其他
    /**
     * Local file paths in the order chosen, capped at four. Uploads keep this order, so the image
     * URLs sent follow it.
     */
    public List<String> selectedImages = new ArrayList<>();  // 本地路径
    /**
     * Set when submitFeedback starts and cleared on failure or success; while it is true, further
     * confirm taps are ignored.
     */
    public boolean isSubmitting = false;
    public ProgressDialog progressDialog;
    public PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViewsAndEvents() {
        ((CustomBaseHeader) findViewById(R.id.header_bar)).setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override public void leftClick() { finish(); }
            @Override public void rightClick() { startActivity(new Intent(FeedbackActivity.this, FeedbackListActivity.class)); }
        });
        tabsLayout = findViewById(R.id.ll_tabs);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_char_count);
        imageContainer = findViewById(R.id.ll_image_picker);
        contactEdit = findViewById(R.id.et_contact);

        findViewById(R.id.btn_confirm).setOnClickListener(v -> submitFeedback());

        initTabs();

        // 字符计数 + 500 字上限
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Setting the truncated text fires this watcher again, but the second pass sees
            // exactly 500 characters and only updates the counter. For example, a paste that makes
            // 520 characters cuts the text to its first 500, moves the cursor to the end and shows
            // 500/500.
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 500) {
                    contentEdit.setText(s.subSequence(0, 500));
                    contentEdit.setSelection(500);
                }
                // Reads the edit's current text rather than s, so the count reflects any
                // truncation just made.
                countText.setText(contentEdit.getText().length() + "/500");
            }
        });

        // Runs once at setup so the empty row already shows the add tile.
        refreshImageViews();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Dismisses and clears the progress dialog, and leaves the dialog alone when none is showing.
     */
    @Override public void destroyViewAndThing() { dismissProgress(); }

    private void onTypeSelected(int type, View v) {
        selectedType = type; updateTabs();
    }

    private void onAddImageClick(View v) {
        pickImages();
    }

    private void onImageClick(int idx, View v) {
        confirmDeleteImage(idx);
    }

    /**
     * Returns a Unit-typed null to fit the picker's Kotlin callback. Paths are added only while
     * fewer than four are held, so with three chosen and three more picked, only the first new one
     * is kept. A null or empty result leaves the row untouched.
     */
    private Unit onImagesPicked(ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            for (String u : urls) {
                if (selectedImages.size() < 4) selectedImages.add(u);
            }
            refreshImageViews();
        }
        return null;
    }

    // ── 类型标签 -------------------------------------------

    public final void initTabs() {
        // Each tab gets a third of the screen width, less 32dp and the two 8dp gaps between tabs.
        // On a 1080px screen at density 3 that is (1080 - 96 - 48) / 3 = 312px per tab.
        String[] titles = {"功能建议", "问题反馈", "其他"};
        int maxW = (getResources().getDisplayMetrics().widthPixels - dpToPx(32) - dpToPx(16)) / 3;

        // Clearing both first keeps tabViews in step with the views in tabsLayout if this runs
        // again.
        tabViews.clear();
        tabsLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int type = i + 1;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setTextSize(13);
            tab.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(maxW, dpToPx(28));
            // Only the first two tabs get a right margin, which is why 16dp (two gaps) is reserved
            // in the width above.
            if (i < titles.length - 1) lp.rightMargin = dpToPx(8);
            tab.setLayoutParams(lp);

            tab.setOnClickListener(v -> onTypeSelected(type, v));
            tabViews.add(tab);
            tabsLayout.addView(tab);
        }
        updateTabs();
    }

    /**
     * Restyles every tab from selectedType: the matching tab gets white text and the on
     * background, and the rest get dark text and the off background.
     */
    public final void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            int type = i + 1;
            boolean selected = (type == selectedType);
            TextView tv = tabViews.get(i);
            tv.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            tv.setBackgroundResource(selected ? R.drawable.bg_filter_tab_on : R.drawable.bg_filter_tab_off);
        }
    }

    // ── 图片选择器 ----------------------------------------

    public final void refreshImageViews() {
        // Rebuilds the whole row from selectedImages on each change, so each thumbnail's captured
        // idx matches its current list position.
        imageContainer.removeAllViews();
        int itemSize = dpToPx(56);

        for (int i = 0; i < selectedImages.size(); i++) {
            final int idx = i;
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(R.drawable.bg_white_round16);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            lp.rightMargin = dpToPx(8);
            iv.setLayoutParams(lp);

            Glide.with(this).load(new File(selectedImages.get(idx))).into(iv);
            iv.setOnClickListener(v -> onImageClick(idx, v));

            imageContainer.addView(iv);
        }

        // The add tile appears only while fewer than four images are held, so at four the row
        // shows thumbnails alone.
        if (selectedImages.size() < 4) {
            TextView addTv = new TextView(this);
            addTv.setText("+");
            addTv.setTextSize(26);
            addTv.setTextColor(Color.parseColor("#CCCCCC"));
            addTv.setGravity(Gravity.CENTER);
            addTv.setBackgroundResource(R.drawable.bg_feedback_image_add);
            addTv.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            addTv.setOnClickListener(v -> onAddImageClick(v));
            imageContainer.addView(addTv);
        }
    }

    public final void pickImages() {
        // Returns early at four images. The picker is not told the remaining count, so
        // onImagesPicked applies the cap.
        int remaining = 4 - selectedImages.size();
        if (remaining <= 0) return;
        photoPickerUtil.selectMultiple(this, this::onImagesPicked);
    }

    public final void confirmDeleteImage(int idx) {
        // Ignores an index outside the list. The dialog's delete button removes the image at idx
        // and rebuilds the row.
        if (idx < 0 || idx >= selectedImages.size()) return;
        new AlertDialog.Builder(this)
                .setMessage("删除这张图片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, w) -> onDeleteConfirmed(idx, d, w))
                .show();
    }

    // ── 提交 ----------------------------------------------

    public final void submitFeedback() {
        // Ignores a second submit while one is in flight. Content is trimmed and must be
        // non-empty. Contact may be empty, but more than 64 characters after trimming is rejected
        // before anything is sent.
        if (isSubmitting) return;
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请填写反馈内容");
            return;
        }
        String contact = contactEdit.getText().toString().trim();
        if (contact.length() > 64) {
            toast("联系方式最多64个字符");
            return;
        }

        // The flag and dialog are set before any network call. With no images, the upload chain
        // calls back at once and postFeedback runs immediately.
        isSubmitting = true;
        showProgress("提交中...");

        // 先逐张上传图片，全部完成后再提交反馈
        uploadImages(0, new ArrayList<>(), urls -> submitWithImages(content, contact, urls));
    }

    public interface ImagesCallback { void onImagesReady(List<String> urls); }

    public final void uploadImages(int index, List<String> acc, ImagesCallback cb) {
        // Base case: once index passes the last image, the accumulated URLs go to cb; with zero
        // images this happens on the first call.
        if (index >= selectedImages.size()) {
            cb.onImagesReady(acc);
            return;
        }
        File file = new File(selectedImages.get(index));
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Each image is sent as a multipart part named files with media type image/jpg and a
        // timestamp-based .jpg filename, whatever the file's real format.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", body);

        ApiClient.getInstance().createService(DiaryApi.class)
                .uploadDiaryImage(builder.build())
                .enqueue(new Callback<UploadImgResponse>() {
                    @Override
                    public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> resp) {
                        UploadImgResponse uploadResp = resp.body();
                        // Counts an upload as done only when the body exists, code is 0 and data
                        // holds at least one URL, and keeps only the first URL. Retrofit gives a
                        // null body for non-2xx responses, so those take the failure branch.
                        if (uploadResp != null
                                && uploadResp.getCode() == 0
                                && uploadResp.getData() != null
                                && !uploadResp.getData().isEmpty()) {
                            // Copies acc instead of appending in place, then uploads the next
                            // index, so two images yield [url0] and then [url0, url1].
                            List<String> next = new ArrayList<>(acc);
                            next.add(uploadResp.getData().get(0));
                            FeedbackActivity.continueUpload(FeedbackActivity.this,index + 1, next, cb);
                        } else {
                            // Ends the chain, showing the server's message when present and a
                            // generic one otherwise; URLs from earlier uploads are discarded.
                            FeedbackActivity.notifyFailure(FeedbackActivity.this, uploadResp != null && !TextUtils.isEmpty(uploadResp.getMessage()) ? uploadResp.getMessage() : "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                        FeedbackActivity.notifyFailure(FeedbackActivity.this, "图片上传失败，请检查网络");
                    }
                });
    }

    private void submitWithImages(String content, String contact, List<String> imageUrls) {
        postFeedback(content, contact, imageUrls);
    }

    public final void postFeedback(String content, String contact, List<String> imageUrls) {
        try {
            // Builds a JSON body from the current selectedType, the trimmed content, the uploaded
            // URLs as an array (empty when there are no images) and contact, which may be an empty
            // string.
            JSONObject json = new JSONObject();
            json.put("type", selectedType);
            json.put("content", content);
            JSONArray arr = new JSONArray();
            for (String u : imageUrls) arr.put(u);
            json.put("images", arr);
            json.put("contact", contact);

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    json.toString()
            );

            ApiClient.getInstance().createService(WestudyApi.class)
                    .submitFeedback(body)
                    .enqueue(new Callback<BaseStringResponse>() {
                        @Override
                        public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> resp) {
                            BaseStringResponse r = resp.body();
                            // Success needs a non-null code equal to 0; a null code or any other
                            // value goes to onSubmitFailed.
                            if (r != null && r.getCode() != null && r.getCode() == 0) {
                                // On success the dialog is dismissed and isSubmitting cleared
                                // before the toast and finish().
                                FeedbackActivity.hideProgress(FeedbackActivity.this);
                                FeedbackActivity.setSubmitting(FeedbackActivity.this, false);
                                FeedbackActivity.notifyToast(FeedbackActivity.this, "提交成功，感谢你的反馈！");
                                finish();
                            } else {
                                FeedbackActivity.notifyFailure(FeedbackActivity.this, r != null && !TextUtils.isEmpty(r.getMessage()) ? r.getMessage() : "提交失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                            FeedbackActivity.notifyFailure(FeedbackActivity.this, "提交失败，请稍后重试");
                        }
                    });

        } catch (Exception e) {
            // Exceptions while building the JSON or the request reset state the same way as a
            // network failure.
            e.printStackTrace();
            onSubmitFailed("提交失败，请稍后重试");
        }
    }

    public final void showProgress(String msg) {
        // Indeterminate and not cancelable, so the user can't dismiss it while submitting; the
        // reference is kept for dismissProgress.
        progressDialog = ProgressDialog.show(this, "", msg, true, false);
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void onDeleteConfirmed(int idx, DialogInterface d, int w) {
        // Removes by the position captured when the dialog opened, then redraws so the remaining
        // thumbnails get fresh indices.
        selectedImages.remove(idx);
        refreshImageViews();
    }

    public final void onSubmitFailed(String msg) {
        // Shared exit for every failed stage: hides the dialog and clears isSubmitting so the user
        // can retry, then shows msg.
        dismissProgress();
        isSubmitting = false;
        toast(msg);
    }

    // ── 工具 ------------------------------------------------

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel instead of truncating, e.g. 7dp at density 1.5 gives 10.5 +
        // 0.5 = 11px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void toast(String msg) {
        // Uses the application context, so a toast shown just before finish(), as on success, is
        // not tied to this screen.
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * These static helpers give the anonymous callbacks a route to this activity's fields and
     * methods.
     */
    public static EditText getContentEdit(FeedbackActivity activity) { return activity.contentEdit; }

    public static TextView getCountText(FeedbackActivity activity) { return activity.countText; }

    public static void continueUpload(FeedbackActivity activity, int index, List acc, ImagesCallback cb) { activity.uploadImages(index, acc, cb); }

    public static void notifyFailure(FeedbackActivity activity, String message) { activity.onSubmitFailed(message); }

    public static void hideProgress(FeedbackActivity activity) { activity.dismissProgress(); }

    /**
     * Sets the flag and returns the value it was given.
     */
    public static boolean setSubmitting(FeedbackActivity activity, boolean submitting) { activity.isSubmitting = submitting; return submitting; }

    public static void notifyToast(FeedbackActivity activity, String message) { activity.toast(message); }

}
