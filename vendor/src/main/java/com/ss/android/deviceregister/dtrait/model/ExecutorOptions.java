package com.ss.android.deviceregister.dtrait.model;

import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Holds the executors and looper given to DTrait work: one executor for I/O, one for network.
 */
public class ExecutorOptions {
    public ExecutorService ioExecutor;
    public ExecutorService networkExecutor;
    public Looper looper;
}
