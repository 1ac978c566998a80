/*
 * Picks storage permission names and checks them by API level. Reading media uses
 * READ_MEDIA_IMAGES from API 33 on, with READ_MEDIA_VIDEO added when requesting, and
 * READ_EXTERNAL_STORAGE below that. Writing needs WRITE_EXTERNAL_STORAGE only below API 29. The
 * boolean methods test the current grant, and the string methods give the names to request.
 */
package app.api2;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtil {
    @NotNull
    public static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    @JvmStatic
    public static final boolean hasReadMediaPermission(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean z = true;
        if (Build.VERSION.SDK_INT >= 33) {
            // 0 is PackageManager.PERMISSION_GRANTED; only images are checked here, although
            // readPermissions also requests video.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != 0) {
                z = false;
            }
            return z;
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            z = false;
        }
        return z;
    }

    @JvmStatic
    public static final boolean hasWritePermission(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // From API 29 this returns true without checking any permission.
        return Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
    }

    @JvmStatic
    @NotNull
    public static final String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @JvmStatic
    @NotNull
    public static final String[] readPermissions() {
        return Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @JvmStatic
    @NotNull
    public static final String[] writePermissions() {
        // On API 29 and later the empty array means a request asks for nothing.
        return Build.VERSION.SDK_INT >= 29 ? new String[0] : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
