/*
 * Uploads a video file as a server-side multipart upload in 1 MiB parts, one request at a time.
 * initUpload works out the part count, opens the file, names the upload after the file's MD5 and
 * the current time in seconds, and asks WsHttpApi for a key and uploadId. Once that succeeds,
 * uploadChunk sends part partIndex, and each success callback advances partIndex and calls
 * uploadChunk again. After the last part, finishUpload closes the file and asks the server to
 * combine the collected parts. A failed part is retried up to maxRetries times, and complete()
 * sets a flag that makes the next uploadChunk call stop with onCancelled.
 */
package adapters;

import android.util.Log;

import app.api2.WsHttpApi;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.sy.westudy.live.bean.InitMultipartUpload;
import com.sy.westudy.live.bean.InitMultipartUploadResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChunkedVideoUploader {
    public final String TAG = "uploadVideoInChunks";
    /**
     * Part size of 1048576 bytes, also used to find each part's offset in readChunk.
     */
    public final int chunkSize = 1024 * 1024;
    /**
     * fileSize, totalParts and partIndex stay -1 until initUpload sets them; partIndex counts from
     * 1 and names the next part to send.
     */
    public long fileSize = -1;
    public long totalParts = -1;
    public long partIndex = -1;
    /**
     * Both values come from the init response, and every uploadPart, completeMultipart and
     * abortMultipart call sends them.
     */
    public String key = "";
    public String uploadId = "";
    /**
     * Server results for each uploaded part, appended in part order because only one part is in
     * flight at a time; passed to completeMultipart.
     */
    public List<InitMultipartUpload> parts = new ArrayList<>();
    /**
     * Set by complete() and checked at the start of every uploadChunk call.
     */
    public boolean uploading;

    public final int maxRetries = 3;
    /**
     * Failed attempts for the current part; reset to 0 when a part succeeds, so each part gets up
     * to 1 + maxRetries = 4 attempts.
     */
    public int retryCount;
    @Nullable
    public File videoFile;
    @Nullable
    public UploadCallback callback;

    public void initUpload() {

        Log.d(TAG, "init: ");
        // Without a callback nothing can be reported, so it returns before any state changes.
        if (callback == null) return;
        if (videoFile == null) {
            callback.onFailure("未找到视频文件");
            return;
        }
        fileSize = this.videoFile.length();
        // 计算总分块数（向上取整）
        totalParts = (fileSize + chunkSize - 1) / chunkSize;
        // Example: fileSize 2621440 gives totalParts (2621440 + 1048575) / 1048576 = 3; an empty
        // file gives 0, so the first uploadChunk call goes straight to finishUpload.
        partIndex = 1;
        try {
            // This file stays open across the async callbacks and is closed in finishUpload, or when
            // the upload fails or is cancelled.
            RandomAccessFile input = new RandomAccessFile(videoFile, "r");

            //初始化上传 key
            String fileName;
            try {
                fileName = md5(videoFile) + "_" + (System.currentTimeMillis() / 1000) + ".mp4";
            } catch (Throwable e) {
                // An md5 failure would otherwise leave the RandomAccessFile open, so it is closed
                // before rethrowing.
                closeQuietly(input);
                throw sneakyThrow(e);
            }

            WsHttpApi.INSTANCE.initMultipart(fileName, new WsHttpApi.Callback<InitMultipartUploadResponse>() {
                @Override
                public void onSuccess(@NotNull InitMultipartUploadResponse result) {
                    Log.d(TAG, "onSuccess: result");
                    // Only code 0 counts as success; key and uploadId must be stored before
                    // uploadChunk because it sends them with every part.
                    if (result.getCode() == 0) {
                        uploadId = result.getData().getUploadId();
                        key = result.getData().getKey();
                        callback.onReady();
                        uploadChunk(input);
                    } else {
                        closeQuietly(input);
                        callback.onFailure(result.getMessage());
                    }
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    closeQuietly(input);
                    callback.onFailure(t.getMessage() == null ? "初始化失败" : t.getMessage());
                }
            });

        } catch (FileNotFoundException e) {
            // Thrown by the RandomAccessFile constructor and rethrown unchecked, since initUpload
            // declares no exceptions.
            throw sneakyThrow(e);
        }
    }

    public byte[] readChunk(RandomAccessFile input) {
        // Part n starts at (n - 1) * chunkSize, and the last part takes only the remaining bytes:
        // with fileSize 2621440, part 3 starts at 2097152 and reads 524288 bytes.
        long offset = (partIndex - 1) * chunkSize;
        int bufferSize = (offset + chunkSize >= fileSize)
                ? (int) (fileSize - offset)
                : chunkSize;
        byte[] data = new byte[bufferSize];
        try {
            input.seek(offset);
            input.readFully(data);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return data;
    }

    public void uploadChunk(@NotNull RandomAccessFile input) {
        Log.d(TAG, "start: partIndex:" + partIndex + " totalParts:" + totalParts);
        // The flag is checked before each part and each retry, so complete() takes effect at the
        // next boundary by closing the file and reporting onCancelled.
        if (uploading) {
            closeQuietly(input);
            callback.onCancelled();
            return;
        }
        // Past the last part, or at once for an empty file, the upload is finalised.
        if (partIndex > totalParts) {
            finishUpload(input);
            return;
        }
        byte[] data = readChunk(input);
        Log.d(TAG, "start: data:" + data.length + " ");

        // The part body has no media type and covers the whole chunk array.
        RequestBody requestBody = RequestBody.create(data, null, 0, data.length);

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", "chunk" + partIndex, requestBody);

        WsHttpApi.INSTANCE.uploadPart(multipartBuilder.build(), key, uploadId, partIndex, new WsHttpApi.Callback<InitMultipartUpload>() {
            @Override
            public void onSuccess(@NotNull InitMultipartUpload result) {
                Log.d(TAG, "onSuccess: ok");
                parts.add(result);
                partIndex++;
                retryCount = 0;

                // partIndex is already advanced here, so after part 1 of 3 succeeds this reports
                // (2, 3).
                callback.onProgress(partIndex, totalParts);

                uploadChunk(input);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // A retry resends the same partIndex, because partIndex only advances on success.
                if (retryCount < maxRetries) {
                    retryCount++;
                    uploadChunk(input);
                } else {
                    Log.e(TAG, "重试失败，达到最大次数限制：" + maxRetries, t);
                    closeQuietly(input);
                    callback.onFailure(t.getMessage() == null ? "视频上传失败" : t.getMessage());
                }
            }
        });


    }

    /**
     * Sets the cancel flag and asks the server to abort with the current key and uploadId; the
     * open file is closed by the next uploadChunk call, not here.
     */
    public void complete() {

        uploading = true;

        WsHttpApi.INSTANCE.abortMultipart(key, uploadId, new WsHttpApi.Callback<InitMultipartUploadResponse>() {

            @Override
            public void onSuccess(@NotNull InitMultipartUploadResponse result) {
                Log.d(TAG, "onSuccess: result");
            }
        });
    }

    public void finishUpload(@NotNull RandomAccessFile input) {
        Log.d(TAG, "stop: ");

        try {
            // No more parts are read, so the file is closed before the complete request.
            input.close();

            WsHttpApi.INSTANCE.completeMultipart(key, uploadId, parts, new WsHttpApi.Callback<InitMultipartUpload>() {
                @Override
                public void onSuccess(@NotNull InitMultipartUpload result) {
                    String fileUploadPath = result.getVideoUrl();
                    Log.d(TAG, "onSuccess: result:" + new com.google.gson.Gson().toJson(result));
                    // A response with no video URL is reported as a failure even though the
                    // request succeeded.
                    if (fileUploadPath == null || fileUploadPath.length() == 0) {
                        callback.onFailure("无法获取视频链接");
                    } else {
                        callback.onComplete(fileUploadPath);
                    }
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    callback.onFailure(t.getMessage() == null ? "视频上传失败" : t.getMessage());
                }
            });

        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Reads the file in 8192-byte blocks and returns its MD5 as 32 lowercase hex characters:
     * ByteToHex formats each of the 16 bytes, and joinToString joins them with no separator,
     * prefix, postfix or limit.
     */
    public String md5(File file) throws FileNotFoundException {
        MessageDigest digest;
        FileInputStream is;
        try {
            digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;

            while ((read = is.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            is.close();
            byte[] md5Bytes = digest.digest();
            // 将字节数组转换为 32 位十六进制字符串
            return kotlin.collections.ArraysKt.joinToString(md5Bytes, "", "", "", -1, "...", ByteToHex.INSTANCE);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Both setters return this so they can be chained; they must run before initUpload.
     */
    public ChunkedVideoUploader setCallback(UploadCallback callback) {

        this.callback = callback;
        return this;
    }

    public ChunkedVideoUploader setVideoFile(File videoFile) {
        this.videoFile = videoFile;
        return this;
    }

    /**
     * Close errors are ignored because every caller is already on a failure, cancel or end path.
     */
    private static void closeQuietly(RandomAccessFile input) {
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Typed as returning RuntimeException so callers can write "throw sneakyThrow(e)" and the
        // compiler sees that path end; the method itself never returns.
        throw (T) thrown;
    }

    /**
     * onReady fires once the server has accepted the upload, before the first part is sent.
     */
    public interface UploadCallback {
        void onFailure(@NotNull String error);

        void onProgress(long current, long total);

        void onReady();

        void onComplete(@NotNull String videoUrl);

        void onCancelled();
    }

}
