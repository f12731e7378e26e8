/*
 * Coordinates liveness-detection media capture in image or video mode, as parsed from a JSON
 * config, and uploads the encrypted results. The caller runs initConfig and then start. While
 * mIsRunning is set, bitmaps and raw frames passed to enqueueImage and enqueueFrame are routed to
 * ImageRecorder or VideoRecorder. uploadMedia or flushMediaCacheOnClose stops capture on the
 * shared thread pool and builds metadata from what is on disk. It encrypts that metadata with the
 * session salt and sends a multipart POST with retries, then deletes the cache directory once the
 * upload succeeds or gives up. mMode and mSalt are shared state, and the upload paths copy them at
 * call time.
 */
package com.bytedance.bdturing.livedetect.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.cache.TuringThreadPool;
import com.bytedance.bdturing.livedetect.LiveAuthConfig;
import com.bytedance.bdturing.livedetect.camera.ImageDataWrapper;
import com.bytedance.bdturing.livedetect.camera.ImageRawData;
import com.bytedance.bdturing.livedetect.net.CommonResponse;
import com.bytedance.bdturing.ttnet.ITuringNetworkCallBack;
import com.bytedance.bdturing.ttnet.TuringCommonRequest;
import com.bytedance.bdturing.utils.EnCryptUtil;
import com.bytedance.bdturing.utils.FileUtil;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 媒体采集管理类（单例）
 * 管理图像和视频的采集、组包、上传
 */
public class LiveMediaCollector {

    public final static boolean DEBUG_MODE = false;

    /**
     * Root of the captured media under getFilesDir(). ImageRecorder's directory lies inside it, so
     * clearAllMediaCache removes the images and any other files stored here.
     */
    public final static String CACHE_DIR = "BdTuring/lr";

    private final static String MODE_IMAGE = "image";
    private final static String MODE_VIDEO = "video";
    private final static String REPORT_MODE_SYNC = "sync";

    /**
     * Lower bound, in milliseconds, on the image interval; initConfig applies it.
     */
    private final static int MIN_INTERVAL = 500;
    /**
     * Upper bound on the number of images kept; initConfig applies it.
     */
    private final static int IMG_MAX_COUNT = 50;

    private volatile static LiveMediaCollector sInstance = null;

    /**
     * An empty string, or any value other than image or video, disables collection; see
     * isMediaCollectionEnabled.
     */
    private String mMode = "";
    /**
     * Key material handed to the AES helpers for image files, for stopping the video recorder and
     * for the upload metadata.
     */
    private String mSalt = "";

    private int mImageIntervalMs = 2000;
    private int mImageMaxCount = 10;
    private int mVideoWindowSeconds = 0;
    private String mReportMode = "async";

    /**
     * volatile so that a change made by start or stop is seen by threads calling the enqueue
     * methods.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Prevents overlapping uploads. uploadMediaInternal sets it through compareAndSet, and
     * initConfig clears it.
     */
    private final AtomicBoolean mIsUploading = new AtomicBoolean(false);

    private LiveMediaCollector() {
    }

    public static LiveMediaCollector getInstance() {
        if (sInstance == null) {
            synchronized (LiveMediaCollector.class) {
                if (sInstance == null) {
                    sInstance = new LiveMediaCollector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the upload guard and the salt, then parses the mode. An empty config clears the mode.
     * A missing sub-object keeps the interval, cap or window length from the previous call. A
     * malformed string throws before mMode is assigned, so the previous mode stays.
     */
    public void initConfig(@Nullable String collectConfig, @NonNull String salt) {
        mSalt = (salt != null) ? salt : "";
        mIsUploading.set(false);

        if (TextUtils.isEmpty(collectConfig)) {
            mMode = "";
            return;
        }

        try {
            JSONObject configJson = new JSONObject(collectConfig);
            mMode = configJson.optString("mode", "");

            if (MODE_IMAGE.equals(mMode)) {
                JSONObject imageConfig = configJson.optJSONObject("image");
                if (imageConfig != null) {
                    // Example: interval_s 0.3 gives 300 ms, which is raised to MIN_INTERVAL, 500.
                    // A missing key gives 1.0 s, which becomes 1000 ms.
                    mImageIntervalMs = (int) (imageConfig.optDouble("interval_s", 1.0) * 1000);
                    mImageIntervalMs = Math.max(mImageIntervalMs, MIN_INTERVAL);

                    mImageMaxCount = imageConfig.optInt("window_max_b", 10);
                    // Example: window_max_b 80 is clamped to 50, while values of 50 or less pass
                    // through unchanged.
                    mImageMaxCount = Math.min(mImageMaxCount, IMG_MAX_COUNT);
                }
            } else if (MODE_VIDEO.equals(mMode)) {
                JSONObject videoConfig = configJson.optJSONObject("video");
                if (videoConfig != null) {
                    mVideoWindowSeconds = videoConfig.optInt("window_seconds", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(@NonNull Context context) {
        // Ignored when collection is disabled or already running, so a second start does not wipe
        // ImageRecorder's files in the middle of a session.
        if (!isMediaCollectionEnabled() || mIsRunning) {
            return;
        }
        mIsRunning = true;
        if (MODE_VIDEO.equals(mMode)) {
            try {
                VideoRecorder.getInstance().start(
                        20,
                        1200000,
                        1,
                        mVideoWindowSeconds,
                        context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MODE_IMAGE.equals(mMode)) {
            // Wipes the image directory and restarts the throttle with the parsed interval and
            // cap.
            ImageRecorder.getInstance().start(context, mImageIntervalMs, mImageMaxCount);
        }
    }

    public void stop() {
        stopInternal(false);
    }

    /**
     * With true, the salt is passed to VideoRecorder.stop; with false, null is passed. In image
     * mode only the running flag changes, and captured files stay on disk.
     */
    private void stopInternal(boolean isEncryptForUpload) {
        if (!isMediaCollectionEnabled()) {
            return;
        }

        mIsRunning = false;

        if (MODE_VIDEO.equals(mMode)) {
            try {
                VideoRecorder.getInstance().stop(isEncryptForUpload ? mSalt : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the mode makes isMediaCollectionEnabled false. Until initConfig sets a mode again,
     * start is ignored and uploads reply 200 without sending anything.
     */
    public void release() {
        stop();
        mMode = "";
    }

    /**
     * Raw frames are used only in video mode; in image mode they are ignored.
     */
    public void enqueueFrame(@Nullable ImageRawData frameData) {
        if (!mIsRunning || frameData == null) {
            return;
        }

        if (MODE_VIDEO.equals(mMode)) {
            VideoRecorder.getInstance().enqueue(frameData);
        }
    }

    public void enqueueImage(@Nullable final ImageDataWrapper imageData) {
        if (!mIsRunning || imageData == null || imageData.bitmap == null) {
            return;
        }

        // The application context comes from the global BdTuring config. Without it, the bitmap is
        // dropped.
        Context context = null;
        if (BdTuring.getInstance().getConfig() != null) {
            context = BdTuring.getInstance().getConfig().getApplicationContext();
        }
        if (context == null) {
            return;
        }

        if (MODE_IMAGE.equals(mMode)) {
            ImageRecorder.getInstance().enqueueImage(imageData.bitmap, context, mSalt);
        }
    }

    @Nullable
    public MediaInfo getCollectedVideoInfo(@NonNull Context context) {
        return VideoRecorder.getInstance().getCollectedVideoInfo(context);
    }

    @NonNull
    public List<MediaInfo> getCollectedImages(@NonNull Context context) {
        return ImageRecorder.getInstance().getCollectedImages(context);
    }

    /**
     * Returns null, rather than an empty array, when the current mode has nothing collected or
     * building the JSON fails.
     */
    @Nullable
    public JSONObject generateMetaInfo(@NonNull Context context) {
        try {
            JSONObject root = new JSONObject();
            JSONArray mediaInfoArray = new JSONArray();

            if (MODE_VIDEO.equals(mMode)) {
                MediaInfo videoInfo = getCollectedVideoInfo(context);
                if (videoInfo != null) {
                    JSONObject videoItem = new JSONObject();
                    videoItem.put("name", videoInfo.name);
                    videoItem.put("type", videoInfo.type);
                    videoItem.put("ts_ms", videoInfo.ts_ms);
                    mediaInfoArray.put(videoItem);
                }
            } else if (MODE_IMAGE.equals(mMode)) {
                List<MediaInfo> images = getCollectedImages(context);
                for (MediaInfo img : images) {
                    JSONObject imgItem = new JSONObject();
                    imgItem.put("name", img.name);
                    imgItem.put("type", img.type);
                    imgItem.put("ts_ms", img.ts_ms);
                    mediaInfoArray.put(imgItem);
                }
            }

            if (mediaInfoArray.length() > 0) {
                root.put("metaInfo", mediaInfoArray);
                return root;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void uploadMedia(@NonNull final String ticket,
                            @NonNull final String detail,
                            @Nullable final ITuringNetworkCallBack callback) {
        // Takes a snapshot of mode and salt, so a later initConfig or release cannot change which
        // media this upload gathers or how it is encrypted.
        final String targetMode = mMode;
        final String targetSalt = mSalt;

        uploadMediaInternal(ticket, detail, targetMode, targetSalt, callback);
    }

    private void uploadMediaInternal(@NonNull final String ticket,
                                      @NonNull final String detail,
                                      @NonNull final String targetMode,
                                      @NonNull final String targetSalt,
                                      @Nullable final ITuringNetworkCallBack callback) {
        // The callback gets code 200 here, and also when another upload holds the guard. So it
        // cannot tell these cases apart from an upload that did start.
        if (!isMediaCollectionEnabled()) {
            if (callback != null) {
                CommonResponse ok = new CommonResponse();
                ok.code = 200;
                callback.onResponse(ok);
            }
            return;
        }

        // Only the thread that wins compareAndSet goes on to upload.
        if (!mIsUploading.compareAndSet(false, true)) {
            if (callback != null) {
                CommonResponse ok = new CommonResponse();
                ok.code = 200;
                callback.onResponse(ok);
            }
            return;
        }

        BdTuringConfig config = BdTuring.getInstance().getConfig();
        Context context = null;
        if (config != null) {
            context = config.getApplicationContext();
        }
        // Without a context, capture is stopped and the failure is reported to both event streams
        // and to the callback.
        if (context == null) {
            stopInternal(false);
            EventReport.statisticLiveCollectResult(1, "c_n", 0, targetMode);
            EventReport.statisticLiveUploadResult(1, "c_n", 0L, targetMode);
            if (callback != null) {
                callback.onError(new Throwable("c_n"));
            }
            return;
        }

        // The callback gets 200 before any media is gathered or sent. The real upload result is
        // reported only through EventReport.
        if (callback != null) {
            CommonResponse res = new CommonResponse();
            res.code = 200;
            callback.onResponse(res);
        }

        final Context finalContext = context;

        TuringThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stops capture first, passing the salt to VideoRecorder, before the collected
                // media is read from disk.
                stopInternal(true);
                JSONObject metaInfo = null;

                try {
                    metaInfo = new JSONObject();
                    JSONArray mediaInfoArray = new JSONArray();

                    if (MODE_VIDEO.equals(targetMode)) {
                        MediaInfo videoInfo = getCollectedVideoInfo(finalContext);
                        if (videoInfo != null) {
                            JSONObject videoItem = new JSONObject();
                            videoItem.put("name", videoInfo.name);
                            videoItem.put("type", videoInfo.type);
                            videoItem.put("ts_ms", videoInfo.ts_ms);
                            mediaInfoArray.put(videoItem);
                        }
                    } else if (MODE_IMAGE.equals(targetMode)) {
                        List<MediaInfo> images = getCollectedImages(finalContext);
                        for (MediaInfo img : images) {
                            JSONObject imgItem = new JSONObject();
                            imgItem.put("name", img.name);
                            imgItem.put("type", img.type);
                            imgItem.put("ts_ms", img.ts_ms);
                            mediaInfoArray.put(imgItem);
                        }
                    }

                    // An empty array sets metaInfo to null, which the check below treats as no
                    // media.
                    if (mediaInfoArray.length() > 0) {
                        metaInfo.put("metaInfo", mediaInfoArray);
                    } else {
                        metaInfo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int mediaCount = 0;
                if (metaInfo != null) {
                    JSONArray infoArray = metaInfo.optJSONArray("metaInfo");
                    if (infoArray != null) {
                        mediaCount = infoArray.length();
                    }
                }

                // With nothing collected, a collect failure is reported and no request is sent.
                if (metaInfo == null || mediaCount == 0) {
                    EventReport.statisticLiveCollectResult(1, "n_m", 0, targetMode);
                    return;
                }

                EventReport.statisticLiveCollectResult(0, "suc", mediaCount, targetMode);

                final String url = LiveAuthConfig.getLiveCollectUrl();
                if (TextUtils.isEmpty(url)) {
                    EventReport.statisticLiveUploadResult(1, "u_e", 0L, targetMode);
                    return;
                }

                // The form parts are ticket, detail and the encrypted metadata as text, then one
                // binary part per media file. Each file part is keyed by the same name the
                // metadata lists.
                Map<String, TypedOutput> typedOutputMap = new HashMap<>();
                typedOutputMap.put("ticket", createTypedString(ticket));
                typedOutputMap.put("detail", createTypedString(detail));

                String encryptedMetaInfo = EnCryptUtil.aesEncrypt(metaInfo.toString(), targetSalt);
                typedOutputMap.put("metadata", createTypedString(encryptedMetaInfo));

                if (MODE_VIDEO.equals(targetMode)) {
                    // The media list is read from disk again here, and only files that still exist
                    // become parts.
                    MediaInfo videoInfo = getCollectedVideoInfo(finalContext);
                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.path)) {
                        File videoFile = new File(videoInfo.path);
                        if (videoFile.exists()) {
                            String fileName = videoInfo.name;
                            typedOutputMap.put(fileName, createTypedOutputFile(videoFile, "application/octet-stream", fileName));
                        }
                    }
                } else if (MODE_IMAGE.equals(targetMode)) {
                    List<MediaInfo> images = getCollectedImages(finalContext);
                    for (MediaInfo img : images) {
                        File imageFile = new File(img.path);
                        if (imageFile.exists()) {
                            String fileName = img.name;
                            typedOutputMap.put(fileName, createTypedOutputFile(imageFile, "application/octet-stream", fileName));
                        }
                    }
                }

                TuringCommonRequest request = new TuringCommonRequest(url, null, null, null);
                final long mStart = System.currentTimeMillis();

                // Example: retry 2 allows the first attempt plus two retries, three requests in
                // all, with each retry 500 ms after the previous failure.
                internalUploadMedia(request, typedOutputMap, finalContext, 2, 2, mStart);
            }
        });
    }

    private void internalUploadMedia(TuringCommonRequest request,
                                    Map<String, TypedOutput> partMap,
                                    Context context,
                                    int init,
                                    int retry,
                                    long mStart) {
        final Context finalContext = context;

        // The same request and part map are reused on every retry. File parts reread their files
        // each time writeTo runs.
        request.doMultipartPost(partMap, new ITuringNetworkCallBack() {
            @Override
            public void onResponse(@NonNull CommonResponse response) {
                // Any code other than 200 is handled like a network error and goes through the
                // retry path.
                if (response.code == 200) {
                    EventReport.statisticLiveUploadResult(0, "suc", System.currentTimeMillis() - mStart, mMode);
                    clearAllMediaCache(finalContext);
                } else {
                    handleFailure(new Throwable("f_c:" + response.code));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                handleFailure(throwable);
            }

            private void handleFailure(Throwable e) {
                if (retry > 0) {
                    // Retries are posted to the main looper after 500 ms and keep the original
                    // mStart, so the reported duration covers every attempt.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            internalUploadMedia(request, partMap, finalContext, init, retry - 1, mStart);
                        }
                    }, 500L);
                } else {
                    // After the last retry, the failure message is reported and the cache is
                    // deleted, just as on success, so those files are not sent again by a later
                    // upload.
                    EventReport.statisticLiveUploadResult(1,
                            e != null ? e.getMessage() : "unknown error",
                            System.currentTimeMillis() - mStart, mMode);
                    clearAllMediaCache(finalContext);
                }
            }
        });
    }

    /**
     * Plain text form field with UTF-8 bytes, an empty MIME type and no file name. content must
     * not be null, because getBytes is called on it.
     */
    private TypedOutput createTypedString(String content) {
        final byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        return new TypedOutput() {
            @Override
            public long length() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }

            @Override
            public String mimeType() {
                return "";
            }

            @Override
            public String fileName() {
                return null;
            }

            @Override
            public String md5Stub() {
                return null;
            }
        };
    }

    /**
     * Streams the file in 4096-byte chunks when written. length reads the current file size, so
     * the file should not change between length and writeTo.
     */
    private TypedOutput createTypedOutputFile(final File file, final String mimeType, final String customFileName) {
        return new TypedOutput() {
            @Override
            public String fileName() {
                return customFileName;
            }

            @Override
            public String mimeType() {
                return mimeType;
            }

            @Override
            public long length() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public String md5Stub() {
                return null;
            }
        };
    }

    /**
     * Deletes the whole CACHE_DIR tree on the thread pool, so the method returns before the files
     * are gone.
     */
    public void clearAllMediaCache(@NonNull Context context) {
        final Context finalContext = context;
        TuringThreadPool.getInstance().execute(() -> {
            try {
                Context appContext = finalContext.getApplicationContext();
                File filesDir = appContext.getFilesDir();
                File mediaDir = new File(filesDir, CACHE_DIR);

                if (mediaDir.exists() && mediaDir.isDirectory()) {
                    FileUtil.deleteFile(mediaDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public String getMode() {
        return mMode;
    }

    /**
     * Only the exact strings image and video enable collection.
     */
    public boolean isMediaCollectionEnabled() {
        return MODE_IMAGE.equals(mMode) || MODE_VIDEO.equals(mMode);
    }

    /**
     * Runs when the session closes. With a context and an enabled mode, it stops video with the
     * salt and uploads what is on disk with no callback. Otherwise, or when no media exists, it
     * only clears the cache.
     */
    public void flushMediaCacheOnClose(@NonNull final String ticket,
                                       @NonNull final String detail) {
        BdTuringConfig config = BdTuring.getInstance().getConfig();
        Context context = null;
        if (config != null) {
            context = config.getApplicationContext();
        }
        final Context finalContext = context;
        final String capturedMode = mMode;
        final String capturedSalt = mSalt;

        // Without a context there is nothing to clear with either, so the method just returns.
        if (finalContext == null || !isMediaCollectionEnabled() || TextUtils.isEmpty(capturedMode)) {
            if (finalContext != null) {
                clearAllMediaCache(finalContext);
            }
            return;
        }

        TuringThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (MODE_VIDEO.equals(capturedMode)) {
                    try {
                        VideoRecorder.getInstance().stop(capturedSalt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean hasMedia = false;
                if (MODE_VIDEO.equals(capturedMode)) {
                    MediaInfo videoInfo = getCollectedVideoInfo(finalContext);
                    hasMedia = (videoInfo != null);
                } else if (MODE_IMAGE.equals(capturedMode)) {
                    List<MediaInfo> images = getCollectedImages(finalContext);
                    hasMedia = (images != null && !images.isEmpty());
                }

                if (hasMedia) {
                    // Goes through the same guard as uploadMedia. If another upload already holds
                    // the guard, this call returns without clearing the cache here.
                    uploadMediaInternal(ticket, detail, capturedMode, capturedSalt, null);
                } else {
                    clearAllMediaCache(finalContext);
                }
            }
        });
    }
}
