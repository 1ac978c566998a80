/*
 * Lets the user add text and a topic to a recorded video and publish them together as a diary
 * entry. initViewsAndEvents reads the video URL, cover URL and id from the intent and sets a
 * default topic. It shows a preview from a cached local copy when one exists, or from the cover
 * otherwise. The topic label opens a chooser whose result comes back through onActivityResult. The
 * publish button checks the text and real-name verification, then postDiary sends JSON through
 * Retrofit. Success posts an EventBus event and closes the screen.
 */
package com.sy.westudy.diary.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.api.DiaryApi
import app.api2.ApiClient
import app.api2.LiveSpeakPermission
import app.binding.SearchBinding
import adapters.RecordedVideoAdapter
import adapters.VideoDownloader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.diary.bean.PostDiaryResponse
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.activity.VideoPlayerActivity
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.ConfirmDialog
import org.json.JSONArray
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.jaeger.library.StatusBarUtil
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.io.File

class VideoPostLearnDiaryActivity : BaseActivity() {

    /**
     * The value is not used to build the screen, because the setContentView override ignores its
     * argument and inflates SearchBinding instead.
     */
    override fun getContentViewLayoutID(): Int {
        return 0;
    }

    private var binding: SearchBinding? = null
    /**
     * Throws a NullPointerException if called before setContentView assigns binding.
     */
    private fun getBinding()= binding!!

    private val tag = "VideoPostLearnDiaryAct"
    /**
     * onActivityResult matches this code to recognise the result coming back from the topic
     * chooser.
     */
    private val topicRequestCode = 18
    /**
     * postDiary creates this only while it is null and then reuses it.
     */
    private var progressDialog: ProgressDialog? = null
    private var videoUrl = ""
    private var coverUrl = ""
    /**
     * Stays -1 when the intent has no "videoId", and that value is still passed to the downloader
     * and sent in the request as the text "-1".
     */
    private var videoId: Long = -1
    private var topic = ""
    /**
     * A value of -1 makes postDiary leave topicId out of the request.
     */
    private var topicId = -1
    private var videoCacheManager: VideoDownloader? =null

    /**
     * Assigned in initViewsAndEvents; it falls back to internal storage when getExternalFilesDir
     * returns null.
     */
    var videoCacheDir: File? = null

    @SuppressLint("SetTextI18n")
    private fun updateTopicLabel() {
        // Wraps the topic in hash signs, so a topic "abc" shows as "#abc#".
        getBinding().versionTitle.text = "#$topic#"
        getBinding().versionTitle.setTextColor(resources.getColor(R.color.vip_label))
        getBinding().versionTitle.visibility = View.VISIBLE
    }

    override fun destroyViewAndThing() {
        // Stops any download that was started from the video card click.
        videoCacheManager?.cancelDownload()
    }

    override fun initViewsAndEvents() {
        videoCacheManager = VideoDownloader(this)
        getBinding().autoIcon.setOnClickListener {
            finish()
        }
        getBinding().speedInput.setOnClickListener {
            // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
            // still passes this check.
            if (TextUtils.isEmpty(getBinding().inputText.text.toString())) {
                Toast.makeText(MainApplication.getInstance(), "发布内容不能为空", Toast.LENGTH_LONG).show()
            } else {
                // An unverified user gets a confirm dialog instead of a post, and the typed text
                // stays in place for a later try.
                if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
                    startIdentityActivity()
                } else {
                    postDiary(videoUrl, coverUrl, videoId)
                }
            }
        }
        // The focus and keyboard request is posted 100 ms later so it runs after this setup has
        // finished.
        getBinding().inputText.postDelayed({
            getBinding().inputText.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(getBinding().inputText, 0)
        }, 100)
        getBinding().versionTitle.setOnClickListener {
            val intent = Intent(this, ChooseDiaryTopicActivity::class.java)
            startActivityForResult(intent, topicRequestCode)
        }
        // This is the default topic until the chooser returns a different one through
        // onActivityResult.
        topic = "学习打卡"
        topicId = 495
        updateTopicLabel()
        videoCacheDir = getExternalFilesDir("video_cloud")
            ?: File(filesDir, "video_cloud")
        videoUrl = intent.getStringExtra("videoUrl") ?: ""
        coverUrl = intent.getStringExtra("coverUrl") ?: ""
        videoId = intent.getLongExtra("videoId", -1L)

        getBinding().rootFragment.visibility = View.GONE
        getBinding().autoCard.visibility = View.VISIBLE
        // The cache folder comes from the URL and id. A "video.mp4" already there is previewed
        // from disk, and otherwise the remote cover is shown.
        val baseDir = videoCacheManager!!.getSaveFile(videoUrl, videoId)
        val localFile = File(baseDir, "video.mp4")
        val isCached = localFile.exists()
        val previewModel = if (isCached) localFile.absolutePath else coverUrl

        val requestBuilder = Glide.with(this)
            .load(previewModel)
            .transform(RecordedVideoAdapter.BottomCropTransform(40), CenterCrop())

        if (isCached) {
            // Preview the cached video with its frame at 0.5 s
            requestBuilder.frame(500000L)
        }
        requestBuilder.into(getBinding().speedSubt)

        getBinding().autoCard.setOnClickListener {
            // The player receives the downloaded file's local absolute path, not the remote
            // videoUrl.
            videoCacheManager!!.downloadFile(videoUrl, videoId, true) { path ->
                val intent = Intent(this, VideoPlayerActivity::class.java).apply {
                    putExtra("videoUrl", path.absolutePath)
                    putExtra("coverUrl", coverUrl)
                    putExtra("videoId", videoId)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.video_player_activity_enter,  R.anim.video_player_activity_exit)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser, or one returning no data, keeps the current topic.
        if (requestCode == topicRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // If "topic" is missing, the label shows "##" and topicId becomes -1, so the next post
            // leaves out topicId.
            topic = data.getStringExtra("topic") ?: ""
            topicId = data.getIntExtra("topicId", -1)
            updateTopicLabel()
        }
    }

    /**
     * Always inflates SearchBinding, whatever layoutResID is passed in.
     */
    override fun setContentView(layoutResID: Int) {
        binding = SearchBinding.inflate(layoutInflater)
        super.setContentView(getBinding().root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    fun startIdentityActivity() {
        // No dialog is shown once the activity is finishing or destroyed.
        if (this.isFinishing || this.isDestroyed) {
            return
        }
        val dialog = ConfirmDialog()
        dialog.setForced(false)
        dialog.setCallback {
            val intent = Intent(this, IdentityVerificationActivityKt2::class.java)
            intent.putExtra("type", "interaction")
            startActivity(intent)
        }
        dialog.show(supportFragmentManager, "UpgradeDialog")
    }

    /**
     * The parameters share names with the fields, and the publish click passes exactly those
     * fields.
     */
    private fun postDiary(videoUrl: String, coverUrl: String, videoId: Long) {
        val content = getBinding().inputText.text.toString()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this.applicationContext, "日记内容不能为空", Toast.LENGTH_LONG).show()
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "发布中...")
        }
        // Strip the OSS image processing parameters from the cover URL
        val s3 = coverUrl.substringBefore("?x-oss-process")
        val data = JSONObject().apply {
            put("content", content)
            put("imgUrls", JSONArray())
            // The three entries are positional: the video URL, the stripped cover, and the id as
            // text, so id 42 is sent as "42".
            put("videoUrls", JSONArray(listOf(videoUrl, s3, videoId.toString())))
            // topicId is sent only when both a topic name and an id are set.
            if (topicId != -1 && !TextUtils.isEmpty(topic)) {
                put("topicId", topicId)
            }
        }
        val body = data.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        val diaryApi = ApiClient.getInstance().createService(DiaryApi::class.java)
        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // dialogs and toasts directly.
        diaryApi.publishDiary(body)
            .enqueue(object : Callback<PostDiaryResponse> {
                override fun onFailure(call: Call<PostDiaryResponse>, t: Throwable) {
                    progressDialog!!.dismiss()
                    Toast.makeText(this@VideoPostLearnDiaryActivity.applicationContext,
                        "发布失败！", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<PostDiaryResponse>,
                    response: Response<PostDiaryResponse>
                ) {
                    progressDialog!!.dismiss()
                    // Retrofit gives a null body for non-2xx responses, so those land in the
                    // generic failure toast below.
                    val body = response.body()
                    if (body != null) {
                        // Code 0 is the only path that notifies other screens and closes this one.
                        if (body.code == 0) {
                            Toast.makeText(this@VideoPostLearnDiaryActivity.applicationContext,
                                "发布成功！", Toast.LENGTH_LONG).show()
                            postMessageEvent()
                            finish()
                        } else if (body.code == 13002) {
                            val dialog = CommonConfirmDialog(this@VideoPostLearnDiaryActivity)
                            dialog.setTitleText(body.message)
                            dialog.setConfirmListener {
                                dialog.dismiss()
                            }
                            dialog.show()
                        } else {
                            Toast.makeText(this@VideoPostLearnDiaryActivity.applicationContext,
                                body.message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(this@VideoPostLearnDiaryActivity.applicationContext,
                            "发布失败！", Toast.LENGTH_LONG).show()
                    }
                }
            }
            )
    }

    private fun postMessageEvent() {
        // Posted on the default EventBus just before finish, carrying the value 0.
        EventBus.getDefault().post(MessageEvent(0))
    }
}
