/*
 * Runs a task either inline or through a pluggable Scheduler; the default scheduler submits to the
 * ThreadPlus pool.
 */
package com.bytedance.push;

import com.bytedance.common.push.ThreadPlus;

final class BatchUpdateRequestDispatcher {
    public interface Scheduler {
        void schedule(Runnable runnable);
    }

    private final Scheduler mScheduler;

    public BatchUpdateRequestDispatcher(Scheduler scheduler) {
        mScheduler = scheduler;
    }

    public static BatchUpdateRequestDispatcher createDefault() {
        return new BatchUpdateRequestDispatcher(new Scheduler() {
            @Override
            public void schedule(Runnable runnable) {
                ThreadPlus.submitRunnable(runnable);
            }
        });
    }

    /**
     * A null task is dropped. With asyncTask false the task finishes on the calling thread before
     * this returns; with true it is handed to the scheduler.
     */
    public void dispatch(boolean asyncTask, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (asyncTask) {
            mScheduler.schedule(runnable);
        } else {
            runnable.run();
        }
    }
}
