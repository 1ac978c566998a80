/*
 * Captures a frame from a BitmapProvider at a fixed interval, stamps it with the elapsed study
 * time and a logo, and stores each frame as a numbered JPEG in a directory created for the session
 * under filesDir/video_check. start() creates that directory and two repeating TimerTasks on a
 * main-looper Handler: one takes frames and one counts seconds. pauseRecording and resumeRecording
 * stop and restart both tasks. stop() writes VideoConfig.json and then halts, while notSave()
 * halts and deletes the session directory. The pause, resume, stop and notSave calls do nothing
 * until start() has succeeded.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.sy.westudy.R
import com.sy.westudy.live.model.FVideoConfig
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeLapseRecorder(var context: Context) {
    internal val TAG = "TimeLapseRecorder"

    /**
     * Root directory for all sessions; each session gets a subfolder named after its start time in
     * milliseconds.
     */
    private val videoListFile = File(context.filesDir, "video_check/")

    private val timeHandler = Handler(Looper.getMainLooper())

    private var isPaused = false

    private var isRunning = false

    /** Whether the room screen last switched recording on (true) or off (false). */
    var state = false

    /**
     * Time between frame captures, in milliseconds.
     */
    private var delayMillis = 8000L

    /**
     * Numbers the JPEG files and is stored in the config; it goes up after each encode attempt,
     * even one that failed.
     */
    internal var frameCount = 0
    private var startTime: Long = 0
    /**
     * Seconds counted by the 1-second tick, which does not run while paused, so it can be less
     * than the wall-clock time since startTime.
     */
    private var studyDuration: Long = 0

    private var saveDir: File? = null
    private var bitmapFetchTask: TimerTask? = null
    private var timerTask: TimerTask? = null

    fun getIsPaused(): Boolean {
        return isPaused
    }

    fun getIsRunning(): Boolean {
        return isRunning
    }

    /**
     * Returns the session directory rather than the JSON file, or null if writing fails;
     * FileWriter replaces any earlier file of the same name. The task id is "Vlog" plus the
     * MMddHHmm form of startTime.
     */
    private fun saveConfigJson(timeLapseRecordType: Int, jsonFileName: String): File? {
        Log.d(TAG, "saveConfigJson: 存储配置数据")
        val taskId = "Vlog${getTaskNameFromStartTime()}"
        val fVideoConfig = FVideoConfig(
            timeLapseRecordType,
            24,
            frameCount,
            startTime,
            studyDuration,
            taskId
        )
        val jsonFile: File
        try {
            jsonFile = File(saveDir, jsonFileName)
        } catch (e: Exception) {
            Log.e(TAG, "stop: FileWriter", e)
            return null
        }

        try {
            FileWriter(jsonFile).use { writer ->
                val jsonParser = Gson()
                jsonParser.toJson(fVideoConfig, writer)
            }
        } catch (e: Exception) {
            Log.e(TAG, "stop: FileWriter", e)
            return null
        }

        return saveDir
    }


    /**
     * Draws on a mutable copy, so the caller's bitmap is not changed. Padding 32 makes the
     * background the text width plus 64 and the text height plus 32, placed 24px from the left and
     * bottom edges.
     */
    fun drawTimeWithBackground(
        context: Context,
        bitmap: Bitmap,
        timeText: String = "00:00:00"
    ): Bitmap {
        val bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bmp)

        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = 72f
        paint.isAntiAlias = true

        paint.typeface = Typeface.DEFAULT_BOLD

        val textBounds = Rect()
        paint.getTextBounds(timeText, 0, timeText.length, textBounds)

        val bgPadding = 32
        val bgWidth = textBounds.width() + bgPadding * 2
        val bgHeight = textBounds.height() + bgPadding

        val startX = 24
        val startY = bmp.height - 24 - bgHeight

        val drawable = ContextCompat.getDrawable(context, R.drawable.fvideo_record_time_background)
        drawable?.setBounds(startX, startY, startX + bgWidth, startY + bgHeight)
        drawable?.draw(canvas)

        val x = startX + bgPadding.toFloat()
        // Baseline sits 16px above the background's bottom edge.
        val y = (startY + bgHeight - bgPadding / 2).toFloat()
        canvas.drawText(timeText, x, y, paint)

        val logo = BitmapFactory.decodeResource(context.resources, R.drawable.app_logo)

        val logoSize = 48
        val scaledLogo = Bitmap.createScaledBitmap(
            logo,
            (logoSize * 2).toFloat().toInt(),
            (logoSize * 2).toFloat().toInt(),
            true
        )

        val t2Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        t2Paint.color = Color.WHITE
        t2Paint.textSize = 20f * 2
        t2Paint.typeface = Typeface.DEFAULT
        t2Paint.isFakeBoldText = false
        t2Paint.setShadowLayer(
            4f,
            2f,
            2f,
            Color.BLACK
        )

        val t2Width = t2Paint.measureText("WeStudy")
        val metrics = t2Paint.getFontMetrics()
        val t2Height = metrics.descent - metrics.ascent
        val spacing = 4 * 2

        val marginRight = 16.0f
        val margin = 16.0f

        // Top of the logo-and-label stack, whose height is the 96px logo, 8px spacing and the
        // label height, kept 16px above the bottom edge.
        val textY = bmp.height - margin - (logoSize * 2 + spacing + t2Height)
        // Centres the stack on whichever is wider, the label or the logo; the logo is then moved
        // 10px right.
        val centerX = bmp.width - marginRight - maxOf(t2Width, (logoSize * 2).toFloat()) / 2f
        val logoLeft = centerX - (logoSize * 2) / 2 + 10
        val logoTop = textY
        val t2X = centerX - t2Width / 2f
        // The font ascent is negative, so subtracting it moves the baseline down to fit the label
        // under the logo.
        val t2Y = (textY + logoSize * 2 + spacing) - metrics.ascent

        canvas.drawBitmap(scaledLogo, logoLeft, logoTop, null)
        canvas.drawText("WeStudy", t2X, t2Y, t2Paint)

        return bmp
    }

    @SuppressLint("DefaultLocale")
    internal fun encodeBitmap(bitmap: Bitmap) {
        var fos: FileOutputStream? = null
        try {
            // Zero-padded to eight digits, for example frame 12 becomes photo_00000012.jpg, so
            // sorting by name matches capture order.
            val imageFile = File(saveDir, String.format("photo_%08d.jpg", frameCount))
            fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos.flush()
        } catch (e: Exception) {
            Log.e(TAG, "Encode bitmap error: ${e.message}")
        } finally {
            fos?.close()
        }
    }

    /**
     * Repeats a task on the given Handler: the runnable runs the task and then posts itself again,
     * so each delay is counted from the end of the previous run. start() removes any pending post
     * first, so calling it twice does not double the rate.
     */
    class TimerTask(
        private val handler: Handler,
        private val delayMillis: Long,
        private val task: (TimerTask) -> Unit
    ) {
        private val runnable = object : Runnable {
            override fun run() {
                task(this@TimerTask)
                handler.postDelayed(this, delayMillis)
            }
        }

        fun runTask() {
            task(this)
        }

        fun start() {
            stop()
            handler.postDelayed(runnable, delayMillis)
        }

        fun stop() {
            handler.removeCallbacks(runnable)
        }
    }

    @SuppressLint("DefaultLocale")
    fun getElapsedTime(): String {
        // For example, 3725 seconds gives 01:02:05.
        val hours = studyDuration / 3600
        val minutes = (studyDuration % 3600) / 60
        val seconds = studyDuration % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun getRemainingTo20MinMs(): Long {
        // Uses wall-clock time since startTime, paused time included; 20 minutes is 1,200,000 ms,
        // and the result is clamped at zero.
        val remainingTime = (20 * 60 * 1000L) - (System.currentTimeMillis() - startTime)
        return if (remainingTime < 0) 0 else remainingTime
    }

    fun getTaskNameFromStartTime(): String {
        val currentDate = Date(startTime)
        val formatter = SimpleDateFormat("MMddHHmm", Locale.getDefault())
        return formatter.format(currentDate)
    }

    fun isWithin20Minutes(): Boolean {
        return (System.currentTimeMillis() - startTime) < 20 * 60 * 1000L
    }


    private var bitmapProvider: BitmapProvider? = null

    fun updateBitmapProvider(bitmapProvider: BitmapProvider) {
        this.bitmapProvider = bitmapProvider
    }

    fun start(): Boolean {
        Log.d(TAG, "start: init isRunning:$isRunning bitmapProvider:$bitmapProvider")

        // Refuses to start without a provider or while a session is already running.
        if (bitmapProvider == null) return false
        if (isRunning) return false

        isRunning = true
        isPaused = false
        frameCount = 0
        studyDuration = 0
        startTime = System.currentTimeMillis()

        saveDir = File(videoListFile, startTime.toString())

        timerTask?.stop()
        bitmapFetchTask?.stop()
        if (!saveDir!!.exists()) {
            Log.d(TAG, "start: 新建一个文件夹")
            saveDir?.mkdirs()
        }

        bitmapFetchTask = TimerTask(timeHandler, delayMillis, {
            bitmapProvider?.getBitmap { bitmap ->
                if (bitmap == null) return@getBitmap
                Log.d(TAG, "start: run:${frameCount}")
                val labeledBitmap = drawTimeWithBackground(context, bitmap, getElapsedTime())
                encodeBitmap(labeledBitmap)
                frameCount++
            }
        })
        // Captures the first frame at once; start() then schedules the next one after delayMillis.
        bitmapFetchTask!!.runTask()
        bitmapFetchTask!!.start()

        // 定时器，每隔 1000ms 执行一次，定时更新时间
        timerTask = TimerTask(timeHandler, 1000, {
            studyDuration++
        })
        timerTask!!.start()

        return true
    }

    fun stop(timeLapseRecordType: Int): File? {
        if (!isRunning) {
            Log.e(TAG, "stop: 未开始记录")
            return null
        }
        Log.d(TAG, "stop: 结束记录")

        // 存储配置数据
        val jsonFile = saveConfigJson(timeLapseRecordType, "VideoConfig.json")

        pauseRecording()

        // Drops any callbacks and messages still queued on this handler.
        timeHandler.removeCallbacksAndMessages(null)

        isRunning = false

        return jsonFile
    }

    fun resumeRecording(): Boolean {
        Log.d(TAG, "start: 恢复录制 isRunning:$isRunning")
        if (!isRunning) return false

        // Resuming waits a full interval before the next frame, with no immediate capture.
        if (isPaused) {
            isPaused = false
            bitmapFetchTask?.start()
            timerTask?.start()
            return true
        }
        return false
    }

    fun pauseRecording(): Boolean {
        Log.d(TAG, "start: 暂停录制 isRunning:$isRunning")
        if (!isRunning) return false

        isPaused = true
        bitmapFetchTask?.stop()
        timerTask?.stop()

        return true
    }


    fun notSave() {
        Log.d(TAG, "noteSave: 不记录")

        if (!isRunning) {
            Log.e(TAG, "noteSave: 未开始记录")
            return
        }

        pauseRecording()
        timeHandler.removeCallbacksAndMessages(null)

        isRunning = false

        // Removes the frames and any config files written for this session.
        saveDir?.let { it.deleteRecursively() }
    }


    /**
     * Writes the config beside the frames without stopping the recording; the result is discarded.
     */
    fun saveTempConfigJson(timeLapseRecordType: Int) {
        saveConfigJson(timeLapseRecordType, "VideoConfig.json.temp")
    }


}
