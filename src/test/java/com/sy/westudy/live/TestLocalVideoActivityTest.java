/*
 * Tests of the camera preview screen on Robolectric's camera shadows. Each test registers camera
 * "0" with the shadow CameraManager, gives the activity a SurfaceTexture and calls its
 * surface-available callback by hand. It then idles the main looper so the open completes. One
 * test checks that destroying the activity closes the opened device; the other checks that
 * granting permission through the result callback opens it.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.content.pm.PackageManager;
import android.view.TextureView;

import com.sy.westudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Camera preview test screen: the camera it opens is given back when the screen goes. */
@RunWith(RobolectricTestRunner.class)
public class TestLocalVideoActivityTest {

    @Test
    public void leavingTheScreenClosesTheCamera() {
        // The permission is granted before the surface callback, so the activity goes straight to
        // opening the camera instead of prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Without a registered camera, the CameraManager has nothing to open.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ActivityController<TestLocalVideoActivity> controller = Robolectric.buildActivity(TestLocalVideoActivity.class).setup();
        TestLocalVideoActivity activity = controller.get();
        SurfaceTexture texture = new SurfaceTexture(false);
        ((TextureView) activity.findViewById(R.id.texture_view)).setSurfaceTexture(texture);
        // The callback is called directly instead of waiting for the TextureView to report its
        // texture; 1440x1080 is the size the activity is given.
        activity.onSurfaceTextureAvailable(texture, 1440, 1080);
        try {
            ShadowLooper.idleMainLooper();   // the camera opens
        } catch (NullPointerException e) {
            // Robolectric's camera posts the session callback to the handler the app leaves null
            // (on a device, the calling thread's looper), so the preview itself doesn't start here.
        }
        // ShadowCameraManager keeps the most recently opened device in its static lastDevice
        // field, which is read by reflection here.
        CameraDevice camera = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");

        controller.pause().stop().destroy();
        // A closed CameraDevice throws IllegalStateException from createCaptureRequest, so the
        // throw shows that the destroy closed it.
        assertThrows(IllegalStateException.class, () -> camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    }

    @Test
    public void grantingTheCameraInThePromptOpensTheCamera() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        TestLocalVideoActivity activity = Robolectric.buildActivity(TestLocalVideoActivity.class).setup().get();
        SurfaceTexture texture = new SurfaceTexture(false);
        ((TextureView) activity.findViewById(R.id.texture_view)).setSurfaceTexture(texture);
        activity.onSurfaceTextureAvailable(texture, 1440, 1080);   // no permission yet: the prompt

        // The shadow grant comes before the result callback, matching what the system would have
        // recorded when the user accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        try {
            ShadowLooper.idleMainLooper();   // the camera opens
        } catch (NullPointerException e) {
            // as above: the session callback goes to a null handler here
        }
        // cameraDevice is the activity's own field, read by reflection; a non-null value means the
        // open completed after the permission result.
        assertNotNull(ReflectionHelpers.getField(activity, "cameraDevice"));
    }
}
