// Stand-in for the AppLog priority SDK's value loader (com.bytedance.applog.priority.original.ValueLoader): loads a
// value on demand; null means not available yet.
package com.bytedance.applog.priority.original

fun interface ValueLoader<T> {
    fun load(): T?
}
