/*
 * Drives two repeating callbacks for a verification round: onCheck every 100 ms on a dedicated
 * background HandlerThread, and onFrame once per display frame through the Choreographer of the
 * constructing thread. start calls stop, bumps a generation counter and schedules both loops; each
 * dispatch re-posts itself only while the round is still running. stop clears the flag, bumps the
 * generation and removes pending work, so a check queued for an older generation returns without
 * calling back. release also quits the thread and drops the callback reference.
 */
package com.bytedance.bdturing.sensorball;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 验证轮次循环编排器。
 * <p>
 * 1) 检测回调在专用 {@link HandlerThread} 上按固定间隔分发；<br>
 * 2) 帧回调通过 {@link Choreographer} 分发；<br>
 * 3) 停止后过期轮次的回调静默忽略。
 */
final class SensorBallLoopController {

    /**
     * Each re-post happens after onCheck returns, so the period is measured from the end of one
     * check to the start of the next.
     */
    private static final long CHECK_INTERVAL_MS = 100L;

    /** 运行标志；每个轮次的异步调用都会核对它。 */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);

    /** 轮次代计数；每次启动和停止都会递增，过期轮次回调静默忽略。 */
    private final AtomicInteger mGeneration = new AtomicInteger(0);

    private final WeakReference<SensorBallContracts.RoundLoopCallback> mCallbackRef;

    /**
     * Choreographer.getInstance is per thread and needs a Looper there, so frame callbacks run on
     * the thread that constructed this controller.
     */
    private Choreographer mChoreographer;
    private HandlerThread mCheckThread;
    private Handler mCheckHandler;
    /**
     * A single reused instance, so removeFrameCallback in stop can find and cancel it.
     */
    private final Choreographer.FrameCallback mFrameCallback = new SafeFrameCallback(this);

    public SensorBallLoopController(@NonNull SensorBallContracts.RoundLoopCallback callback) {
        mCallbackRef = new WeakReference<>(callback);
        mChoreographer = Choreographer.getInstance();
    }

    public void start() {
        // Stopping first turns a repeated start into a restart rather than a second chain; the
        // fresh generation makes any old CheckRunnable that escapes removal a no-op.
        stop();
        ensureCheckThread();
        mRunning.set(true);
        // Starting from 0: start's inner stop makes 1 and this makes 2, which the chain carries; a
        // later stop makes 3, so a pending runnable holding 2 returns early.
        int currentGeneration = mGeneration.incrementAndGet();
        if (mCheckHandler != null) {
            mCheckHandler.postDelayed(new CheckRunnable(this, currentGeneration), CHECK_INTERVAL_MS);
        }
        if (mChoreographer != null) {
            mChoreographer.postFrameCallback(mFrameCallback);
        }
    }

    public void stop() {
        mRunning.set(false);
        mGeneration.incrementAndGet();
        if (mCheckHandler != null) {
            mCheckHandler.removeCallbacksAndMessages(null);
        }
        if (mChoreographer != null) {
            mChoreographer.removeFrameCallback(mFrameCallback);
        }
    }

    public void release() {
        stop();
        if (mCheckThread != null) {
            mCheckThread.quitSafely();
            mCheckThread = null;
            mCheckHandler = null;
        }
        // After release, the frame loop has no Choreographer and the callback reference is
        // cleared.
        mChoreographer = null;
        mCallbackRef.clear();
    }

    private void ensureCheckThread() {
        if (mCheckThread != null && mCheckHandler != null) {
            return;
        }
        mCheckThread = new HandlerThread("turing-sensor-ball-check");
        mCheckThread.start();
        mCheckHandler = new Handler(mCheckThread.getLooper());
    }

    /**
     * Only the running flag is checked here, because stop removes the single frame callback; the
     * re-post comes after onFrame, so an onFrame that stops the round also ends the frame loop.
     */
    private void dispatchFrame() {
        if (!mRunning.get()) {
            return;
        }
        SensorBallContracts.RoundLoopCallback callback = mCallbackRef.get();
        if (callback != null) {
            callback.onFrame();
        }
        if (mRunning.get() && mChoreographer != null) {
            mChoreographer.postFrameCallback(mFrameCallback);
        }
    }

    private void dispatchCheck(int generation) {
        // The state is checked both before and after onCheck, so an onCheck that stops or restarts
        // the round ends this chain instead of duplicating it.
        if (!mRunning.get() || generation != mGeneration.get()) {
            return;
        }
        SensorBallContracts.RoundLoopCallback callback = mCallbackRef.get();
        if (callback != null) {
            callback.onCheck();
        }
        if (mRunning.get() && generation == mGeneration.get() && mCheckHandler != null) {
            mCheckHandler.postDelayed(new CheckRunnable(this, generation), CHECK_INTERVAL_MS);
        }
    }

    /**
     * Holds the controller weakly so the Choreographer queue does not keep it alive; if the
     * controller has been collected, the frame is ignored.
     */
    public static final class SafeFrameCallback implements Choreographer.FrameCallback {

        private final WeakReference<SensorBallLoopController> mControllerRef;

        public SafeFrameCallback(SensorBallLoopController controller) {
            mControllerRef = new WeakReference<>(controller);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            SensorBallLoopController controller = mControllerRef.get();
            if (controller != null) {
                controller.dispatchFrame();
            }
        }
    }

    /**
     * Carries the generation it was posted for, so dispatchCheck can tell a stale tick from a
     * current one.
     */
    public static final class CheckRunnable implements Runnable {

        private final WeakReference<SensorBallLoopController> mControllerRef;
        private final int mGeneration;

        public CheckRunnable(SensorBallLoopController controller, int generation) {
            mControllerRef = new WeakReference<>(controller);
            mGeneration = generation;
        }

        @Override
        public void run() {
            SensorBallLoopController controller = mControllerRef.get();
            if (controller != null) {
                controller.dispatchCheck(mGeneration);
            }
        }
    }
}
