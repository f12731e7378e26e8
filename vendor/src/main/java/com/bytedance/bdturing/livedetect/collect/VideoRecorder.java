/*
 * Records camera frames into an H.264 MP4 file under the app's files directory, and can
 * AES-encrypt the finished file in place. A single shared instance is started with encoder
 * settings. Callers then push raw YUV frames through enqueue into a bounded queue. A dedicated
 * encoder thread rotates, optionally mirrors, crops and scales each frame to I420, feeds it to a
 * MediaCodec encoder, and drains encoded samples into a MediaMuxer whose track is added once the
 * encoder reports its output format. Recording ends when stop is called, which joins that thread,
 * releases codec and muxer and then encrypts the file if given a key, or when the encoder thread
 * exceeds the time window.
 */
package com.bytedance.bdturing.livedetect.collect;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.livedetect.camera.ImageRawData;
import com.bytedance.bdturing.livedetect.yuv.TuringYuv;
import com.bytedance.bdturing.utils.EnCryptUtil;
import com.bytedance.bdturing.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频录制
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class VideoRecorder {
    /**
     * AVC MIME type, used both to pick the encoder and to build its input format.
     */
    private static final String MIME_TYPE = "video/avc";
    /**
     * Default output box for the short start overload: 480 wide by 640 high, a portrait frame.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;
    private static final String VIDEO_DIR_RELATIVE = "BdTuring/lr/v";
    /**
     * Upper bound in seconds on a recording; start clamps any requested window to this and also
     * uses it when the request is zero or negative.
     */
    private static final int VIDEO_MAX_DURATION = 30;
    // 时间戳
    private long mStartTsMs = 0;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile VideoRecorder sInstance;

    private MediaCodec mVideoEncoder;
    private MediaMuxer mMuxer;
    private String mOutputPath;
    private int mFps;
    private int mBitRate;
    private int mIFrameIntervalSec;
    /**
     * Monotonic clock time in microseconds of the first encoded frame; presentation times are
     * offsets from it.
     */
    private long mStartPtsUs;
    /**
     * Last presentation time given to the encoder, used to keep timestamps strictly increasing.
     */
    private long mLastPtsUs;
    private long mFrameCount;
    /**
     * Muxer track of the video, -1 until the encoder's output format has been added.
     */
    private int mVideoTrackIndex;
    /**
     * True only after addTrack and MediaMuxer.start both succeeded; it gates every writeSampleData
     * and whether stop calls mMuxer.stop.
     */
    private boolean mMuxerStarted = false;
    private Thread mEncoderThread;
    private int mWidth;
    private int mHeight;
    private boolean mMirror = true;
    /**
     * Effective recording window in seconds after the clamping in start.
     */
    private int mVideoWindowSeconds;
    private int mOutWidth;
    private int mOutHeight;

    /**
     * Holds at most 8 frames between the producer and the encoder thread; enqueue drops the oldest
     * when full, so the newest frames are kept.
     */
    private final BlockingQueue<ImageRawData> mFrameQueue = new ArrayBlockingQueue<>(8);
    /**
     * Shared across threads: set by start, cleared by stop or by the encoder thread when the
     * window is reached.
     */
    private final AtomicBoolean mIsRecording = new AtomicBoolean(false);
    /**
     * Makes encryption happen at most once per recording; start resets it.
     */
    private final AtomicBoolean mIsEncrypted = new AtomicBoolean(false);

    private VideoRecorder() {
        mVideoTrackIndex = -1;
    }

    /**
     * Lazily creates the single recorder; the lock is only taken while no instance exists yet.
     */
    public static VideoRecorder getInstance() {
        if (sInstance == null) {
            synchronized (VideoRecorder.class) {
                if (sInstance == null) {
                    sInstance = new VideoRecorder();
                }
            }
        }
        return sInstance;
    }

    public boolean isRecording() {
        return mIsRecording.get();
    }

    @NonNull
    public String prepareNextOutputPath(@NonNull Context context) {
        File videoRoot = new File(context.getApplicationContext().getFilesDir(), VIDEO_DIR_RELATIVE);
        // Deletes the whole video directory before recreating it, so earlier recordings in it are
        // removed.
        FileUtil.deleteFile(videoRoot);
        if (!videoRoot.exists()) {
            videoRoot.mkdirs();
        }
        // The file name is the current time in milliseconds with no extension;
        // getCollectedVideoInfo parses it back as the start timestamp.
        File videoFile = new File(videoRoot, String.valueOf(System.currentTimeMillis()));
        return videoFile.getAbsolutePath();
    }

    public synchronized void start(int fps, int bps, int iFrameIntervalSec, int videoWindowSeconds, @NonNull Context context) {
        // Uses mirroring and the 480x640 default box.
        start(fps, bps, iFrameIntervalSec, videoWindowSeconds, true, WIDTH, HEIGHT, context);
    }

    // outWidth/outHeight 为最终写入视频的框尺寸；输入帧会裁切+缩放到该框
    public synchronized void start(int fps, int bps, int iFrameIntervalSec, int videoWindowSeconds, boolean mirror,
                                   int outWidth, int outHeight, @NonNull Context context) {
        // Returns without effect while recording, so a second start cannot replace the running
        // encoder.
        if (mIsRecording.get()) {
            return;
        }
        if (mVideoEncoder != null) {
            // An encoder left from a recording that ended on its own at the window limit is torn
            // down first.
            stop();
        }
        try {
            if (videoWindowSeconds > 0) {
                // For example a request of 45 becomes 30, 10 stays 10, and 0 falls to the else
                // branch and becomes 30.
                mVideoWindowSeconds = Math.min(videoWindowSeconds, VIDEO_MAX_DURATION);
            } else {
                mVideoWindowSeconds = VIDEO_MAX_DURATION;
            }
            mOutputPath = prepareNextOutputPath(context);
            mStartTsMs = System.currentTimeMillis();
            // Clearing the low bit rounds down to an even size, needed because I420 chroma planes
            // are half resolution: 481 becomes 480, and 1 becomes 0 and is lifted to 2.
            mOutWidth = Math.max(2, outWidth & ~1);
            mOutHeight = Math.max(2, outHeight & ~1);
            mWidth = mOutWidth;
            mHeight = mOutHeight;
            mMirror = mirror;
            mFps = Math.max(1, fps);
            // Bit rate has a floor of 500000; fps and the key frame interval have a floor of 1.
            mBitRate = Math.max(500_000, bps);
            mIFrameIntervalSec = Math.max(1, iFrameIntervalSec);
            mStartPtsUs = 0;
            mFrameCount = 0;

            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            // Input buffers must be planar I420, the layout encodeLoop produces; with no surface
            // passed to configure, frames go in through ByteBuffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameIntervalSec);

            mVideoEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mVideoEncoder.start();

            File out = new File(mOutputPath);
            if (out.exists()) {
                //noinspection ResultOfMethodCallIgnored
                out.delete();
            }
            // Any file already at the path was deleted first; the muxer writes a fresh MP4 there.
            mMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mMuxerStarted = false;
            mVideoTrackIndex = -1;

            // The flag is set only once codec and muxer exist, so enqueue accepts no frames
            // before, and the thread starts after it because its loop exits at once while the flag
            // is false and the queue empty.
            mIsRecording.set(true);
            mIsEncrypted.set(false);
            mLastPtsUs = 0;
            mEncoderThread = new Thread(this::encodeLoop, "turing_video_encoder");
            mEncoderThread.start();
            EventReport.statisticLiveMediaProcess("live_media_start", "video", 0, "s_s_v");
        } catch (Exception e) {
            EventReport.statisticLiveMediaProcess("live_media_start", "video", 1, e.getMessage());
            // Any failure is reported with its message and stop releases whatever was already
            // created.
            stop();
        }
    }

    public synchronized void stop() {
        stop(null);
    }

    /**
     * Clears the flag and joins the encoder thread first, so the thread finishes its queued
     * frames, end-of-stream and final drain before the codec and muxer are stopped and released;
     * encryption runs last on the closed file.
     */
    public synchronized void stop(@Nullable String aesKey) {
        try {
            mIsRecording.set(false);
            if (mEncoderThread != null) {
                mEncoderThread.join();
            }
        } catch (Exception e) {
        }
        try {
            if (mVideoEncoder != null) {
                try {
                    mVideoEncoder.stop();
                } catch (Exception ignore) {
                }
                try {
                    mVideoEncoder.release();
                } catch (Exception ignore) {
                }
            }
            mVideoEncoder = null;
            if (mMuxer != null) {
                try {
                    if (mMuxerStarted) {
                        // MediaMuxer.stop is only valid after start; if no track was ever added
                        // the muxer is just released.
                        mMuxer.stop();
                    }
                } catch (Exception ignore) {
                }
                try {
                    mMuxer.release();
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMuxer = null;
            mMuxerStarted = false;
            mVideoTrackIndex = -1;
            // Frames still queued are discarded so the next recording starts empty.
            mFrameQueue.clear();
            mEncoderThread = null;
            // Reports how many frames were timestamped for the encoder.
            EventReport.statisticLiveMediaProcess("live_media_stop", "video", 0, String.valueOf(mFrameCount));
        }
        // Encryption runs only with a non-empty key, so stop() leaves the MP4 plain; compareAndSet
        // keeps a second stop with a key from encrypting twice.
        if (!TextUtils.isEmpty(mOutputPath) && !TextUtils.isEmpty(aesKey)) {
            if (mIsEncrypted.compareAndSet(false, true)) {
                try {
                    File file = new File(mOutputPath);
                    if (file.exists() && file.length() > 0) {
                        // The whole file is read into memory at once.
                        byte[] content = new byte[(int) file.length()];

                        FileInputStream is = null;
                        try {
                            is = new FileInputStream(file);
                            is.read(content);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The encrypted bytes overwrite the MP4 at the same path; a null or empty
                        // result leaves the plain file as it is.
                        byte[] result = EnCryptUtil.aesEncryptToBytes(content, aesKey);
                        if (result != null && result.length > 0) {
                            FileOutputStream os = null;
                            try {
                                os = new FileOutputStream(file);
                                os.write(result);
                                EventReport.statisticLiveMediaProcess("live_media_encrypt", "video", 0, "suc");
                            } finally {
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventReport.statisticLiveMediaProcess("live_media_encrypt", "video", 1, e.getMessage());
                }
            }
        }
    }

    @Nullable
    public MediaInfo getCollectedVideoInfo(@NonNull Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), VIDEO_DIR_RELATIVE);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        long startTsMs = Long.parseLong(file.getName());
                        return new MediaInfo(file.getName(), "VIDEO", startTsMs, file.getAbsolutePath());
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ignores frames while not recording; the byte array is copied so the queued frame shares no
     * data with the caller's frame.
     */
    public void enqueue(@Nullable ImageRawData frame) {
        if (!mIsRecording.get() || frame == null) {
            return;
        }
        // 复制一份数据入队列
        // 注意：裁切缩放在编码线程中进行，入队的是原始帧
        byte[] copy = new byte[frame.getYuvData().length];
        System.arraycopy(frame.getYuvData(), 0, copy, 0, frame.getYuvData().length);
        ImageRawData imageRawData = new ImageRawData(frame.getWidth(), frame.getHeight(), copy,
                frame.getColorFormat(), frame.getRotateDegree());
        // When the queue is full the head, the oldest frame, is removed and the new one offered
        // again.
        if (!mFrameQueue.offer(imageRawData)) {
            // 队列已满，丢弃最旧帧
            mFrameQueue.poll();
            mFrameQueue.offer(imageRawData);
        }
    }

    /**
     * Runs on the encoder thread until recording stops and the queue is empty, so frames queued
     * before stop are still encoded. Each pass feeds at most one frame, then drains all ready
     * output without waiting.
     */
    private void encodeLoop() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (mIsRecording.get() || !mFrameQueue.isEmpty()) {
            // feed input
            ImageRawData frame = null;
            try {
                // The 10 ms timeout lets the loop recheck the flag and drain output even when no
                // frames arrive.
                frame = mFrameQueue.poll(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt status; the loop goes on and drains output as usual.
                Thread.currentThread().interrupt();
            }

            if (frame != null && mVideoEncoder != null) {
                // rotate, optionally mirror, crop and scale the frame to an mWidth x mHeight I420 buffer
                byte[] i420Out = new byte[mWidth * mHeight * 3 / 2];
                try {
                    int inW = frame.getWidth();
                    int inH = frame.getHeight();
                    int deg = frame.getRotateDegree();
                    // Any rotation that is not a right angle is treated as none.
                    if (deg != 0 && deg != 90 && deg != 180 && deg != 270) deg = 0;
                    if (mMirror) {
                        TuringYuv.I420RotateMirrorCropScale(frame.getYuvData(), i420Out, inW, inH, deg,
                                mWidth, mHeight);
                    } else {
                        TuringYuv.I420RotateCropScale(frame.getYuvData(), i420Out, inW, inH, deg,
                                mWidth, mHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A frame that fails conversion is skipped, but output is still drained on
                    // this pass.
                    i420Out = null;
                }

                if (i420Out != null) {
                    // Timestamps come from the monotonic clock at encode time; the first counted
                    // frame fixes the zero point.
                    long nowUs = System.nanoTime() / 1000;
                    if (mFrameCount == 0) {
                        mStartPtsUs = nowUs;
                    }
                    // 限制最大时长
                    if ((nowUs - mStartPtsUs) / 1_000_000 >= mVideoWindowSeconds) {
                        // 达到上限，停止录制
                        mIsRecording.set(false);
                        // Stops once whole elapsed seconds reach the window: with a 30 second
                        // window, a frame 30.2 s after the first gives 30200000 / 1000000 = 30 >=
                        // 30. The break skips remaining queued frames and goes straight to
                        // end-of-stream.
                        break;
                    }
                    long ptsUs = nowUs - mStartPtsUs;
                    // ensure strictly increasing pts
                    if (ptsUs <= mLastPtsUs) {
                        // For example a last time of 33000 and a new offset of 33000 yields 33001.
                        ptsUs = mLastPtsUs + 1;
                    }
                    mLastPtsUs = ptsUs;
                    mFrameCount++;

                    // Waits up to 10 ms for a free input buffer; if none is free this frame is not
                    // encoded.
                    int inputIndex = mVideoEncoder.dequeueInputBuffer(10_000);
                    if (inputIndex >= 0) {
                        java.nio.ByteBuffer inputBuffer = mVideoEncoder.getInputBuffer(inputIndex);
                        if (inputBuffer != null) {
                            inputBuffer.clear();
                            inputBuffer.put(i420Out);
                            mVideoEncoder.queueInputBuffer(inputIndex, 0, i420Out.length, ptsUs, 0);
                        }
                    }
                }
            }

            // drain output
            if (mVideoEncoder != null) {
                while (true) {
                    // A timeout of 0 polls without blocking.
                    int outIndex = mVideoEncoder.dequeueOutputBuffer(bufferInfo, 0);
                    if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The output format arrives before the first encoded data; the track is
                        // added from it and the muxer started before any sample may be written.
                        if (!mMuxerStarted) {
                            MediaFormat newFormat = mVideoEncoder.getOutputFormat();
                            int track = mMuxer.addTrack(newFormat);
                            if (track < 0) {
                                // Leaving here keeps the muxer unstarted, so later output buffers
                                // are released unwritten.
                                break;
                            }
                            try {
                                mMuxer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                            mVideoTrackIndex = track;
                            mMuxerStarted = true;
                        }
                    } else if (outIndex >= 0) {
                        if (!mMuxerStarted || mVideoTrackIndex < 0) {
                            // Output seen before the muxer has started is returned to the codec
                            // without being written.
                            mVideoEncoder.releaseOutputBuffer(outIndex, false);
                            continue;
                        }
                        boolean isConfig = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                        if (isConfig) {
                            // Codec config data is not written as a sample; it is part of the
                            // output format already given to addTrack.
                            mVideoEncoder.releaseOutputBuffer(outIndex, false);
                            continue;
                        }
                        if (bufferInfo.size > 0 && mMuxerStarted && mVideoTrackIndex >= 0) {
                            java.nio.ByteBuffer encoded = mVideoEncoder.getOutputBuffer(outIndex);
                            if (encoded != null) {
                                // A duplicate lets position and limit be set without touching the
                                // codec's own buffer.
                                java.nio.ByteBuffer dup = encoded.duplicate();
                                dup.position(bufferInfo.offset);
                                dup.limit(bufferInfo.offset + bufferInfo.size);
                                MediaCodec.BufferInfo writeInfo = new MediaCodec.BufferInfo();
                                writeInfo.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                                try {
                                    mMuxer.writeSampleData(mVideoTrackIndex, dup, writeInfo);
                                } catch (IllegalArgumentException ignore) {
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Every dequeued output buffer goes back to the codec, written or not, so
                        // the encoder does not run out of buffers.
                        mVideoEncoder.releaseOutputBuffer(outIndex, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            }
        }

        // signal EOS
        if (mVideoEncoder != null) {
            // An empty input buffer flagged END_OF_STREAM tells the encoder to flush the frames it
            // still holds.
            int inputIndex = mVideoEncoder.dequeueInputBuffer(10_000);
            if (inputIndex >= 0) {
                mVideoEncoder.queueInputBuffer(inputIndex, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            // final drain
            MediaCodec.BufferInfo endInfo = new MediaCodec.BufferInfo();
            while (true) {
                // Each poll waits up to 5 ms; the drain ends on a timeout, on the end-of-stream
                // buffer, or on any other status code.
                int outIndex = mVideoEncoder.dequeueOutputBuffer(endInfo, 5_000);
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (!mMuxerStarted) {
                        MediaFormat newFormat = mVideoEncoder.getOutputFormat();
                        try {
                            // Same track setup as in the main loop, in case the format change
                            // arrives only now.
                            mVideoTrackIndex = mMuxer.addTrack(newFormat);
                            mMuxer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        mMuxerStarted = true;
                    }
                } else if (outIndex >= 0) {
                    boolean isConfig = (endInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Same rules as the main loop: empty buffers, config data and output before
                    // the muxer starts are not written.
                    if (endInfo.size > 0 && mMuxerStarted && mVideoTrackIndex >= 0 && !isConfig) {
                        java.nio.ByteBuffer encoded = mVideoEncoder.getOutputBuffer(outIndex);
                        if (encoded != null) {
                            java.nio.ByteBuffer dup = encoded.duplicate();
                            dup.position(endInfo.offset);
                            dup.limit(endInfo.offset + endInfo.size);
                            MediaCodec.BufferInfo writeInfo = new MediaCodec.BufferInfo();
                            writeInfo.set(0, endInfo.size, endInfo.presentationTimeUs, endInfo.flags);
                            try {
                                mMuxer.writeSampleData(mVideoTrackIndex, dup, writeInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mVideoEncoder.releaseOutputBuffer(outIndex, false);
                    // The end-of-stream buffer means the encoder has emitted everything.
                    if ((endInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else {
                    // Any other status, such as output buffers changed, also ends the final drain.
                    break;
                }
            }
        }
    }
}
