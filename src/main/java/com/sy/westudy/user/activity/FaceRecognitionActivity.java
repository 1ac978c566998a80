/*
 * initViewsAndEvents registers the frame callback and the retry tap, then posts
 * setEnginePrepared(true) after CAPTURE_DELAY_MS. The first frame that reaches onPreviewFrame sets
 * captured, is converted by toJpeg and is sent by upload. A successful callback ends the screen
 * through finishWithResult. An error shows a retry prompt instead, and retry reopens capture by
 * clearing captured.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityFaceRecognitionBinding;
import com.sy.westudy.live.ui.CreateRoomSurfaceCamera1;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;

import app.api2.WsHttpApi;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The camera step of the face check, started for a result by FaceRecognitionAlertActivity
 * (LaunchFaceCallback): shows the front camera inside the round mask, takes one frame once the
 * preview runs, uploads it as a JPEG and answers RESULT_OK with "is_success" and "imgUrl" (the
 * uploaded image's address, or the error text when the upload fails). Absent from the tree;
 * written from its caller.
 */
public final class FaceRecognitionActivity extends BaseActivity {

    /** The preview runs this long before the frame is taken, so the face can settle in the circle. */
    private static final long CAPTURE_DELAY_MS = 1500L;

    /**
     * Assigned in setContentView and null before that, so views are only touched from
     * initViewsAndEvents on.
     */
    public ActivityFaceRecognitionBinding binding;
    public final CreateRoomSurfaceCamera1 camera = new CreateRoomSurfaceCamera1();
    /**
     * Bound to the main looper, so the delayed setEnginePrepared call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Set once a frame is taken; later frames are ignored until a retry clears it. */
    private boolean captured;

    @Override
    public int getContentViewLayoutID() {
        // The 0 is never used as a resource by this class, because setContentView below ignores
        // its argument.
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout id is ignored; the view comes from the binding.
        binding = ActivityFaceRecognitionBinding.inflate(getLayoutInflater());
        // Passes the inflated root rather than the id, so the binding and the shown views are the
        // same objects.
        super.setContentView(binding.getRoot());
    }

    @Override
    public void initViewsAndEvents() {
        binding.titleText.setText("请正对屏幕，保持面部在圆框内");
        binding.statusText.setText("正在识别...");
        camera.initCamera(this, binding.previewSurface, frame -> {
            onPreviewFrame(frame);
            // The callback has a Kotlin function type, so the lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // A tap on the bottom row clears the capture flag so the next frame is taken.
        binding.bottomRow.setOnClickListener(v -> retry());
        // Pending until destroyViewAndThing removes it, in case the screen closes first.
        handler.postDelayed(() -> camera.setEnginePrepared(true), CAPTURE_DELAY_MS);
    }

    private void onPreviewFrame(byte[] frame) {
        if (captured) {
            return;
        }
        // Set before converting and uploading, so frames arriving during the upload are dropped.
        captured = true;
        binding.statusText.setText("上传中...");
        upload(toJpeg(frame, camera.getPreviewWidth(), camera.getPreviewHeight()));
    }

    /** The preview frames are NV21 (CreateRoomSurfaceCamera1 sets that format). */
    static byte[] toJpeg(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 over the whole frame. For example, a 640×480 NV21 frame is 460800 bytes
        // before compression.
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        return out.toByteArray();
    }

    private void upload(byte[] jpeg) {
        // The JPEG goes up as the form part "file" with the file name face.jpg.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "face.jpg", RequestBody.create(jpeg, MediaType.parse("image/jpeg")))
                .build();
        WsHttpApi.INSTANCE.uploadIdCard(body, new WsHttpApi.Callback<String>() {
            @Override
            public void onSuccess(@NotNull String url) {
                // An empty url finishes with is_success false and the retry text as imgUrl. A
                // non-empty url finishes with true and the url.
                finishWithResult(url.length() > 0, url.length() > 0 ? url : "上传失败，请重试");
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // The screen stays open and captured stays true, so nothing is retaken until the
                // bottom row is tapped.
                runOnUiThread(() -> {
                    binding.statusText.setText("上传失败，点击重试");
                });
            }
        });
    }

    private void retry() {
        binding.statusText.setText("正在识别...");
        captured = false;
    }

    private void finishWithResult(boolean success, String imgUrl) {
        Intent data = new Intent();
        data.putExtra("imgUrl", imgUrl);
        data.putExtra("is_success", success);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void destroyViewAndThing() {
        // Drops the delayed setEnginePrepared post so it never runs after teardown.
        handler.removeCallbacksAndMessages(null);
    }
}
