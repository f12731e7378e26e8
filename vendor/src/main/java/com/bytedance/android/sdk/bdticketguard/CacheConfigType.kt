/*
 * Names three cache modes as fixed Int-backed values, and the private constructor allows no
 * others.
 */
package com.bytedance.android.sdk.bdticketguard

@JvmInline
value class CacheConfigType private constructor(val value: Int) {

    /**
     * Prints only the raw number, so PERSISTENT prints as 2.
     */
    override fun toString(): String = value.toString()

    companion object {
        /** 不缓存 */
        val NONE = CacheConfigType(0)
        /** 仅缓存在内存 */
        val MEM_ONLY = CacheConfigType(1)
        /** 持久化缓存 */
        val PERSISTENT = CacheConfigType(2)
    }

}
