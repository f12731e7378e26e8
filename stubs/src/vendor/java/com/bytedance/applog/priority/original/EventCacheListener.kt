// Stand-in for the AppLog priority SDK's insert-cache listener (com.bytedance.applog.priority.original
// .EventCacheListener): told when the first row is buffered and when the buffer should be written.
package com.bytedance.applog.priority.original

internal interface EventCacheListener {
    fun onEventCacheAddFirst()
    fun onEventCacheClear()
}
