/*
 * Holds a registered object weakly, so provideInstance may return null once collected; release
 * clears and drops the reference.
 */
package com.bytedance.ai.bridge.context

import java.lang.ref.WeakReference

internal class XWeakContextHolder<T>(t: T?) : IXContextProvider<T> {
    private var ref: WeakReference<T>? = t?.let { WeakReference<T>(it) }
    override fun provideInstance(): T? {
        return ref?.get()
    }

    override fun release() {
        ref?.clear()
        ref = null
    }
}
