/*
 * Wraps CameraX for a room-creation screen. init adds a surface view to a container and waits for
 * its surface; a lens check then picks an available front or back camera and binds a preview and
 * still capture to the context's lifecycle. The lens choice lives in a companion field, so every
 * instance shares it and it outlasts any one instance. Preview frames go straight to the view's
 * surface, whose aspect ratio follows the resolution CameraX requests. Photos go to one temp file,
 * which is read back, turned upright from its EXIF orientation, passed to a callback and deleted,
 * while a flag turns away a second capture until the first finishes.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.FrameLayout
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.Executor

class CreateRoomSurfaceCameraX(val context: Context) {
    private val TAG="CreateRoomCameraX"
    private val cameraExecutor: Executor = ContextCompat.getMainExecutor(context)

    private lateinit var autoFitSurfaceView: AutoFitSurfaceView1
    private var cameraProvider: ProcessCameraProvider?=null
    var imageCapture: ImageCapture? = null
    var isCapturing=false
    /**
     * Shared by all instances and volatile; starts on the front lens and is rewritten by the
     * switch methods and by the fallback in getAvailableLensFacing.
     */
    companion object{
        @JvmStatic
        @Volatile
        private var lensFacing : Int = CameraSelector.LENS_FACING_FRONT
    }

    /**
     * Blocks on the provider future with get(). If the current lens exists it runs preview;
     * otherwise it flips to the other lens and runs preview only if that one exists. For example,
     * with FRONT set and only a back camera, lensFacing becomes BACK and preview runs; with no
     * camera at all, nothing runs and lensFacing stays flipped.
     */
    private fun getAvailableLensFacing( preview:(()->Unit) ){
        val cameraProvider2 = ProcessCameraProvider.getInstance(context).get()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        val hasCamera=cameraProvider2.hasCamera(cameraSelector)
        if (hasCamera){
            preview()
            return
        }else{
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
            val cameraSelector2 = CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()
            val hasCamera2=cameraProvider2.hasCamera(cameraSelector2)
            if (hasCamera2){
                preview()
            }
        }
    }

    /**
     * Must run before startCamera or any switch, since those read the lateinit autoFitSurfaceView;
     * index 0 places it beneath the container's other children.
     */
    private fun initView(container: FrameLayout) {
        autoFitSurfaceView  = AutoFitSurfaceView1(context)
        autoFitSurfaceView .layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        container.addView(autoFitSurfaceView , 0)

    }

    @ExperimentalCamera2Interop
    @ExperimentalGetImage
    private fun startCameraPreview( surface: Surface){
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor and stores the provider, which stopCamera later
        // uses to unbind.
        cameraProviderFuture.addListener(
            {
                Log.d(TAG, "startCameraPreview: 重新绑定")
                cameraProvider = cameraProviderFuture.get()
                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build()

                // Sizes the view to the resolution CameraX asks for, then hands over the holder's
                // surface; the empty result callback means nothing is done when CameraX finishes
                // with the surface.
                val previewRequestListener = Preview.SurfaceProvider { request ->
                    val resolution = request.resolution
                    autoFitSurfaceView.setAspectRatio(resolution.width, resolution.height)

                    request.provideSurface(surface, cameraExecutor) { }
                }
                val preview = Preview.Builder()
                    .build().also {
                        it.setSurfaceProvider(previewRequestListener)
                    }
                // Each bind makes a new ImageCapture, replacing the field that takePhoto reads;
                // rotation is pinned to 0 and the saved image is turned upright later from its
                // EXIF tag.
                imageCapture = ImageCapture.Builder()
                    .setTargetRotation(Surface.ROTATION_0)
                    .build()
                try {
                    cameraProvider?.also { cameraProvider ->
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle((context as LifecycleOwner), cameraSelector,  preview , imageCapture)
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "startCameraPreview:",e )
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     *@param isAudience 为false时视频按横屏处理
     */
    fun init(container: FrameLayout, isAudience: Boolean){
        // An audience of false means landscape video, set on the view class before the view is
        // created.
        val isLandscape=!isAudience
        AutoFitSurfaceView1.setVideoIsLandscape(isLandscape)
        initView(container)
        Log.d(TAG, "init: isLandscape:$isAudience ")
        startCamera()
    }

    /**
     *获取当前摄像头的朝向。
     */
    fun getCameraSelector():Int{
        return lensFacing
    }

    /**
     * 关闭摄像头
     */
    fun stopCamera(){
        // Does nothing before the first bind, since the provider is still null.
        cameraProvider?.unbindAll()
    }

    fun release(){
        stopCamera()
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun switchCamera(){
        // The flip may be undone by getAvailableLensFacing: asking for BACK on a device without
        // one lands back on FRONT and rebinds.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        getAvailableLensFacing{
            startCameraPreview(autoFitSurfaceView.holder.surface)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun switchFrontCamera(){
        lensFacing = CameraSelector.LENS_FACING_FRONT
        getAvailableLensFacing{
            startCameraPreview(autoFitSurfaceView.holder.surface)
        }
    }


    /**
     *创建Surface后，开启相机
     */
    fun startCamera(){
        // The camera starts only once surfaceCreated fires; size changes and destruction are
        // ignored.
        autoFitSurfaceView .holder.addCallback(object:SurfaceHolder.Callback{
            override fun surfaceCreated(holder: SurfaceHolder) {
                getAvailableLensFacing {
                    startCameraPreview(holder.surface)
                }
            }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }
            override fun surfaceDestroyed(holder: SurfaceHolder) {

            }
        })
    }

    fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        // Returns a new bitmap; for 90 or 270 degrees its width and height are swapped, e.g.
        // 640x480 becomes 480x640.
        val matrix = Matrix().apply { postRotate(degree) }
        return Bitmap.createBitmap(bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true)
    }

    fun loadImageWithCorrectOrientation(outputFile:String): Bitmap? {
        return try {
            // A failed decode yields null, which the else branch returns as null, and a rotate
            // branch throws, ending in the catch and also returning null.
            val originalBitmap = BitmapFactory.decodeFile(outputFile)
            val exif = ExifInterface(outputFile)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure rotations are handled; mirrored or transposed tags fall to else
            // and leave the bitmap unchanged.
            val rotatedBitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(originalBitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(originalBitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(originalBitmap, 270f)
                else -> originalBitmap
            }
            rotatedBitmap
        }catch (e:Exception){
            Log.e(TAG, "loadImageWithCorrectOrientation: ",e )
            null
        }
    }
    fun takePhoto(onSuccess: (Bitmap)->Unit={}){
        Log.d(TAG, "takePhoto: takePhoto start")
        // The same file name is used on every call, so each capture overwrites the last.
        val tempFile = File(context.filesDir, "photo_0.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(tempFile).build()
        // A capture still pending makes this call return at once with no photo and no callback.
        isCapturing=if (isCapturing==true){
            //上一任务未完成
            Log.d(TAG, "temp:true 上一任务未完成")
            return
        }else{
            true
        }
        try{
            // Callbacks run on the main executor, so decoding and rotation happen there. onSuccess
            // is called only when a bitmap was read. If imageCapture is still null, the elvis
            // branch clears the flag so a later call can try again.
            imageCapture?.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    Log.e(TAG, "Error capturing image", exception)
                    isCapturing=false
                }
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    Log.d(TAG, "Image saved: ${tempFile.absolutePath}")
                    val bitmap: Bitmap? = loadImageWithCorrectOrientation(tempFile.absolutePath)
                    bitmap?.let {
                        onSuccess.invoke(bitmap)
                    }
                    // Safe to drop the file here because the bitmap is already decoded in memory.
                    tempFile.delete()
                    isCapturing=false
                }
            }) ?: run {
                // 相机尚未就绪时不保持拍照状态
                isCapturing=false
            }
        }catch (e:Throwable){
            // Clearing the flag keeps one thrown error from blocking all later captures.
            isCapturing=false
            Log.e(TAG, "onImageSaved: 无法读取Bitmap: ${tempFile.absolutePath}", )
        }
    }
}
