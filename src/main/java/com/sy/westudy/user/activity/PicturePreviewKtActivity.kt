/*
 * Shows one image, given by the "url" extra, full screen, with a shared-element move transition on
 * entry and return. Glide loads the URL as a Bitmap, shows it in imageView and keeps it in bitmap.
 * A long press or the save button opens SavePicDialog, whose callback runs saveImage. saveImage
 * inserts the kept bitmap into MediaStore on an IO coroutine and then broadcasts a media scan of
 * the file path it looks up. When the isFromDiary extra is true, this code does not make the save
 * button visible and showSavePicDialog returns early, so the save flow is never started.
 */
package com.sy.westudy.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.transition.TransitionInflater
import android.util.Log
import android.view.View

import com.sy.westudy.databinding.ActivityPicturePreviewBinding

import com.bumptech.glide.Glide
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.widgets.SavePicDialog

import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.dialogs.TipDialog
import java.io.File
import java.net.MalformedURLException
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
class PicturePreviewKtActivity : BaseActivity() {

    private var _binding: ActivityPicturePreviewBinding? = null
    /**
     * Throws NullPointerException if read before setContentView assigns _binding.
     */
    private val binding: ActivityPicturePreviewBinding get() = _binding!!

    private var fromDiary = false  // 从日记跳转来的图片不允许保存到本地
    private var url: String? = null

    /**
     * Stays null until Glide delivers the image; saveImage returns without doing anything while it
     * is null.
     */
    private var bitmap: Bitmap? = null  // 已加载的 bitmap 缓存

    override fun initViewsAndEvents() {
        fromDiary = intent.getBooleanExtra("isFromDiary", false)
        // A missing extra becomes an empty string, which is then passed to Glide.
        url = intent.getStringExtra("url") ?: ""

        window.sharedElementEnterTransition =
            TransitionInflater.from(this).inflateTransition(android.R.transition.move)
        window.sharedElementReturnTransition =
            TransitionInflater.from(this).inflateTransition(android.R.transition.move)
        // The entry transition waits until the pre-draw listener below starts it; that listener is
        // never removed and returns true, so drawing always goes ahead.
        supportPostponeEnterTransition()

        // Uses the application context, so the request follows the app's lifecycle rather than
        // this activity's.
        val glideApp = Glide.with(applicationContext);

        glideApp.asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.imageView.setImageBitmap(resource)
                    this@PicturePreviewKtActivity.bitmap = resource
                }

                // Leaves both imageView and the cached bitmap as they are.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // 非日记图片显示保存按钮
        if (!fromDiary) {
            binding.saveButton.visibility = View.VISIBLE
        }



        binding.imageView.viewTreeObserver.addOnPreDrawListener {
            supportStartPostponedEnterTransition()
            true
        }

        // 长按保存图片
        binding.imageView.setOnLongClickListener {
            // 弹出对话框询问是否保存图片
            showSavePicDialog()
            true
        }

        // 点击保存图片
        binding.saveButton.setOnClickListener {
            showSavePicDialog()
        }
    }




    private fun saveImage() {
        Log.d("TAG", "initViewsAndEvents: $bitmap")
        if (bitmap == null) {
            return
        }
        // 保存图片
        CoroutineScope(Dispatchers.IO).launch {
            // Reads the field again inside the coroutine; the null check above happened before the
            // launch.
            val bitmap = this@PicturePreviewKtActivity.bitmap!!
            saveBitmapToGallery(bitmap)
        }

    }

    override fun destroyViewAndThing() {
        // supportFinishAfterTransition plays the shared-element return transition, if one is set,
        // before the activity closes.
        supportFinishAfterTransition()
    }

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun setContentView(layoutResId: Int) {
        _binding = ActivityPicturePreviewBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    /**
     * Reads the DATA column of the first row; a null cursor fails the !!, and that exception
     * reaches the catch in saveBitmapToGallery.
     */
    private fun getImagePath(uri: Uri, context: Context): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(uri, projection, null, null, null)!!
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val path = cursor.getString(columnIndex)
        cursor.close()
        return path
    }

    // 沉浸式状态栏
    override fun setStatusBar() {
        val window = window
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.parseColor("#80000000")
        window.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * Called from an IO coroutine, and its catch turns any exception during the insert, the path
     * lookup or the broadcast into the error tip.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap) {
        WaitDialog.show("保存中...")
            .setOnBackPressedListener { true }
        try {
            // A random UUID name keeps repeated saves of the same image from sharing a title.
            val imageName = "${UUID.randomUUID()}.jpg"
            // 保存图片到相册
            val imageUrl = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                imageName,
                null
            )
            // 发送广播通知相册更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val imageUri = Uri.parse(imageUrl)
            getImagePath(imageUri, this)?.let {
                intent.data = Uri.fromFile(File(it))
                sendBroadcast(intent)
            }
            WaitDialog.dismiss()
            TipDialog.show("图片已保存！", WaitDialog.TYPE.SUCCESS)
            Log.d("TAG", "saveBitmapToFile: 图片已保存")
        } catch (e: Exception) {
            WaitDialog.dismiss()
            TipDialog.show("保存失败！", WaitDialog.TYPE.ERROR)
            Log.e("TAG", "saveBitmapToFile: ", e)
        }
    }

    private fun showSavePicDialog() {
        if (fromDiary) {
            return
        }
        val fragment = SavePicDialog()
        // The dialog decides when to call back; the callback only starts the save.
        fragment.setCallback {  this@PicturePreviewKtActivity.saveImage() }
        fragment.show(supportFragmentManager, "SavePicDialog")
    }
}
