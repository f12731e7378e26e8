/*
 * Runs tasks on a thread pool whose queue orders waiting work by priority. Each submit call passes
 * through newTaskFor, which reads a priority from the task and wraps the task in a
 * PriorityFutureTask. A PriorityRunnable supplies an enum value, a PriorityCallable supplies an
 * int, and any other task gets NORMAL. The PriorityBlockingQueue then hands waiting tasks to
 * workers highest value first, and in submission order among equal values. Worker threads come
 * from PriorityThreadFactory, which sets each thread's scheduling priority when it starts.
 */
package com.ss.android.deviceregister.dtrait.executor;

import com.bytedance.common.utility.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DtraitPriorityPool extends ThreadPoolExecutor {
    private static final String TAG = "dt_priority#";
    /**
     * One entry per available processor; it sizes the core (CORE_THREAD + 1) and maximum
     * (CORE_THREAD * 2) thread counts below.
     */
    private static final int CORE_THREAD = Runtime.getRuntime().availableProcessors();

    public DtraitPriorityPool() {
        // The 32 is only the queue's starting capacity, since PriorityBlockingQueue grows as
        // needed. DiscardPolicy drops rejected tasks, such as those submitted after shutdown,
        // without throwing.
        super(
                CORE_THREAD + 1,
                CORE_THREAD * 2,
                60L,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(32), // 初始容量 32
                new PriorityThreadFactory("DT-Priority-Pool", 10),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Called by submit for runnables; wrapping here makes tasks passed through submit
        // Comparable, as the priority queue requires.
        int priority = getPriority(runnable);
        return new PriorityFutureTask<>(runnable, value, priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        int priority = getPriority(callable);
        return new PriorityFutureTask<>(callable, priority);
    }

    /**
     * Example: submitHighPriority yields a PriorityRunnable, so 10; submit(callable, 3) yields 3;
     * a plain Runnable or Callable gets 5.
     */
    private int getPriority(Object task) {
        if (task instanceof PriorityRunnable) {
            return ((PriorityRunnable) task).getPriority().value;
        }
        if (task instanceof PriorityCallable) {
            return ((PriorityCallable<?>) task).getPriority();
        }
        return Priority.NORMAL.value;
    }

    // 优先级枚举
    public enum Priority {
        HIGH(10),
        NORMAL(5),
        LOW(1);

        /**
         * A larger value runs earlier; PriorityCallable returns raw ints on the same scale.
         */
        final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    // 优先级 Runnable 接口
    public interface PriorityRunnable extends Runnable {
        Priority getPriority();
    }

    // 优先级 Callable 接口
    public interface PriorityCallable<T> extends Callable<T> {
        int getPriority();
    }

    // 自定义 FutureTask（支持优先级比较）
    public static class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {
        private final int priority;
        private final long sequenceNumber;
        /**
         * Static, so the counter is shared by every task of every pool and gives one global
         * submission order.
         */
        private static final AtomicInteger sequencer = new AtomicInteger(0);

        public PriorityFutureTask(Runnable runnable, T result, int priority) {
            super(runnable, result);
            this.priority = priority;
            this.sequenceNumber = sequencer.getAndIncrement();
        }

        public PriorityFutureTask(Callable<T> callable, int priority) {
            super(callable);
            this.priority = priority;
            this.sequenceNumber = sequencer.getAndIncrement();
        }

        /**
         * A smaller result leaves the queue first. Example: A (priority 10, sequence 5) against B
         * (priority 5, sequence 2) gives Integer.compare(5, 10) = -1, so A runs first although it
         * was submitted later; with equal priorities, sequence 2 precedes sequence 5.
         */
        @Override
        public int compareTo(PriorityFutureTask<T> other) {
            // 优先级高的先执行（值越大优先级越高）
            int priorityComparison = Integer.compare(other.priority, this.priority);

            if (priorityComparison != 0) {
                return priorityComparison;
            }

            // 优先级相同时，先提交的任务先执行
            return Long.compare(this.sequenceNumber, other.sequenceNumber);
        }
    }

    // 自定义线程工厂（支持优先级）
    public static class PriorityThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so threads are named DT-Priority-Pool-thread-1, DT-Priority-Pool-thread-2,
         * and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        public PriorityThreadFactory(String name, int priority) {
            this.namePrefix = name + "-thread-";
            this.threadPriority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, namePrefix + threadNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // setThreadPriority affects the calling thread, so it must run inside the new
                    // thread rather than in newThread. The value is a Linux nice level, where 10
                    // is below the default priority.
                    android.os.Process.setThreadPriority(threadPriority);
                    super.run();
                }
            };

            // A new thread inherits daemon status from the thread that creates it; this forces
            // workers to be non-daemon.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            return thread;
        }
    }

    // 增强的任务提交方法（支持显式优先级）
    public Future<?> submitHighPriority(Runnable task) {
        // The wrapper is a PriorityRunnable, so newTaskFor gives it priority 10; the returned
        // Future yields null on completion.
        return this.submit(new PriorityRunnable() {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public <T> Future<T> submit(Callable<T> task, int priority) {
        // Any int is accepted and compared as is, so values outside 1 to 10 sort above HIGH or
        // below LOW.
        return this.submit(new PriorityCallable<T>() {
            @Override
            public int getPriority() {
                return priority;
            }
            @Override
            public T call() throws Exception {
                return task.call();
            }
        });
    }

    //获取线程池执行状态
    public String getPoolStatus() {
        return String.format(
                "ThreadPool[Active: %d, Pool: %d, Core: %d, Max: %d, Queue: %d, Completed: %d]",
                getActiveCount(),
                getPoolSize(),
                getCorePoolSize(),
                getMaximumPoolSize(),
                getQueue().size(),
                getCompletedTaskCount()
        );
    }

    // 在需要时调用关闭方法
    public void gracefulShutdown() {
        // Stops new submissions while letting queued and running tasks finish.
        shutdown();
        try {
            if (!awaitTermination(60, TimeUnit.SECONDS)) {
                // After the first 60 seconds, interrupts running workers and drops queued tasks,
                // then waits up to another 60 seconds.
                shutdownNow();
                if (!awaitTermination(60, TimeUnit.SECONDS)) {
                    Logger.e(TAG, "Thread pool did not terminate");
                }
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag so callers can still see the interruption.
            shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
