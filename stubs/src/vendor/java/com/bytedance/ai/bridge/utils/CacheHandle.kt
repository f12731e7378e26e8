// Stand-in for the AI bridge SDK's message cache (com.bytedance.ai.bridge.utils.CacheHandle): items offered
// before a consumer is set wait in order and go to it when it is set; later items go straight to the current
// consumer; after close every item is dropped.
package com.bytedance.ai.bridge.utils

import androidx.core.util.Consumer
import java.util.ArrayDeque

class CacheHandle<T> {
    private val pending = ArrayDeque<T>()
    private var consumer: Consumer<T>? = null
    private var closed = false

    @Synchronized
    fun offer(item: T) {
        if (closed) return
        val current = consumer
        if (current == null) pending.add(item) else current.accept(item)
    }

    @Synchronized
    fun setConsumer(consumer: Consumer<T>) {
        if (closed) return
        this.consumer = consumer
        while (pending.isNotEmpty()) consumer.accept(pending.poll())
    }

    @Synchronized
    fun close() {
        closed = true
        consumer = null
        pending.clear()
    }
}
