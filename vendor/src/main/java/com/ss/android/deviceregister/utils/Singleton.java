/*
 * Builds one instance per Singleton object on the first get, using double-checked locking so
 * concurrent callers share it; once create has returned, later calls return that cached value,
 * even null, and ignore their arguments.
 */
package com.ss.android.deviceregister.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Singleton<T> {
    public abstract T create(Object... args);

    private volatile T mInstance;
    private final AtomicBoolean isInit;

    public final T get(Object... args) {
        if (!this.isInit.get() && this.mInstance == null) {
            synchronized (this) {
                if (!this.isInit.get() && this.mInstance == null) {
                    this.mInstance = this.create(args);
                    this.isInit.set(true);
                }
            }
        }

        return this.mInstance;
    }

    public Singleton() {
        this.isInit = new AtomicBoolean(false);
    }
}
