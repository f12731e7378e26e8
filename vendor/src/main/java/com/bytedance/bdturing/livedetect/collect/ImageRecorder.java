/*
 * Captures camera bitmaps at a throttled rate, JPEG-compresses and AES-encrypts each one on the
 * shared thread pool, and writes it under the app files directory, named by its capture time in
 * milliseconds. start must run first. It sets the interval and the cap, clears the in-memory name
 * list and wipes the directory. enqueueImage then keeps a rolling window of files by removing the
 * oldest names held in mCapturedFiles. getCollectedImages builds MediaInfo entries by listing the
 * directory itself rather than reading that list.
 */
package com.bytedance.bdturing.livedetect.collect;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.cache.TuringThreadPool;
import com.bytedance.bdturing.utils.EnCryptUtil;
import com.bytedance.bdturing.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图像采集工具类
 * 负责按间隔采集图片、压缩加密落盘、管理图像存储
 */
public class ImageRecorder {

    /**
     * Relative to getFilesDir(). It lies inside LiveMediaCollector.CACHE_DIR, so clearing that
     * cache also removes these files.
     */
    private final static String IMAGE_DIR_RELATIVE = "BdTuring/lr/i";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ImageRecorder sInstance = null;

    private int mImageIntervalMs = 2000;
    private int mImageMaxCount = 10;

    /**
     * Wall-clock time of the last accepted bitmap. It is 0 after start, so the first bitmap
     * enqueued passes the throttle.
     */
    private long mLastCaptureTimeMs = 0;

    /**
     * Capture-time file names, oldest first. They are guarded by the list's own monitor because
     * pool tasks and start touch the list from different threads.
     */
    private final LinkedList<String> mCapturedFiles = new LinkedList<>();

    private ImageRecorder() {
    }

    public static ImageRecorder getInstance() {
        if (sInstance == null) {
            synchronized (ImageRecorder.class) {
                if (sInstance == null) {
                    sInstance = new ImageRecorder();
                }
            }
        }
        return sInstance;
    }

    public void start(@NonNull Context context, int intervalMs, int maxCount) {
        mImageIntervalMs = intervalMs;
        mImageMaxCount = maxCount;
        mLastCaptureTimeMs = 0;

        synchronized (mCapturedFiles) {
            mCapturedFiles.clear();
        }

        Context appContext = context.getApplicationContext();
        File filesDir = appContext.getFilesDir();
        File imageDir = new File(filesDir, IMAGE_DIR_RELATIVE);

        // Removes files left by any earlier session before the directory is recreated, so a
        // listing shows only this session's captures.
        FileUtil.deleteFile(imageDir);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        EventReport.statisticLiveMediaProcess("live_media_start", "image", 0, intervalMs + "_" + maxCount);
    }

    public void enqueueImage(@Nullable final Bitmap bitmap, @NonNull final Context context, @NonNull final String salt) {
        if (bitmap == null) {
            return;
        }

        final long currentTime = System.currentTimeMillis();
        // Example: with an interval of 2000, a last capture at 10000 and now at 11500, the gap is
        // 1500, which is below 2000, so the bitmap is dropped before any copy is made.
        if (currentTime - mLastCaptureTimeMs < mImageIntervalMs) {
            return;
        }

        // Set before the background work starts, so a capture that later fails to encrypt still
        // uses up its interval slot.
        mLastCaptureTimeMs = currentTime;

        final Bitmap copyTask;
        try {
            // Copying on the calling thread lets the caller reuse or recycle its bitmap at once.
            // getConfig can return null for some bitmaps, hence the ARGB_8888 fallback.
            copyTask = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        if (copyTask == null) {
            return;
        }

        TuringThreadPool.getInstance().execute(() -> {
            try {
                Context appContext = context.getApplicationContext();
                File filesDir = appContext.getFilesDir();
                File imageDir = new File(filesDir, IMAGE_DIR_RELATIVE);

                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }

                // Starts with a 100 KB buffer, which grows if the quality-80 JPEG is larger.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(100 * 1024);
                copyTask.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageData = baos.toByteArray();

                byte[] encrypted = EnCryptUtil.aesEncryptToBytes(imageData, salt);
                // An empty or null cipher aborts before the name is recorded, so no older file is
                // evicted for it.
                if (encrypted == null || encrypted.length <= 0) {
                    return;
                }

                List<String> filesToDelete = new ArrayList<>();
                synchronized (mCapturedFiles) {
                    // 超出上限时淘汰最早的文件
                    while (!mCapturedFiles.isEmpty() && mCapturedFiles.size() >= mImageMaxCount) {
                        String oldestFileName = mCapturedFiles.pollFirst();
                        if (oldestFileName != null) {
                            filesToDelete.add(oldestFileName);
                        }
                    }
                    mCapturedFiles.addLast(String.valueOf(currentTime));
                }

                // Files are deleted outside the lock, so disk work does not hold up other tasks
                // waiting on the list.
                for (String fileName : filesToDelete) {
                    File file = new File(imageDir, fileName);
                    if (file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }

                // Uses the same name that was queued above, which is how a later eviction finds
                // this file.
                String fileName = String.valueOf(currentTime);
                File targetFile = new File(imageDir, fileName);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(targetFile);
                    fos.write(encrypted);
                    EventReport.statisticLiveMediaProcess("live_media_encrypt", "image", 0, "suc");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventReport.statisticLiveMediaProcess("live_media_encrypt", "image", 1, e.getMessage());
            } finally {
                // The copy belongs to this task, so it is recycled here whether the write
                // succeeded or threw.
                if (copyTask != null && !copyTask.isRecycled()) {
                    copyTask.recycle();
                }
            }
        });
    }

    @NonNull
    public List<MediaInfo> getCollectedImages(@NonNull Context context) {
        List<MediaInfo> fileList = new ArrayList<>();

        Context appContext = context.getApplicationContext();
        File filesDir = appContext.getFilesDir();
        File imageDir = new File(filesDir, IMAGE_DIR_RELATIVE);

        if (!imageDir.exists() || !imageDir.isDirectory()) {
            return fileList;
        }

        // listFiles gives no order guarantee, so the result is not sorted by time. A null result
        // means the directory could not be read.
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    // Names that are not a decimal long are skipped, so other files in the
                    // directory are not reported as images.
                    long timestamp = Long.parseLong(file.getName());
                    fileList.add(new MediaInfo(file.getName(), "IMAGE", timestamp, file.getAbsolutePath()));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return fileList;
    }
}
