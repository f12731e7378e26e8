/*
 * Supplies the thread pools and work looper used by device registration. Each getter returns the
 * override installed by setExecutor, or else falls back to a default held in a Singleton, so an
 * override set before the first call means that default is never requested. The run and submit
 * helpers route work through these getters. The handler helpers post to one Handler bound to the
 * work looper.
 */
package com.ss.android.deviceregister.executor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ss.android.deviceregister.dtrait.executor.DtraitPriorityPool;
import com.ss.android.deviceregister.utils.Singleton;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {
    /**
     * Each default pool keeps half the processor count as core threads, truncated. With 8
     * processors that gives 4; with 1 processor it gives 0, so every idle thread is dropped once
     * its keep-alive runs out.
     */
    private static final int CORE_THREAD = Runtime.getRuntime().availableProcessors();

    private static final Singleton<Executor> sDefaultNetExecutor = new Singleton<Executor>() {
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        @Override
        public Executor create(Object... args) {
            // A SynchronousQueue holds no tasks, and the maximum is unbounded, so each task that
            // finds no idle thread gets a new thread. Idle threads beyond the core count end after
            // 10 seconds here, and after 30 seconds in the IO and Dtrait pools.
            return new ThreadPoolExecutor((int) (CORE_THREAD * 0.5),
                    Integer.MAX_VALUE, 10, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
    };
    private static final Singleton<ExecutorService> sDefaultIOExecutor = new Singleton<ExecutorService>() {
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        @Override
        public ExecutorService create(Object... args) {
            return new ThreadPoolExecutor((int) (CORE_THREAD * 0.5),
                    Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
    };

    private static final Singleton<ExecutorService> sDefaultDtraitExecutor = new Singleton<ExecutorService>() {
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        @Override
        public ExecutorService create(Object... args) {
            return new ThreadPoolExecutor((int) (CORE_THREAD * 0.5),
                    Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
    };

    private static final Singleton<ExecutorService> sDefaultDtraitPriorityExecutor = new Singleton<ExecutorService>() {
        @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
        @Override
        public ExecutorService create(Object... args) {
            return new DtraitPriorityPool();
        }
    };

    private static final Singleton<Looper> sDefaultLooper = new Singleton<Looper>() {
        @Override
        public Looper create(Object... args) {
            Looper workerLooper;
            try {
                // A dedicated named thread backs the work looper; if starting it throws, work
                // falls back to the main thread's looper.
                HandlerThread thread = new HandlerThread("applog_device_register");
                thread.start();
                workerLooper = thread.getLooper();
            } catch (Exception e) {
                workerLooper = Looper.getMainLooper();
            }
            return workerLooper;
        }
    };

    private static final Singleton<Handler> HANDLER = new Singleton<Handler>() {
        @Override
        public Handler create(Object... args) {
            // This handler is bound to the looper in effect when it is first created, which is the
            // work looper set through setExecutor if one was set by then.
            return new Handler(getLooper());
        }
    };

    private static Executor sNetworkExecutor;
    private static ExecutorService sIoExecutor;
    private static Looper sWorkLooper;
    private static ExecutorService sDtraitExecutor;
    private static ExecutorService sDtraitPriorityExecutor;

    public static Executor getNetExecutor() {
        return sNetworkExecutor == null ? sDefaultNetExecutor.get() : sNetworkExecutor;
    }

    public static ExecutorService getIOExecutor() {
        return sIoExecutor == null ? sDefaultIOExecutor.get() : sIoExecutor;
    }

    public static ExecutorService getDtraitExecutor() {
        return sDtraitExecutor == null ? sDefaultDtraitExecutor.get() : sDtraitExecutor;
    }

    public static ExecutorService getDtraitPriorityExecutor() {
        return sDtraitPriorityExecutor == null ? sDefaultDtraitPriorityExecutor.get() : sDtraitPriorityExecutor;
    }

    public static Looper getLooper() {
        return sWorkLooper == null ? sDefaultLooper.get() : sWorkLooper;
    }

    public static Handler getHandler() {
        return HANDLER.get();
    }


    public static void runOnNetExecutor(Runnable runnable) {
        getNetExecutor().execute(runnable);
    }

    public static void runOnIOExecutor(Runnable runnable) {
        getIOExecutor().execute(runnable);

    }

    public static <T> Future<T> submitToIOExecutor(Callable<T> callable) {
        return getIOExecutor().submit(callable);

    }

    /**
     * 在独立的线程池中执行Dtrait任务
     */
    public static <T> Future<T> runOnDtraitExecutor(Callable<T> callable) {
        // The callable's exceptions surface from Future.get on the returned Future, not from this
        // call.
        return getDtraitExecutor().submit(callable);
    }

    /**
     * 有可能在当前线程运行，也有可能在WorkLooper的线程上运行
     */
    public static void runOnHandlerThread(Runnable runnable) {
        // Looper.myLooper() is null on threads that have no looper, so those threads always post.
        // On the work looper's own thread the task runs inline and synchronously before this
        // method returns.
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            ExecutorUtil.getHandler().post(runnable);
        }
    }

    public static void runHandlerPostDelayed(Runnable runnable, long delay) {
        // This always posts, even from the work looper thread, so the task runs no sooner than
        // delay milliseconds from now.
        ExecutorUtil.getHandler().postDelayed(runnable, delay);
    }

    /**
     * 如果传入的ExecutorOptions里面有某个属性为null，则不会设置
     */
    public static void setExecutor(ExecutorOptions options) {
        // The fields are only ever set, never cleared. A null in options keeps any earlier
        // override, and once a default is replaced there is no way back to it.
        if (options == null) {
            return;
        }

        if (options.networkExecutor != null) {
            sNetworkExecutor = options.networkExecutor;
        }

        if (options.ioExecutor != null) {
            sIoExecutor = options.ioExecutor;
        }

        if (options.workLooper != null) {
            sWorkLooper = options.workLooper;
        }

        if (options.dtraitExecutor != null) {
            sDtraitExecutor = options.dtraitExecutor;
        }

        if (options.dtraitPriorityExecutor != null) {
            sDtraitPriorityExecutor = options.dtraitPriorityExecutor;
        }
    }

    public static void shutdown() {
        // Only the default IO pool is shut down, and it is fetched through its Singleton even when
        // a custom IO executor is set. The other pools keep running. While no IO override is set,
        // later runOnIOExecutor calls reach this shut-down pool and are rejected.
        sDefaultIOExecutor.get().shutdown();
    }
}
