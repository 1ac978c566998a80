// Stand-in for UCrop of the PictureSelector ucrop fork (io.github.lucksiege:ucrop, not served). There is no crop screen here: start() passes the picked image through uncropped (copied to the destination) and answers the fragment with uCrop's result extras.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    private static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource == null ? new ArrayList<>() : dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    /**
     * The options are kept but never read, so aspect ratio, circle layer, grid and the rest change
     * nothing; real UCrop passes them to its crop screen.
     */
    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * The engine is never used here; in the fork it loads images for the crop screen.
     */
    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    /**
     * No activity is started: the result goes straight to fragment.onActivityResult on the next
     * main-thread turn, where real UCrop starts its crop activity for a result.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            int resultCode = Activity.RESULT_OK;
            try {
                if (dataSource.size() > 1) {
                    data.putExtra("customExtraData", passThroughAll(context).toString());
                } else {
                    copy(context, source, destination);
                    int[] size = size(context, destination);
                    data.putExtra("output", destination);
                    data.putExtra(EXTRA_PREFIX + ".OutputUri", destination);
                    data.putExtra(EXTRA_PREFIX + ".ImageWidth", size[0]);
                    data.putExtra(EXTRA_PREFIX + ".ImageHeight", size[1]);
                    // The ratio is that of the whole uncropped image, not of a crop box: 1080 by
                    // 1920 gives 0.5625, and a height of 0 gives 0.
                    data.putExtra(EXTRA_PREFIX + ".CropAspectRatio", size[1] == 0 ? 0f : (float) size[0] / size[1]);
                }
            } catch (IOException | JSONException | RuntimeException e) {
                resultCode = RESULT_ERROR;
                data.putExtra(EXTRA_PREFIX + ".Error", e);
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        });
    }

    /** Several pictures: each passes through as it is, listed the way uCrop's multiple crop lists them. */
    private JSONArray passThroughAll(Context context) throws JSONException {
        JSONArray list = new JSONArray();
        for (String path : dataSource) {
            Uri uri = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
            int[] size = size(context, uri);
            JSONObject item = new JSONObject();
            item.put("outPutPath", path);
            item.put("imageWidth", size[0]);
            item.put("imageHeight", size[1]);
            // Offsets stay 0 because nothing is cut away.
            item.put("offsetX", 0);
            item.put("offsetY", 0);
            item.put("aspectRatio", size[1] == 0 ? 0f : (float) size[0] / size[1]);
            list.put(item);
        }
        return list;
    }

    private static void copy(Context context, Uri from, Uri to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath())
                     : context.getContentResolver().openOutputStream(to)) {
            if (in == null || out == null) {
                throw new IOException("cannot open " + from + " or " + to);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static int[] size(Context context, Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)};
    }

    public static class Options {
        private boolean hideBottomControls;
        private boolean freeStyleCropEnabled;
        private boolean showCropFrame = true;
        private boolean showCropGrid = true;
        private boolean circleDimmedLayer;
        private float aspectRatioX;
        private float aspectRatioY;
        private float maxScaleMultiplier = 10f;
        private boolean cropDragSmoothToCenter;
        private boolean forbidCropGifWebp;
        private boolean forbidSkipMultipleCrop;

        public void setHideBottomControls(boolean hide) {
            this.hideBottomControls = hide;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyleCropEnabled = enabled;
        }

        public void setShowCropFrame(boolean show) {
            this.showCropFrame = show;
        }

        public void setShowCropGrid(boolean show) {
            this.showCropGrid = show;
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            this.circleDimmedLayer = isCircle;
        }

        public void withAspectRatio(float x, float y) {
            this.aspectRatioX = x;
            this.aspectRatioY = y;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            this.maxScaleMultiplier = multiplier;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            this.cropDragSmoothToCenter = smooth;
        }

        public void isForbidCropGifWebp(boolean forbid) {
            this.forbidCropGifWebp = forbid;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            this.forbidSkipMultipleCrop = forbid;
        }
    }
}
