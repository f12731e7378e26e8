/*
 * Base for setting sources; calling an instance runs get(), and overrideDefault throws unless
 * overridden.
 */
package com.bytedance.android.sdk.bdticketguard.setting

abstract class ISettingProvider<T> {
    operator fun invoke(): T {
        return get()
    }

    abstract fun get(): T

    open fun overrideDefault(defaultValue: T) {
        throw UnsupportedOperationException("overrideDefault is not supported")
    }
}
