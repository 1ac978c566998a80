/*
 * Opens the PictureSelector image gallery for several picking uses: square crop, avatar, 16:10
 * crop, multi-pick, free crop and single pick. Each select method builds one chain of options and
 * engines. The Glide image engine draws thumbnails, UCropEngine crops with a UCrop.Options set,
 * ImageCompressEngine compresses through Luban, and a static copy method copies files into the app
 * sandbox. The library then hands the chosen LocalMedia list to one of the result callback
 * classes. That class turns the list into a path, a path list or the raw list and passes it to the
 * caller's Kotlin function. Every callback's onCancel is empty, so a cancelled pick never calls
 * the caller's function.
 */
package app.api2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.sy.westudy.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class PhotoPickerUtil {
   @NotNull
   public final String TAG = "PhotoPickerUtil";
   @NotNull
   public String[] permissions = new String[]{"android.permission.CAMERA", PermissionUtil.readPermission()};

   /**
    * Base options for a fixed 1:1 crop with hidden bottom controls, a circular dim layer and no
    * frame or grid. Each call returns a new Options object, so the changes selectSquareCrop and
    * selectRatioCrop make never reach selectAvatar.
    */
   public final UCrop.Options createSquareCropOptions() {
      UCrop.Options options = new UCrop.Options();
      options.setHideBottomControls(true);
      options.setFreeStyleCropEnabled(false);
      options.setShowCropFrame(false);
      options.setShowCropGrid(false);
      options.setCircleDimmedLayer(true);
      options.withAspectRatio(1.0F, 1.0F);
      options.isCropDragSmoothToCenter(false);
      // GIF and WebP inputs are excluded from cropping; the select methods also pass isGif(false),
      // so GIFs are not offered at all.
      options.isForbidCropGifWebp(true);
      // In a multi-image crop the user may not skip an image; with single selection this has no
      // second image to apply to.
      options.isForbidSkipMultipleCrop(true);
      // Lets the user zoom the image up to 100 times its fitted scale inside the crop view.
      options.setMaxScaleMultiplier(100.0F);
      return options;
   }

   /**
    * Free-form crop with a visible, draggable frame, shown bottom controls and no aspect ratio
    * set. Used only by selectImagesWithCrop, where up to six images may be picked and skipping the
    * crop of one is allowed.
    */
   public final UCrop.Options createFreeCropOptions() {
      UCrop.Options options = new UCrop.Options();
      options.setHideBottomControls(false);
      options.setFreeStyleCropEnabled(true);
      options.setShowCropFrame(true);
      options.setShowCropGrid(false);
      options.setCircleDimmedLayer(false);
      options.isCropDragSmoothToCenter(false);
      options.isForbidCropGifWebp(true);
      options.isForbidSkipMultipleCrop(false);
      options.setMaxScaleMultiplier(100.0F);
      return options;
   }

   /**
    * Builds the gallery's look from three parts (title bar, bottom bar, selection list), with
    * colours parsed from hex strings. A new style object is returned on every call.
    */
   public final PictureSelectorStyle createSelectorStyle() {
      TitleBarStyle titleBarStyle = new TitleBarStyle();
      titleBarStyle.setTitleBackgroundColor(Color.parseColor("#FFFFFF"));
      titleBarStyle.setTitleDrawableRightResource(R.mipmap.icon_picker_arrow_down);
      titleBarStyle.setTitleLeftBackResource(R.mipmap.icon_picker_back);
      titleBarStyle.setTitleTextColor(Color.parseColor("#000000"));
      titleBarStyle.setTitleCancelTextColor(Color.parseColor("#53575e"));
      titleBarStyle.setDisplayTitleBarLine(true);
      BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
      bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
      bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#53575e"));
      bottomNavBarStyle.setBottomPreviewNormalTextColor(Color.parseColor("#9b9b9b"));
      bottomNavBarStyle.setBottomPreviewSelectTextColor(Color.parseColor("#FA632D"));
      bottomNavBarStyle.setCompleteCountTips(false);
      bottomNavBarStyle.setBottomEditorTextColor(Color.parseColor("#53575e"));
      bottomNavBarStyle.setBottomOriginalTextColor(Color.parseColor("#53575e"));
      SelectMainStyle selectMainStyle = new SelectMainStyle();
      selectMainStyle.setStatusBarColor(Color.parseColor("#FFFFFF"));
      // Dark status bar icons, so they stay visible on the white status bar set just above.
      selectMainStyle.setDarkStatusBarBlack(true);
      selectMainStyle.setSelectNormalTextColor(Color.parseColor("#9b9b9b"));
      selectMainStyle.setSelectTextColor(Color.parseColor("#FA632D"));
      selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
      selectMainStyle.setSelectBackground(com.luck.picture.lib.R.drawable.ps_checkbox_selector);
      // Uses the library's own string resource for the done button text rather than an app
      // resource.
      selectMainStyle.setSelectText(com.luck.picture.lib.R.string.ps_done_front_num);
      selectMainStyle.setMainListBackgroundColor(Color.parseColor("#FFFFFF"));
      PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
      selectorStyle.setTitleBarStyle(titleBarStyle);
      selectorStyle.setBottomBarStyle(bottomNavBarStyle);
      selectorStyle.setSelectMainStyle(selectMainStyle);
      return selectorStyle;
   }

   /**
    * Logs, at info level, every path, flag, size and duration PictureSelector stored on each media
    * item. It then reads the file at the available path a second time to log the real pixel size
    * and megabytes at debug level. An empty list logs nothing.
    */
   public final void logMediaInfo(ArrayList<LocalMedia> list) {
      for (LocalMedia media : list) {
         StringBuilder line = new StringBuilder("文件名: ");
         line.append(media.getFileName());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("是否压缩:");
         line.append(media.isCompressed());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("压缩:");
         line.append(media.getCompressPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("初始路径:");
         line.append(media.getPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("绝对路径:");
         line.append(media.getRealPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("是否裁剪:");
         line.append(media.isCut());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("裁剪路径:");
         line.append(media.getCutPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("是否开启原图:");
         line.append(media.isOriginal());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("原图路径:");
         line.append(media.getOriginalPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("沙盒路径:");
         line.append(media.getSandboxPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("水印路径:");
         line.append(media.getWatermarkPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("视频缩略图:");
         line.append(media.getVideoThumbnailPath());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("原始宽高: ");
         line.append(media.getWidth());
         line.append('x');
         line.append(media.getHeight());
         Log.i(this.TAG, line.toString());
         line = new StringBuilder("裁剪宽高: ");
         line.append(media.getCropImageWidth());
         line.append('x');
         line.append(media.getCropImageHeight());
         Log.i(this.TAG, line.toString());
         StringBuilder detail = new StringBuilder("文件大小: ");
         detail.append(PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
         Log.i(this.TAG, detail.toString());
         detail = new StringBuilder("文件时长: ");
         detail.append(media.getDuration());
         Log.i(this.TAG, detail.toString());
         // The available path is the one the library considers usable (for example compressed,
         // cropped or sandbox). So the size check below describes the file the caller actually
         // received.
         String availablePath = media.getAvailablePath();
         File file = new File(availablePath);
         if (file.exists()) {
            // only the bounds are decoded, to read the dimensions without loading the bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds the call returns no bitmap and only fills outWidth and
            // outHeight. If the file cannot be decoded as an image, those fields hold -1.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Bytes divided by 1024 × 1024, e.g. 2,621,440 bytes gives 2.5 MB.
            double sizeInMb = file.length() / 1048576.0;
            detail = new StringBuilder("Width: ");
            detail.append(outWidth);
            detail.append(", Height: ");
            detail.append(outHeight);
            detail.append(", Size: ");
            detail.append(sizeInMb);
            detail.append(" MB");
            Log.d(this.TAG, detail.toString());
         } else {
            Log.e(this.TAG, "Image file does not exist.");
         }
      }

   }

   /**
    * Sandbox file engine: copies the picked file into the app's sandbox with SandboxTransformUtils
    * and reports source path as key and sandbox path as value. Each of the five copy methods has
    * this same body and is bound to one select method.
    */
   public static final void copySquareCropToSandbox(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
      String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
      call.onCallback(srcPath, sandboxPath);
   }

   /**
    * Sandbox copy bound to selectAvatar.
    */
   public static final void copyAvatarToSandbox(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
      String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
      call.onCallback(srcPath, sandboxPath);
   }

   /**
    * Sandbox copy bound to selectRatioCrop.
    */
   public static final void copyRatioCropToSandbox(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
      String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
      call.onCallback(srcPath, sandboxPath);
   }

   /**
    * Sandbox copy bound to selectMultiple.
    */
   public static final void copyMultipleToSandbox(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
      String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
      call.onCallback(srcPath, sandboxPath);
   }

   /**
    * Sandbox copy bound to selectSingle.
    */
   public static final void copySingleToSandbox(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
      String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
      call.onCallback(srcPath, sandboxPath);
   }

   /**
    * Single-image pick with a square crop that, unlike the avatar, shows the crop frame and a
    * rectangular dim layer. No camera entry, no GIFs; the caller receives one path.
    */
   public final void selectSquareCrop(@NotNull Context context, @NotNull Function1<? super String, Unit> onResult) {
      UCrop.Options options = this.createSquareCropOptions();
      // These three lines override the avatar defaults on this copy only; the 1:1 ratio is set
      // again although the base already uses it.
      options.setCircleDimmedLayer(false);
      options.withAspectRatio(1.0F, 1.0F);
      options.setShowCropFrame(true);
      // setSelectionMode(1) with setMaxSelectNum(1) makes it a one-image pick, which is what lets
      // SquareCropResultCallback read index 0.
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setSandboxFileEngine(PhotoPickerUtil::copySquareCropToSandbox).setSelectionMode(1).isDisplayCamera(false).setMaxSelectNum(1).isGif(false).setSelectorUIStyle(this.createSelectorStyle()).setCropEngine(new UCropEngine(options)).setCompressEngine(new ImageCompressEngine()).forResult(new SquareCropResultCallback(onResult));
   }

   /**
    * Avatar pick: same chain as selectSquareCrop but with the unchanged square options, so the
    * crop shows a circular dim layer and no frame.
    */
   public final void selectAvatar(@NotNull Context context, @NotNull Function1<? super String, Unit> onResult) {
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setSandboxFileEngine(PhotoPickerUtil::copyAvatarToSandbox).setSelectionMode(1).isDisplayCamera(false).setMaxSelectNum(1).isGif(false).setSelectorUIStyle(this.createSelectorStyle()).setCropEngine(new UCropEngine(this.createSquareCropOptions())).setCompressEngine(new ImageCompressEngine()).forResult(new PathControlResultCallback(onResult));
   }

   /**
    * Single-image pick cropped to a fixed 16:10 box, e.g. a 1600 × 1000 result, built from the
    * square options with the circle dim and hidden frame undone.
    */
   public final void selectRatioCrop(@NotNull Context context, @NotNull Function1<? super String, Unit> onResult) {
      UCrop.Options options = this.createSquareCropOptions();
      options.setCircleDimmedLayer(false);
      options.withAspectRatio(16.0F, 10.0F);
      options.setShowCropFrame(true);
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setSandboxFileEngine(PhotoPickerUtil::copyRatioCropToSandbox).setSelectionMode(1).isDisplayCamera(false).setMaxSelectNum(1).isGif(false).setSelectorUIStyle(this.createSelectorStyle()).setCropEngine(new UCropEngine(options)).setCompressEngine(new ImageCompressEngine()).forResult(new RatioCropResultCallback(onResult));
   }

   /**
    * Picks up to nine images with a camera tile in the grid and no cropping. No selection mode is
    * set, so the library's default applies. The caller gets one available path per item, in
    * result-list order.
    */
   public final void selectMultiple(@NotNull Context context, @NotNull Function1<? super ArrayList<String>, Unit> onResult) {
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setSandboxFileEngine(PhotoPickerUtil::copyMultipleToSandbox).setMaxSelectNum(9).isGif(false).isDisplayCamera(true).setSelectorUIStyle(this.createSelectorStyle()).setCompressEngine(new ImageCompressEngine()).forResult(new PathListResultCallback(onResult));
   }

   /**
    * Picks up to six images, each free-cropped and compressed. No sandbox engine is set, and the
    * caller gets the LocalMedia objects themselves instead of paths.
    */
   public final void selectImagesWithCrop(@NotNull Context context, @NotNull Function1<? super List<LocalMedia>, Unit> onResult) {
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setCropEngine(new UCropEngine(this.createFreeCropOptions())).setMaxSelectNum(6).isGif(false).isDisplayCamera(false).setSelectorUIStyle(this.createSelectorStyle()).setCompressEngine(new ImageCompressEngine()).forResult(new ImageListResultCallback(onResult));
   }

   /**
    * One image, no crop, compressed and copied to the sandbox; after handing over the path,
    * PathLocalResultCallback also logs the media details.
    */
   public final void selectSingle(@NotNull Context context, @NotNull Function1<? super String, Unit> onResult) {
      PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.Companion.getEngine()).setSandboxFileEngine(PhotoPickerUtil::copySingleToSandbox).setMaxSelectNum(1).setCompressEngine(new ImageCompressEngine()).isGif(false).isDisplayCamera(false).setSelectorUIStyle(this.createSelectorStyle()).forResult(new PathLocalResultCallback(onResult, this));
   }

   /**
    * Glide-backed ImageEngine for the gallery. Every method first asks
    * ActivityCompatHelper.assertValidRequest about the context and silently does nothing when it
    * reports false.
    */
   public static final class GlideImageEngine implements ImageEngine {
      @NotNull
      public static final PhotoPickerUtil.GlideImageEngine.Companion Companion = new PhotoPickerUtil.GlideImageEngine.Companion();

      public GlideImageEngine() {
      }

      @Override
      public void loadAlbumCover(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            // Album cover: requested at 180 × 180 and then halved by sizeMultiplier, so about 90 ×
            // 90 is decoded. It is centre-cropped before corners are rounded (radius 8 px), so the
            // rounding falls on the final square.
            Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5F).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)).placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder).into(imageView);
         }

      }

      @Override
      public void loadGridImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            // Grid cells load at 200 × 200, centre-cropped, with the library's placeholder while
            // loading.
            Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder).into(imageView);
         }

      }

      @Override
      public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            // Full-size load with no override, used where the library wants the image at its
            // natural size.
            Glide.with(context).load(url).into(imageView);
         }

      }

      @Override
      public void loadImage(@NotNull Context context, @NotNull ImageView imageView, @NotNull String url, int maxWidth, int maxHeight) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            // Caps the decoded size at the bounds the library passes in.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
         }

      }

      @Override
      public void pauseRequests(@NotNull Context context) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            // Pausing and resuming act on every Glide request tied to this context, not just the
            // gallery's own.
            Glide.with(context).pauseRequests();
         }

      }

      @Override
      public void resumeRequests(@NotNull Context context) {
         boolean valid = ActivityCompatHelper.assertValidRequest(context);
         if (valid) {
            Glide.with(context).resumeRequests();
         }

      }

      // Holds the shared engine instance, created on first access
      public static final class EngineHolder {
         @NotNull
         public static final PhotoPickerUtil.GlideImageEngine engine = new PhotoPickerUtil.GlideImageEngine();
         @NotNull
         public static final PhotoPickerUtil.GlideImageEngine.EngineHolder INSTANCE = new PhotoPickerUtil.GlideImageEngine.EngineHolder();

         @NotNull
         public final PhotoPickerUtil.GlideImageEngine getEngine() {
            return engine;
         }
      }

      /**
       * Companion only forwards to EngineHolder; it keeps no state of its own.
       */
      public static final class Companion {
         public Companion() {
         }

         @NotNull
         public final PhotoPickerUtil.GlideImageEngine getEngine() {
            return EngineHolder.INSTANCE.getEngine();
         }
      }
   }

   /**
    * CompressFileEngine that runs Luban over the URIs PictureSelector passes in and reports each
    * result back through CompressCallback.
    */
   public static final class ImageCompressEngine implements CompressFileEngine {

      // Builds the compressed file name, keeping the source's extension or falling back to ".jpg"
      public static final String generateCompressName(String filePath) {
         // lastIndexOf searches the whole path. "/x/photo.png" keeps ".png" and "/x/photo" gets
         // ".jpg"; the base name is always a new CMP_-prefixed name from DateUtils.
         int dotIndex = filePath.lastIndexOf(".");
         String suffix;
         if (dotIndex != -1) {
            suffix = filePath.substring(dotIndex);
         } else {
            suffix = ".jpg";
         }
         return DateUtils.getCreateFileName("CMP_") + suffix;
      }

      /**
       * Filter given to Luban: true means compress. Because && binds tighter than ||, this reads
       * (image and not http) or (not GIF), so any path that isn't a GIF URL passes.
       */
      public static final boolean shouldCompress(String path) {
         return PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path) || !PictureMimeType.isUrlHasGif(path);
      }

      @Override
      public void onStartCompress(@NotNull Context context, @NotNull ArrayList<Uri> source, @NotNull OnKeyValueResultCallbackListener call) {
         // ignoreBy(100) makes Luban leave files under 100 KB uncompressed. Names come from
         // generateCompressName, selection from shouldCompress, and each outcome goes to
         // CompressCallback.
         top.zibin.luban.Luban.with(context).load(source).ignoreBy(100).setRenameListener(ImageCompressEngine::generateCompressName).filter(ImageCompressEngine::shouldCompress).setCompressListener(new PhotoPickerUtil.ImageCompressEngine.CompressCallback(call)).launch();
      }

      /**
       * Adapts Luban's per-file callbacks to PictureSelector's key-value listener, using the
       * source path as key.
       */
      public static final class CompressCallback implements top.zibin.luban.OnNewCompressListener {
         public final OnKeyValueResultCallbackListener listener;

         public CompressCallback(OnKeyValueResultCallbackListener listener) {
            this.listener = listener;
         }

         @Override
         public void onSuccess(@NotNull String source, @NotNull File compressFile) {
            // Reports the absolute path of the compressed file for this source.
            this.listener.onCallback(source, compressFile.getAbsolutePath());
         }

         @Override
         public void onError(@NotNull String source, @NotNull Throwable e) {
            // On failure the value is null, so the library still gets one answer for this source.
            this.listener.onCallback(source, null);
         }

         @Override
         public void onStart() {
         }
      }
   }

   /**
    * Result callback for selectAvatar. It reads only index 0, which relies on that picker allowing
    * exactly one image and calling onResult with at least one item.
    */
   public static final class PathControlResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super String, Unit> callback;

      public PathControlResultCallback(Function1<? super String, Unit> onResult) {
         this.callback = onResult;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         this.callback.invoke(result.get(0).getAvailablePath());
      }
   }

   /**
    * CropFileEngine that launches UCrop with the Options object it was built with. That object is
    * held by reference, so one engine shares it across every crop it starts.
    */
   public static final class UCropEngine implements CropFileEngine {
      @NotNull
      public final UCrop.Options options;

      public UCropEngine(@NotNull UCrop.Options options) {
         this.options = options;
      }

      @Override
      public void onStartCrop(@NotNull Fragment fragment, @NotNull Uri srcUri, @NotNull Uri destinationUri, @NotNull ArrayList<String> dataSource, int requestCode) {
         // dataSource lists the paths of all images in a multi-crop, so UCrop can step through
         // them.
         UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
         uCrop.withOptions(this.options);
         // Gives UCrop the Glide-based loader so crop previews and bitmaps load through Glide too.
         uCrop.setImageEngine(new UCropEngine.UCropImageLoader());
         FragmentActivity activity = fragment.getActivity();
         // A fragment that is no longer attached has no activity; then the crop is not started and
         // only an error is logged.
         if (activity != null) {
            uCrop.start(activity, fragment, requestCode);
         } else {
            Log.e("PhotoPickerUtil", "onStartCrop: fragment.activity is null");
         }

      }

      /**
       * UCrop image engine that loads previews into ImageViews and bitmaps for the crop view
       * through Glide.
       */
      public static final class UCropImageLoader implements UCropImageEngine {

         /**
          * Bridges a Glide bitmap target to UCrop's listener, delivering the bitmap once it is
          * ready.
          */
         public static final class GlideBitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
            public final UCropImageEngine.OnCallbackListener<Bitmap> listener;

            public GlideBitmapTarget(UCropImageEngine.OnCallbackListener<Bitmap> listener) {
               this.listener = listener;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
               // When Glide clears the target, the listener receives null, so UCrop is told the
               // bitmap is no longer there.
               this.listener.onCall(null);
            }

            @Override
            public void onResourceReady(@NotNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
               this.listener.onCall(resource);
            }
         }

         @Override
         public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
            // Preview thumbnails inside UCrop are decoded at 180 × 180.
            Glide.with(context).load(url).override(180, 180).into(imageView);
         }

         @Override
         public void loadImage(@NotNull Context context, @NotNull Uri url, int maxWidth, int maxHeight, @NotNull UCropImageEngine.OnCallbackListener<Bitmap> call) {
            // Bitmaps for the crop view are capped at UCrop's requested maximum size and delivered
            // through GlideBitmapTarget.
            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new UCropEngine.UCropImageLoader.GlideBitmapTarget(call));
         }
      }
   }

   /**
    * Result callback for selectRatioCrop; like the others it hands over only the first item's
    * available path.
    */
   public static final class RatioCropResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super String, Unit> callback;

      public RatioCropResultCallback(Function1<? super String, Unit> onResult) {
         this.callback = onResult;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         this.callback.invoke(result.get(0).getAvailablePath());
      }
   }

   /**
    * Result callback for selectSquareCrop; reads index 0, which relies on the one-image limit that
    * method sets.
    */
   public static final class SquareCropResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super String, Unit> callback;

      public SquareCropResultCallback(Function1<? super String, Unit> onResult) {
         this.callback = onResult;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         this.callback.invoke(result.get(0).getAvailablePath());
      }
   }

   /**
    * Result callback for selectSingle. It keeps a reference to the PhotoPickerUtil that created it
    * so it can call logMediaInfo.
    */
   public static final class PathLocalResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super String, Unit> callback;
      public final PhotoPickerUtil util;

      public PathLocalResultCallback(Function1<? super String, Unit> onResult, PhotoPickerUtil util) {
         this.callback = onResult;
         this.util = util;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         this.callback.invoke(result.get(0).getAvailablePath());
         // Logging runs after the caller's function, so the caller has its path before the file is
         // read again for the log.
         this.util.logMediaInfo(result);
      }
   }

   /**
    * Passes the library's list object straight through, with no copy and no filtering.
    */
   public static final class ImageListResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super List<LocalMedia>, Unit> callback;

      public ImageListResultCallback(Function1<? super List<LocalMedia>, Unit> onResult) {
         this.callback = onResult;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         this.callback.invoke(result);
      }
   }

   /**
    * Result callback for selectMultiple, turning the media list into plain path strings.
    */
   public static final class PathListResultCallback implements OnResultCallbackListener<LocalMedia> {
      public final Function1<? super ArrayList<String>, Unit> callback;

      public PathListResultCallback(Function1<? super ArrayList<String>, Unit> onResult) {
         this.callback = onResult;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onResult(@NotNull ArrayList<LocalMedia> result) {
         // A fresh list filled in result order; an empty result gives the caller an empty list
         // rather than nothing.
         ArrayList<String> paths = new ArrayList<>();

         for (LocalMedia media : result) {
            paths.add(media.getAvailablePath());
         }

         this.callback.invoke(paths);
      }
   }
}
