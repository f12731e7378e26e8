/*
 * Holds the executor and looper overrides that ExecutorUtil.setExecutor copies in; fields left
 * null keep the current choice.
 */
package com.ss.android.deviceregister.executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ExecutorOptions {
    public Executor networkExecutor;
    public ExecutorService ioExecutor;
    public Looper workLooper;
    public ExecutorService dtraitExecutor;
    public ExecutorService dtraitPriorityExecutor;
}
