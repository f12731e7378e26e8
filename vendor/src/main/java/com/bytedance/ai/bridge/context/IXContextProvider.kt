/*
 * Holder that AIBridgeContext stores per class: provides the object or drops it.
 */
package com.bytedance.ai.bridge.context

interface IXContextProvider<T> {
    fun provideInstance(): T?
    fun release()
}
