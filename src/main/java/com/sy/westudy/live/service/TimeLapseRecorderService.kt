/*
 * Turns each recording folder of numbered JPEG frames into an MP4 with FFmpeg, one job at a time,
 * and reports a status for each folder. Every subfolder of videoListFile holds VideoConfig.json
 * (or a leftover .temp copy) and the photo frames; after a successful encode it also holds
 * output.mp4 and an onSuccess marker file. The shared field currentProcessingVideo is the busy
 * flag: startVideoProcessing sets it before launching FFmpeg, the completion handler clears it on
 * the main thread, and both status methods compare its startTime against the folder's config.
 * FFmpeg statistics feed the foreground notification, the optional MessageDialog and the caller's
 * callback, and every finished job ends with onVideoProcessingCompleted.
 */
package com.sy.westudy.live.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.NotificationCompat
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.FVideoConfig
import com.sy.westudy.live.model.FVideoProcessState
import com.sy.westudy.live.model.FVideoResponse
import com.kongzue.dialogx.dialogs.MessageDialog
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.lang.ref.WeakReference

class TimeLapseRecorderService : Service() {
    companion object {
        /**
         * Written in onCreate and read from other threads through getInstance; the weak reference
         * means the companion does not keep a destroyed service alive, so callers must handle
         * null.
         */
        @Volatile
        private var weakRef: WeakReference<TimeLapseRecorderService>? = null

        fun getInstance(): TimeLapseRecorderService? = weakRef?.get()

        fun setInstance(service: TimeLapseRecorderService) {
            weakRef = WeakReference(service)
        }
    }

    val TAG = "TimeRecorderService"

    private val CHANNEL_ID = "video_processing_channel"
    /**
     * Root folder holding one subfolder per recording; it is assigned in onCreate, so reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var videoListFile: File
        private set

    /**
     * Runs on the main thread after every job, failed or successful, and only after the busy flag
     * and dialog have been cleared.
     */
    var onVideoProcessingCompleted: () -> Unit = {}


    /**
     * Non-null while a job runs; jobs are told apart only by startTime, so two configs with the
     * same startTime count as the same job.
     */
    private var currentProcessingVideo: FVideoConfig? = null

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "Service Bound")
        return null
    }


    override fun onCreate() {
        super.onCreate()
        setInstance(this)
        Log.d(TAG, "Service Created")
        videoListFile = File(filesDir, "video_check")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "Service Started")
        return START_STICKY  // 被系统杀死后重新创建 Service
    }


    override fun onDestroy() {
        super.onDestroy()

        Log.d(TAG, "Service Destroyed")
        // Clearing the referent makes getInstance return null from now on, even for callers still
        // holding the old WeakReference.
        weakRef?.clear()
        currentProcessingVideo = null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "Service Unbound")
        return super.onUnbind(intent)
    }

    /**
     * Repairs folders while listing them: a real config wins and a stale temp copy is removed, a
     * temp-only folder is promoted by renaming it, and a folder with neither file, or whose rename
     * fails, is deleted with all its frames. A null listing yields an empty list.
     */
    fun loadAllVideoConfigs(): List<FVideoProcessState> {
        val videoConfigs = mutableListOf<FVideoProcessState>()

        val subDirs = videoListFile.listFiles { file -> file.isDirectory }

        subDirs?.forEach { dir ->
            val configFile = File(dir, "VideoConfig.json")
            val tempFile = File(dir, "VideoConfig.json.temp")

            if (configFile.exists()) {
                // A folder is kept even when its JSON cannot be parsed; it then shows up as a
                // Failed state rather than being deleted.
                videoConfigs.add(getVideoProcessState(dir))
                if (tempFile.exists()) {
                    tempFile.delete()
                }
            } else if (tempFile.exists()) {
                if (tempFile.renameTo(configFile)) {

                    videoConfigs.add(getVideoProcessState(dir))
                } else {
                    dir.deleteRecursively()
                }
            } else {
                dir.deleteRecursively()
            }
        }

        return videoConfigs
    }

    /**
     * 获取视频处理状态
     * @param filePath 视频文件夹路径
     * @return 视频处理状态
     */
    fun getVideoProcessState(filePath: File?): FVideoProcessState {
        Log.d(TAG, "getVideoProcessState:" + filePath)
        if (filePath == null) {
            return FVideoProcessState(
                FFmpegStatus.Failed, null, 0, "未找到此视频", filePath
            )
        }
        val videoConfig: FVideoConfig? = getVideoConfig(filePath)
        if (videoConfig == null) {
            return FVideoProcessState(
                FFmpegStatus.Failed, null, 0, "无法读取配置文件", filePath
            )
        }
        // The busy check comes before the completion check, so while job A runs, an already
        // finished folder B is reported as NotStarted with the other-task message rather than
        // Success.
        if (currentProcessingVideo != null) {
            if (currentProcessingVideo!!.startTime == videoConfig.startTime) {
                return FVideoProcessState(
                    FFmpegStatus.Running, videoConfig, 0, "当前任务正在执行", filePath
                )
            } else {

                return FVideoProcessState(
                    FFmpegStatus.NotStarted, videoConfig, 0, "当前有其它任务执行", filePath
                )
            }
        }
        // Both files are required: an output.mp4 without the marker, as left by an unfinished
        // encode, still counts as not started.
        if (File(filePath, "output.mp4").exists() && File(filePath, "onSuccess").exists()) {
            return FVideoProcessState(
                FFmpegStatus.Success, videoConfig, 0, "此视频处理完成", filePath
            )
        }
        return FVideoProcessState(
            FFmpegStatus.NotStarted, videoConfig, 0, "当前没有任务执行", filePath
        )
    }

    /**
     * Returns null on a missing file, a read error or malformed JSON, since every Throwable is
     * caught; Gson also yields null for an empty file.
     */
    private fun getVideoConfig(filePath: File): FVideoConfig? {
        val configFile = File(filePath, "VideoConfig.json")
        var videoConfig: FVideoConfig? = null
        try {
            FileReader(configFile).use { fileReader ->
                videoConfig = Gson().fromJson(
                    fileReader,
                    FVideoConfig::class.java
                )
            }
        } catch (t: Throwable) {
            Log.e(TAG, "getVideoConfig: error", t)
            videoConfig = null
        }
        return videoConfig
    }


    /**
     * 开始视频处理
     * @param filePath 视频文件夹路径
     * @param callback 回调函数
     * @return 响应结果
     */
    fun startVideoProcessing(
        filePath: File?, callback: (FVideoProcessState) -> Unit
    ): FVideoResponse {
        Log.d(TAG, "startVideoProcessing: init filePath:" + filePath)
        if (filePath == null) {
            return FVideoResponse(FFmpegStatus.Failed, "未找到视频")
        }
        val videoConfig: FVideoConfig? = getVideoConfig(filePath)
        if (videoConfig == null) {
            return FVideoResponse(FFmpegStatus.Failed, "无法读取配置")
        }
        if (currentProcessingVideo != null) {
            if (currentProcessingVideo!!.startTime == videoConfig.startTime) {
                return FVideoResponse(FFmpegStatus.Running, "视频处理中")
            } else {
                return FVideoResponse(FFmpegStatus.NotStarted, "当前有任务转换中")
            }
        }
        if (File(
                filePath, "output.mp4"
            ).exists() && File(filePath, "onSuccess").exists()
        ) {
            return FVideoResponse(FFmpegStatus.Success, "此视频处理完成")
        }
        // Claiming the slot before executeAsync makes every later call see the service as busy
        // until the completion handler clears it.
        currentProcessingVideo = videoConfig
        val outputFile = File(filePath, "output.mp4")
        // Only reached when the onSuccess marker is absent, so any existing output.mp4 is a
        // leftover from an unfinished run and is removed before re-encoding.
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val frameRate: Int = videoConfig.fps
        val taskName: String = videoConfig.taskName
        // Frames must be named with eight zero-padded digits, for example photo_00000001.jpg,
        // which is also the exact pattern deletePhotosMatchingPattern removes afterwards.
        val photoPath: String = filePath.getAbsolutePath() + "/photo_%08d.jpg"
        val outputPath: String = filePath.getAbsolutePath() + "/output.mp4"
        // Timestamp factor used by setpts; it also scales the expected frame count used for
        // progress.
        var speed = 1.0f

        // 构建FFmpeg命令
        val command = ArrayList<String?>(
            listOf(
                "-framerate",
                frameRate.toString(),
                "-i",
                photoPath,
                "-c:v",
                "libx264",
                "-pix_fmt",
                "yuv420p",
            )
        )
        // Longer sessions get a higher libx264 CRF (smaller, lower-quality output) and, above
        // three hours, a speed-up; the thresholds are seconds as the log text shows. For example
        // studyDuration 25000 takes the first branch: CRF 34 and setpts=0.5*PTS, so playback runs
        // twice as fast.
        if (videoConfig.studyDuration > 21600) {
            Log.d(TAG, "startVideoProcessing: 合并 6-8小时 setpts=0.5*PTS crf=33 ")
            command.addAll(listOf("-crf", "34", "-vf", "setpts=0.5*PTS"))
            speed = 0.5f
        } else if (videoConfig.studyDuration > 14400) {
            Log.d(TAG, "startVideoProcessing: 合并 4-6小时 setpts=0.5*PTS crf=32 ")
            command.addAll(listOf("-crf", "33", "-vf", "setpts=0.5*PTS"))
            speed = 0.5f
        } else if (videoConfig.studyDuration > 10800) {
            Log.d(TAG, "startVideoProcessing: 合并 3-4小时 setpts=0.8*PTS crf=31 ")
            command.addAll(listOf("-crf", "32", "-vf", "setpts=0.8*PTS"))
            speed = 0.8f
        } else if (videoConfig.studyDuration > 7200) {
            Log.d(TAG, "startVideoProcessing: 合并 2-3小时 原速 crf=31 ")
            command.addAll(listOf("-crf", "32"))
        } else {
            Log.d(TAG, "startVideoProcessing: 合并 2小时内 原速 crf=30 ")
            command.addAll(listOf("-crf", "30"))
        }
        command.add(outputPath)
        // Expected number of output frames after the speed-up, truncated to an integer; with
        // frameCount 3000 and speed 0.5 it is 1500, so frame 750 reports 50%.
        val fileCount: Int = (videoConfig.frameCount * speed).toInt()
        // The three lambdas are the completion, log (ignored) and statistics callbacks; the
        // argument list is joined into one space-separated command string.
        FFmpegKit.executeAsync(command.joinToString(" "),
            { session ->
                // 完成回调
                val returnCode: ReturnCode? = session.returnCode
                if (ReturnCode.isSuccess(returnCode)) {
                    Log.d(TAG, "视频合成成功: $outputPath")
                    // 创建标志文件表示视频已经处理完成
                    File(filePath, "onSuccess").writeText(" ")
                    deletePhotosMatchingPattern(filePath)

                } else {
                    // 处理失败回调
                    Log.e(TAG, "视频合成失败: $session")
                    val videoProcessState = FVideoProcessState(
                        FFmpegStatus.Failed, videoConfig, 0, "视频合成失败", filePath
                    )
                    // Failure is reported at once from the FFmpeg thread, while success is
                    // reported only from the delayed main-thread block below.
                    callback(videoProcessState)
                }
                // For about 500 ms after FFmpeg ends the busy flag is still set, so status calls
                // in that window still report the job as running.
                Handler(Looper.getMainLooper()).postDelayed({
                    // Removes the progress notification; on success, showFinishNotification then
                    // posts under the same id 1776.
                    this.stopForeground(true)
                    val notificationManager =
                        this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(1776)
                    if (ReturnCode.isSuccess(returnCode)) {
                        showFinishNotification()
                    }
                    currentProcessingVideo = null
                    dismissMessageDialogMessage()
                    if (ReturnCode.isSuccess(returnCode)) {
                        val videoProcessState = FVideoProcessState(
                            FFmpegStatus.Success, videoConfig, 100, "执行完成", filePath
                        )
                        callback(videoProcessState)
                    }
                    onVideoProcessingCompleted()
                }, 500)

            },
            { },
            { stats ->
                // 获取当前帧号
                val videoFrameNumber: Int = stats.videoFrameNumber

                // 计算进度百分比
                var progress = (videoFrameNumber * 100) / fileCount

                // 如果进度超过100%，则将其设置为100%
                if (progress > 100) {
                    progress = 100
                }

                Log.d(
                    TAG,
                    "startVideoProcessing: videoFrameNumber:" + videoFrameNumber + " progress:" + progress
                )

                // 显示进度通知
                showProgressNotification(progress, taskName)

                // 更新动态信息框的消息
                updateMessageDialogMessage(progress, taskName)

                // 创建并发送视频处理状态事件
                val videoProcessState = FVideoProcessState(
                    FFmpegStatus.Running, videoConfig, progress, "执行中", filePath
                )
                callback(videoProcessState)
            }
        )


        return FVideoResponse(FFmpegStatus.Running, "视频处理中")
    }

    /**
     * Deletes only names matching photo_ plus eight digits plus .jpg; VideoConfig.json, output.mp4
     * and the marker stay.
     */
    private fun deletePhotosMatchingPattern(filePath: File) {
        if (filePath.exists() && filePath.isDirectory) {
            val files =
                filePath.listFiles { dir, name -> "photo_\\d{8}\\.jpg".toRegex().matches(name) }
            files?.forEach { it.delete() }
        }
    }


    /**
     * 获取视频处理状态
     * @return 是否正在处理视频
     */
    fun isProcessingVideo(): Boolean {
        return currentProcessingVideo != null
    }

    /**
     * Tapping sends a broadcast with a custom action restricted to this package; request code 0
     * with FLAG_UPDATE_CURRENT reuses one PendingIntent for every completion.
     */
    @SuppressLint("LaunchActivityFromNotification")
    private fun showFinishNotification() {
        val intent = Intent(
            "com.example.VLOGVIDEOLIST_CLICK"
        ) // 这个是一个特殊的Intent，使用你自定义的动作名
        intent.setPackage(this.packageName) // 确保广播被发送到你的应用程序范围内
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification =
            NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.baseline_verified_24)
                .setContentTitle("视频处理完成").setContentText("你的视频已成功生成！").setContentIntent(pendingIntent)
                .setAutoCancel(true) // 点击后自动取消通知
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 高优先级
                .build()

        val notificationManager =
            this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1776, notification)
    }

    /**
     * The channel is created on every update; creating an existing channel id again keeps the
     * channel that is already registered.
     */
    private fun showProgressNotification(progress: Int, task: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "视频处理", NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        var notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("视频合并中...").setContentText("进度: ${progress}% \n任务:$task")
            .setSmallIcon(R.drawable.baseline_verified_24).setProgress(100, progress, false)
            .setOnlyAlertOnce(true) // 确保只提示一次通知，不断更新时不会反复弹出
            .build()

        // At 100% the bar is replaced by a plain saving notification, since encoding is done but
        // the completion callback has not yet run.
        if (progress == 100) {
            notification = NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle("视频正在保存...")
                .setSmallIcon(R.drawable.baseline_verified_24).setOnlyAlertOnce(true) // 确保只提示一次通知，不断更新时不会反复弹出
                .build()
        }

        startForeground(1776, notification) // 替换为显示进度的通知
    }


    /**
     * Same effect as assigning onVideoProcessingCompleted directly.
     */
    fun setfunOnVideoProcessingCompleted(callback: () -> Unit) {
        this.onVideoProcessingCompleted = callback
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    /**
     * Both are shared with updateMessageDialogMessage; mDialog is set only once the custom view is
     * bound and both are cleared on dismiss, so progress updates before showing or after dismissal
     * do nothing.
     */
    var mDialog: MessageDialog? = null
    var progressBar: ProgressBar? = null

    /**
     * The Activity is used only as the ProgressBar's context; the dialog cannot be cancelled, and
     * its button opens a confirmation whose OK closes the progress dialog while encoding continues
     * in the background.
     */
    fun showMessageDialog(act: Activity) {
        Log.d(TAG, "showMessageDialog: show")

        progressBar = ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal)
        progressBar!!.max = 100
        progressBar!!.progress = 0



        MessageDialog.show(
            "正在合并...", "进度: 0%", "后台执行"
        )
            .setCancelable(false)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog?>() {
                override fun onDismiss(dialog: MessageDialog?) {
                    super.onDismiss(dialog)
                    progressBar = null
                    mDialog = null
                }
            })
            .setCustomView(object : OnBindView<MessageDialog>(progressBar) {
                override fun onBind(dialog: MessageDialog, v: View) {
                    dialog.dialogImpl.boxCustom.setPadding(
                        dpToPx(20),
                        dpToPx(10),
                        dpToPx(20),
                        dpToPx(10)
                    )


                    mDialog = dialog
                }
            })
            .setOkButton { dialog: MessageDialog?, v: View? ->
                MessageDialog.show(
                    "提示",
                    "切换后台执行，可能会出现卡顿或闪退。可以在状态栏查看合并进度",
                    "确定",
                    "取消"
                )
                    .setCancelable(false)
                    .setCancelButton { dialog, v ->
                        false
                    }
                    .setOkButton { dialog, v ->
                        dismissMessageDialogMessage()
                        false
                    }
                true
            }
    }

    /**
     * Does nothing when no dialog is bound; a real dismissal fires onDismiss, which clears mDialog
     * and progressBar.
     */
    fun dismissMessageDialogMessage() {
        mDialog?.dismiss()
    }

    // 动态更新信息框消息
    private fun updateMessageDialogMessage(progress: Int, task: String) {
        progressBar?.progress = progress
        mDialog?.setMessage("$task\n进度: $progress%")
        mDialog?.refreshUI()
    }

    // 修改 VideoConfig 的任务名
    fun addTaskName(filePath: File, taskName: String): Boolean {
        Log.d(TAG, "addTaskName: 修改任务名 filePath:${filePath} taskName:${taskName}")
        val configFile = File(filePath, "VideoConfig.json")
        try {
            val videoConfig: FVideoConfig? = FileReader(configFile).use { fileReader ->
                Gson().fromJson(
                    fileReader,
                    FVideoConfig::class.java
                )
            }

            videoConfig!!.taskName = taskName
            // FileWriter truncates the file before Gson writes, so an error during serialization
            // can leave an incomplete config behind.
            FileWriter(configFile).use { fileWriter ->
                Gson().toJson(
                    videoConfig,
                    fileWriter
                )
            }
        } catch (t: Throwable) {
            Log.e(TAG, "addTaskName: error ", t)
            return false
        }
        return true
    }
}
