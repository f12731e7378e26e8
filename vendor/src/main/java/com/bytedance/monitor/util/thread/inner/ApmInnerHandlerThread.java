/*
 * Runs TaskRunnable work on this thread's own looper and holds tasks posted before that looper
 * exists in a wait queue. When the looper is ready, onLooperPrepared creates the handler, replays
 * the waiting tasks with their stored delays, and then runs the message loop. If a task throws,
 * the error is reported and the loop is entered again. Posts made from this thread run inline, and
 * posts from other threads go through the handler. Fixed-delay scheduling posts a wrapper that
 * re-posts itself and checks a cancel flag, keyed by the worker's hashCode, that removeTask sets.
 */
package com.bytedance.monitor.util.thread.inner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;
import android.util.SparseBooleanArray;

import com.bytedance.monitor.util.thread.AsyncTaskUtil;
import com.bytedance.monitor.util.thread.TaskRunnable;
import com.bytedance.monitor.util.thread.ThreadLogListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 异步线程处理任务，如果 handler 为 null，则加入到准备队列
 * 在 Looper 准备好之后先处理队列中的消息
 *
 * 如果 Looper 已经准备好，则处理 post 任务
 */
@Deprecated
public class ApmInnerHandlerThread extends HandlerThread implements IAsyncTaskHandler {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Volatile because it is written on this thread in onLooperPrepared and read by posting
     * threads; while it is null, posts are routed into the wait queue.
     */
    private volatile Handler mRealHandler;

    //日志监听
    private ThreadLogListener mLogListener;

    //用于标记提交和cancel的schedule任务
    private SparseBooleanArray mScheduledTaskCancelMap = new SparseBooleanArray();
    //需要等待 Looper 准备好之后处理的任务，用于避免立即获取 handler 为 null 的情况
    private final List<WaitTask> mTaskWaitQueue = new LinkedList<>();
    /**
     * Assigned before mRealHandler, so whenever the handler is non-null this field is too.
     */
    private Looper mHandlerThreadLooper;

    private String mThreadName;

    public ApmInnerHandlerThread(String name, int priority) {
        super(name, priority);
        this.mThreadName = name;
    }

    /**
     * 记录等待 Looper 准备好的 task，目的让立即 post 的不延迟，避免 Handle 还没准备好，丢弃消息。
     *
     * @param taskRunnable 准备执行的 task
     * @param delayMillis  延迟时间
     */
    private void enqueueWaitLooperPrepared(TaskRunnable taskRunnable, long delayMillis) {
        // The null check and the add share the lock that processWaitTask takes, and the handler is
        // assigned before that replay, so a task is either posted directly or queued before the
        // replay reads the queue.
        synchronized (mTaskWaitQueue) {
            if (mRealHandler != null) {
                mRealHandler.postDelayed(taskRunnable, delayMillis);
                return;
            }
            // The delay starts counting at replay: a 500 ms task queued 2 s before the looper is
            // ready runs about 500 ms after preparation.
            mTaskWaitQueue.add(new WaitTask(taskRunnable, delayMillis));
            log("enqueueWaitLooperPrepared " + mTaskWaitQueue.size());
        }
    }

    private void execute(TaskRunnable worker) {
        if (worker != null) {
            worker.run();
        }
    }

    private Message getPostMessage(Runnable command) {
        return Message.obtain(mRealHandler, command);
    }

    private boolean inTargetThread() {
        return mHandlerThreadLooper == Looper.myLooper();
    }

    private void log(String content) {
        AsyncTaskUtil.logd(mLogListener, TAG, content);
    }

    private void loge(String content) {
        AsyncTaskUtil.loge(mLogListener, TAG, content);
    }

    private boolean openDebug() {
        // Gates building task-info strings that only debug logging needs.
        return mLogListener != null && mLogListener.isDebug();
    }

    /**
     * 在完成初始化后，开始处理等待的任务
     */
    private void processWaitTask() {
        if (mRealHandler == null) {
            return;
        }
        // Each waiting task is posted with its stored delay, in the order it was queued.
        synchronized (mTaskWaitQueue) {
            for (WaitTask waitTask : mTaskWaitQueue) {
                mRealHandler.postDelayed(waitTask.mTask, waitTask.mWaitTimeInMillis);
            }
        }
    }


    public Handler getHandler() {
        return mRealHandler;
    }

    @Override
    public boolean isPending(TaskRunnable runnable) {
        return mRealHandler != null && mRealHandler.hasCallbacks(runnable);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Both fields are set before the replay, so enqueue calls that lock the queue after this
        // point post straight to the handler.
        mHandlerThreadLooper = Looper.myLooper();
        mRealHandler = new Handler(mHandlerThreadLooper);
        //处理等待队列
        processWaitTask();

        //任务抛出异常后重新进入消息循环，Looper 正常退出时结束
        while (true) {
            try {
                // loop() returns only once the looper quits, which release() triggers; a throwable
                // from a task escapes loop() and is caught below, and the while re-enters the loop
                // so later messages still run.
                Looper.loop();
                return;
            } catch (Throwable e) {
                if (mLogListener != null) {
                    mLogListener.onError(Thread.currentThread().getName(), e.getMessage());
                }
                AsyncTaskUtil.getAsyncTaskManagerInstance().directReportError(e, "APM_INNER_ERROR_async_task_handler_thread");
            }
        }
    }

    /**
     * 如果处于目标线程，立即执行
     *
     * @param worker bd monitor task
     */
    @Override
    public void post(TaskRunnable worker) {
        if (worker == null) {
            return;
        }

        // Before the looper is ready the task is queued with zero delay; the error log is still
        // written even though the task is kept.
        if (mRealHandler == null) {
            loge("post failed!, mRealHandler is null " + AsyncTaskUtil.getTaskInfo(worker));
            enqueueWaitLooperPrepared(worker, 0);
            return;
        }

        // On the handler thread the worker runs synchronously, ahead of messages already queued,
        // instead of being posted.
        if (inTargetThread()) {
            log("inTargetThread, execute now");
            execute(worker);
            return;
        }

        if (openDebug()) {
            log("post " + AsyncTaskUtil.getTaskInfo(worker));
        }

        mRealHandler.post(worker);
    }

    @Override
    public void postDelayed(TaskRunnable worker, long delayMillis) {
        if (worker == null) {
            return;
        }

        if (mRealHandler == null) {
            loge("postDelayed failed!, mRealHandler is null " + AsyncTaskUtil.getTaskInfo(worker));
            enqueueWaitLooperPrepared(worker, delayMillis);
            return;
        }

        if (openDebug()) {
            log("postDelayed " + AsyncTaskUtil.getTaskInfo(worker));
        }
        mRealHandler.postDelayed(worker, delayMillis);
    }

    @Override
    public void release() {
        // quit() ends Looper.loop and so returns from onLooperPrepared; messages still in the
        // looper's queue are discarded.
        quit();
        mTaskWaitQueue.clear();
    }

    @Override
    public void removeTask(TaskRunnable worker) {
        if (worker == null) {
            return;
        }
        // Before the handler exists nothing is removed and no cancel flag is set.
        if (mRealHandler == null) {
            loge("removeCallbacks failed!, mRealHandler is null " + AsyncTaskUtil.getTaskInfo(worker));
            return;
        }

        if (openDebug()) {
            log("removeTask " + AsyncTaskUtil.getTaskInfo(worker));
        }

        // removeCallbacks only matches this exact runnable; the fixed-delay wrapper is a different
        // object, so it is stopped through the cancel flag keyed by the worker's hashCode.
        mRealHandler.removeCallbacks(worker);
        synchronized (mScheduledTaskCancelMap) {
            mScheduledTaskCancelMap.put(worker.hashCode(), true);
        }
    }

    @Override
    public void scheduleWithFixedDelay(final TaskRunnable worker, long initialDelay, final long delay) {
        if (worker == null) {
            return;
        }

        //取消历史遗留任务
        removeTask(worker);
        synchronized (mScheduledTaskCancelMap) {
            mScheduledTaskCancelMap.put(worker.hashCode(), false);
        }

        // Each run re-posts the same wrapper after delay, so the period is delay plus the worker's
        // run time: with initialDelay 0, delay 1000 and a 200 ms worker, runs start at about 0,
        // 1200 and 2400 ms.
        postDelayed(AsyncTaskUtil.wrapLightWeightTask(worker.getTaskName(), new Runnable() {
            @Override
            public void run() {
                boolean cancelFlag;
                synchronized (mScheduledTaskCancelMap) {
                    // SparseBooleanArray.get returns false for a missing key, so an unknown
                    // hashCode counts as not cancelled.
                    cancelFlag = mScheduledTaskCancelMap.get(worker.hashCode());
                }
                if (openDebug()) {
                    log("scheduleWithFixedDelay run, canceled? " + cancelFlag + ", " + AsyncTaskUtil.getTaskInfo(worker));
                }
                //如果标记为 true，停止
                if (!cancelFlag) {
                    worker.run();
                    log("scheduleWithFixedDelay run");
                    if (mRealHandler != null) {
                        // The re-post goes straight to the handler, skipping postDelayed's
                        // null-handler queuing and debug logging.
                        mRealHandler.postDelayed(this, delay);
                    }
                }
            }
        }), initialDelay);
    }

    /**
     * 设置日志接收，debug 下可以查看更多信息
     *
     * @param listener thread log listener
     */
    @Override
    public void setThreadLogListener(ThreadLogListener listener) {
        this.mLogListener = listener;
        // The printer is installed only if the listener is in debug mode and the looper already
        // exists; a listener set before the thread starts gets no printer.
        if (listener != null && listener.isDebug() && mHandlerThreadLooper != null) {
            mHandlerThreadLooper.setMessageLogging(new Printer() {
                @Override
                public void println(String s) {

                }
            });
        }
    }

    /**
     * 等待任务的数据结构
     */
    private static class WaitTask {

        // 准备执行的任务的内容
        TaskRunnable mTask;

        // 任务的延迟，在 Looper 准备好后开始计时
        long mWaitTimeInMillis;

        public WaitTask(TaskRunnable mTask, long mWaitTimeInMillis) {
            this.mTask = mTask;
            this.mWaitTimeInMillis = mWaitTimeInMillis;
        }
    }
}
