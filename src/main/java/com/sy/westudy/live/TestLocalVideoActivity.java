/*
 * Shows a live preview from camera "0" on a TextureView using Camera2. onCreate registers the
 * activity as the texture's listener, and onSurfaceTextureAvailable either requests the CAMERA
 * permission with code 3 or opens the camera; after a grant, onRequestPermissionsResult re-enters
 * that same method. Once the device opens, its callback sizes the texture buffer, wraps it in a
 * Surface, builds a preview request targeting it and opens a session on that Surface, whose
 * configuration starts the repeating preview. The builder and cameraDevice fields carry state
 * between these callbacks, and onDestroy closes the device.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sy.westudy.R;

import java.util.Arrays;

public class TestLocalVideoActivity extends Activity implements TextureView.SurfaceTextureListener{
    private final static String TAG = TestLocalVideoActivity.class.getSimpleName();

    private TextureView textureView;
    /**
     * Kept as a field because it is built in onOpened but only turned into a request later, inside
     * the session's onConfigured callback.
     */
    private CaptureRequest.Builder builder;
    /**
     * Set only in onOpened, so it stays null when permission is refused or opening fails, which is
     * why onDestroy checks it.
     */
    private CameraDevice cameraDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_video);

        textureView = (TextureView) findViewById(R.id.texture_view);
        // The texture's surface exists only once the view is drawn, so all camera work waits for
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);

    }

    @Override
    protected void onDestroy() {
        // The camera opens only once the texture is available, so it is held until the screen goes.
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        CameraManager cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
        //进行权限检测
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ){
            //说明没有开启权限
            //申请权限的方法
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},3);
            // The camera then opens from onRequestPermissionsResult once it is granted.
            return;
        }

        /*
        * 准备打开一个摄像头对象
        * 参数1 摄像头的id   一般0  后置摄像头  1前置摄像头
        * 参数2 一个回调的接口
        * 参数3 处理回调接口的线程
        * */
        try {
            // With a null Handler, Camera2 delivers these callbacks on the calling thread's
            // Looper, here the main thread.
            cameraManager.openCamera("0", new CameraDevice.StateCallback() {

                /**
                 * 打开摄像头成功,有回调的方法
                 * @param camera
                 * */
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    // Stored first, so onDestroy can close the device even if building the preview
                    // below throws.
                    cameraDevice = camera;
                    try {

                        //拿到摄像头之后,开始预览画面
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        // The buffer is a fixed 1440x1080 (4:3) whatever the width and height
                        // passed in; the TextureView scales it to fit the view.
                        surfaceTexture.setDefaultBufferSize(1440, 1080);
                        // The same Surface must be both the request's target and an output of the
                        // session, because Camera2 rejects requests aimed at surfaces the session
                        // was not configured with.
                        Surface surface = new Surface(surfaceTexture);

                        //创建请求参数
                        builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                        //把显示画面的surface，放入了请求建造者
                        builder.addTarget(surface);

                        //创建会话
                        // 参数一  显示的画面的   列表
                        camera.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {

                            @Override
                            public void onConfigured(@NonNull CameraCaptureSession session) {

                                //会话成功后  CameraDevice  session
                                try {
                                    // With no capture listener the frames are only drawn; the
                                    // repeating request runs until the session or the device is
                                    // closed.
                                    session.setRepeatingRequest(builder.build(), null, null);
                                } catch (CameraAccessException e) {
                                    // Camera exceptions here and below are only logged, so a
                                    // failure leaves the preview blank without telling the user.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                            }
                        }, null);

                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // Closing on disconnect or error gives the camera back to the system; nothing
                    // retries opening it.
                    camera.close();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requires the matching code 3, a grant, and a texture that is still available, then
        // re-runs the open path with the texture's current size.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
