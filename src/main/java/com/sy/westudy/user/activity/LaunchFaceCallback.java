/*
 * Permission callback that FaceRecognitionAlertActivity passes to requestCameraPermission. When
 * the camera is granted, it launches FaceRecognitionActivity through the activity's
 * cameraLauncher, whose result goes to onCameraResult. A denial does nothing here, because the
 * activity has already shown its warning.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LaunchFaceCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final FaceRecognitionAlertActivity activity;

    public LaunchFaceCallback(FaceRecognitionAlertActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean granted) {
        invoke(granted.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean granted) {
        if (granted) {
            Intent intent = new Intent(activity, FaceRecognitionActivity.class);
            intent.addFlags(536870912);
            activity.cameraLauncher.launch(intent);
        }
    }
}
