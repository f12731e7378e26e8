/*
 * Static helpers that move work between the main thread and one background HandlerThread named
 * FrescoAsyncController. The nested holder creates that thread, its Handler and a main-looper
 * Handler on first access. runAsync and runInMain run the task inline when already on the target
 * thread and post it otherwise.
 */
package com.facebook.common.executors;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @描述: 主要用于Fresco线程中转，Bitmap处理都放入"FrescoAsyncController"中
 **/
public final class FrescoHandlerThread {
    private FrescoHandlerThread() {
    }

    private static final String THREAD_NAME = "FrescoAsyncController";


    //内部持有，线程创建需要时间
    public static final class HandlerHolder {
        static final HandlerThread sWorkerThread;
        static final Handler sWorkerHandler;
        static final Handler sMainHandler;

        static {
            // Order matters: the worker handler reads sWorkerThread, which must already be started
            // so that getLooper returns a looper.
            sWorkerThread = createWorkerThread();
            sWorkerHandler = createWorkerHandler();
            sMainHandler = new Handler(Looper.getMainLooper());
        }

        private HandlerHolder() {
        }
    }

    public static Handler getWorkerHandler() {
        return HandlerHolder.sWorkerHandler;
    }

    private static HandlerThread createWorkerThread() {
        HandlerThread workerThread = new HandlerThread(THREAD_NAME);
        workerThread.start();
        return workerThread;
    }

    private static Handler createWorkerHandler() {
        return new Handler(HandlerHolder.sWorkerThread.getLooper());
    }

    public static Handler getMainHandler() {
        return HandlerHolder.sMainHandler;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runAsync(Runnable runnable) {
        //创建线程
        if (Thread.currentThread() == HandlerHolder.sWorkerThread) {
            runnable.run();
        } else {
            getWorkerHandler().post(runnable);
        }
    }

    public static void runAsyncDelayed(Runnable runnable, long delayMilli) {
        // Unlike runAsync, this always posts; removeAsync cancels it given the same Runnable
        // instance.
        getWorkerHandler().postDelayed(runnable, delayMilli);
    }

    public static void removeAsync(Runnable runnable) {
        getWorkerHandler().removeCallbacks(runnable);
    }

    public static void runInMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
