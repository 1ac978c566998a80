/*
 * Keeps at most one logcat child process per app process, and that process writes rotating files
 * under files/logs. compressLogs later packs the non-empty files into cache/logs.zip, replacing
 * the zip left from the previous call.
 */
package app.api2

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Records the app's logcat into files/logs (started once, in the main process) and packs those
 * files into one zip for the log upload.
 */
object LogcatManager {
    private const val TAG = "LogcatManager"
    /**
     * Set once exec succeeds, after which startRecording returns at once; it stays null after a
     * failed exec, so a later call tries again.
     */
    private var process: Process? = null

    private fun logDir(context: Context) = File(context.filesDir, "logs")

    fun startRecording(context: Context) {
        if (process != null) return
        val dir = logDir(context)
        dir.mkdirs()
        try {
            // Rotates over 4 files of 1 MB each.
            process = Runtime.getRuntime().exec(
                arrayOf("logcat", "-f", File(dir, "logcat.txt").absolutePath, "-r", "1024", "-n", "4")
            )
        } catch (e: Exception) {
            Log.w(TAG, "logcat recording not started: ${e.message}")
        }
    }

    /** A file Uri of the zip, or null when there is no log to pack. */
    fun compressLogs(context: Context): Uri? {
        // Empty files are skipped; listFiles gives null when the folder does not exist, and that
        // also ends in null.
        val logs = logDir(context).listFiles()?.filter { it.isFile && it.length() > 0 }
        if (logs.isNullOrEmpty()) return null
        val zip = File(context.cacheDir, "logs.zip")
        return try {
            // use closes the stream, which finishes the zip, so the Uri below points at a complete
            // file; any exception while writing returns null instead.
            ZipOutputStream(FileOutputStream(zip)).use { out ->
                logs.forEach { file ->
                    out.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            Uri.fromFile(zip)
        } catch (e: Exception) {
            Log.e(TAG, "compressLogs failed: ${e.message}")
            null
        }
    }
}
