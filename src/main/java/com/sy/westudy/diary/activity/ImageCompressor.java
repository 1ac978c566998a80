/*
 * Compresses a list of image files off the main thread, re-encodes each result as JPEG and hands
 * the new files back through the caller's own list. compressAndSave is the entry point: it runs
 * compressImages on an IO thread, then switches to the main thread for saveCompressedFiles, which
 * rewrites each file with saveBitmapAsJpeg, replaces the contents of the target list and finally
 * calls the callback. An exception thrown anywhere in that chain is only printed, and the callback
 * is then not called.
 */
package com.sy.westudy.diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import top.zibin.luban.Luban;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ImageCompressor {

    /**
     * 定义一个回调接口，用于在主线程中更新 UI
     */
    public interface CompressCallback {
        void onSuccess();
    }


    /**
     * Luban's get() compresses synchronously and blocks, which is why compressAndSave calls this
     * on the IO scheduler; a null result becomes an empty list so callers never receive null.
     */
    public static List compressImages(Context context, List imagePaths) throws Exception {
        List<File> compressedFiles = Luban.with(context)
                .ignoreBy(100)
                .setFocusAlpha(false)
                .load(imagePaths)
                .get();
        if (compressedFiles == null) {
            compressedFiles = new ArrayList<>();
        }
        return compressedFiles;
    }


    /**
     * 保存压缩后的文件
     * @param mImgs 目标文件列表，内容会被替换为压缩后的文件
     * @param callback 回调接口
     */
    private void saveCompressedFiles(List mImgs,CompressCallback callback,List<File> fileList) throws Exception {
        // Each file is decoded and written back over itself as a JPEG at quality 90.
        for (File file : fileList) {
            saveBitmapAsJpeg(file.getAbsolutePath(), file);
        }
        // Clearing and refilling keeps the caller's list object and replaces only its contents.
        mImgs.clear();
        mImgs.addAll(fileList);
        callback.onSuccess();
    }

    /**
     * 压缩并保存图片（异步执行）
     * @param context 上下文
     * @param fileList 原文件路径列表
     * @param mImgs 目标文件路径列表
     * @param callback 回调接口
     */
    @SuppressLint("CheckResult")
    public void compressAndSave(Context context, List<String> fileList,List<File> mImgs,CompressCallback callback) {
        // just() emits the whole path list as one item, so compression runs once for all paths;
        // the subscription is not kept, hence the lint suppression.
        Observable.just(fileList).observeOn(Schedulers.io())
                .map(input -> compressImages(context, input))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emitList -> saveCompressedFiles(mImgs, callback, emitList), Throwable::printStackTrace);
    }

    /**
     * 将文件保存为 JPEG 格式
     * @param filePath 原文件路径
     * @param targetFile 目标文件
     */
    public final void saveBitmapAsJpeg(String filePath, File targetFile) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Log.e("sssssssss",filePath+"...");
        // decodeFile gives null when the file cannot be decoded, and the method then returns
        // leaving that file unchanged.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        if (bmp == null) {
            return;
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        try {
            FileOutputStream fos = new FileOutputStream(targetFile);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
