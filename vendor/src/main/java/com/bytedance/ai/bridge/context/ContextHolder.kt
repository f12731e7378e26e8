/*
 * Holds a registered object by strong reference until release sets it to null.
 */
package com.bytedance.ai.bridge.context

internal class ContextHolder<T>(t: T?) : IXContextProvider<T> {
    private var ref: T? = t
    override fun provideInstance(): T? {
        return ref
    }
    override fun release() {
        ref = null
    }
}
