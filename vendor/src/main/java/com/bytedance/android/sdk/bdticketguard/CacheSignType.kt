/*
 * A bit mask of signature kinds; plus combines masks with bitwise or, and has is true when any bit
 * is shared.
 */
package com.bytedance.android.sdk.bdticketguard

/** 缓存签名类型位掩码 */
@JvmInline
value class CacheSignType(val value: Int) {
    operator fun plus(other: CacheSignType): CacheSignType = CacheSignType(value or other.value)

    fun has(other: CacheSignType): Boolean = (value and other.value) != 0

    fun hasAny() = value != 0

    override fun toString(): String {
        return value.toString()
    }

    companion object {
        val NONE = CacheSignType(0)
        val TEE = CacheSignType(1 shl 0) // 1
        val REE = CacheSignType(1 shl 1) // 2
        val HMAC = CacheSignType(1 shl 2) // 4
        /**
         * ANY is 1 or 2 or 4 = 7, so has(ANY) is true for any single kind.
         */
        val ANY = TEE + REE + HMAC // 7
    }
}
