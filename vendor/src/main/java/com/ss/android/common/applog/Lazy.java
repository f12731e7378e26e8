/*
 * Holds a value that is computed by initialValue on first read, unless set has stored a value
 * first.
 */
package com.ss.android.common.applog;

import androidx.annotation.Nullable;

public abstract class Lazy<T> {
    private volatile boolean hasSetValue = false;
    private volatile boolean hasSetInitialValue = false;
    protected volatile T value;

    public abstract T initialValue();

    @Nullable
    public T get() {
        // Once set has run, even set(null), get returns the stored value and never computes one.
        return (this.value != null || this.hasSetValue) ? this.value : setInitialValue();
    }

    public void set(T value) {
        this.value = value;
        this.hasSetValue = true;
    }

    /**
     * Reports only an explicit set, not a value produced by initialValue.
     */
    public boolean hasInitialized() {
        return this.hasSetValue;
    }

    /**
     * Double-checked with volatile flags, so initialValue runs at most once; a null result is
     * cached too and is not recomputed.
     */
    @Nullable
    private T setInitialValue() {
        if (this.hasSetInitialValue) {
            return this.value;
        }
        synchronized (this) {
            if (this.hasSetInitialValue) {
                T t = this.value;
                return t;
            }
            T t2 = initialValue();
            this.value = t2;
            this.hasSetInitialValue = true;
            return t2;
        }
    }
}
