/*
 * Wraps an Int flag naming where a cached result came from: none, memory or SP, each a distinct
 * bit.
 */
package com.bytedance.android.sdk.bdticketguard

/** 缓存命中类型 */
@JvmInline
value class CacheHitType(val value: Int) {
    companion object {
        val NONE = CacheHitType(0)
        val MEMORY = CacheHitType(1 shl 0) // 1
        val SP = CacheHitType(1 shl 1) // 2
    }

    override fun toString(): String {
        return value.toString()
    }
}
