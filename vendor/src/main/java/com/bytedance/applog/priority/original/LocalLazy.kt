/*
 * A Lazy that calls its loader on first read and keeps the result. A null result is not kept, so
 * the loader runs again and the read then fails on !!.
 */
package com.bytedance.applog.priority.original

internal class LocalLazy<T>(val initializer: ValueLoader<T>) : Lazy<T> {

    private var cached: T? = null

    override val value: T
        get() {
            if (cached == null) {
                cached = initializer.load()
            }
            return cached!!
        }

    override fun isInitialized(): Boolean {
        return cached != null
    }
}
