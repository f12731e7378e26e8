/*
 * Settings for InsertCache: the on/off switch, batch size, flush delay and the flush types to
 * ignore. Caching is off by default.
 */
package com.bytedance.applog.priority.original

import androidx.annotation.Keep

@Keep
data class InsertCacheConfig(
    val cacheEnable: Boolean = false,
    val maxCacheSize: Int = 0,
    val cacheTime: Long = 0L,
    val notFlushType: Set<Int>? = setOf(1, 3)
) {
}
