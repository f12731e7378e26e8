/*
 * Models the outcome of a signature cache lookup as either a miss with no signatures or a hit
 * carrying the cached Base64 signatures plus where and what was hit. Callers can read the shared
 * abstract properties without branching on the subtype, since Miss answers null and NONE for them.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * 内部缓存结果model
 */
internal sealed class CacheHitResult {
    abstract val teeSignBase64: String?
    abstract val reeSignBase64: String?
    abstract val hmacSignBase64: String?
    abstract val cacheHitType: CacheHitType
    abstract val cacheSignTypes: CacheSignType
    abstract val cacheConfigType: CacheConfigType

    /**
     * 未命中缓存
     */
    data class Miss(
        override val cacheConfigType: CacheConfigType = CacheConfigType.NONE,
        val cacheMissReason: String = "",
    ) : CacheHitResult() {
        /**
         * A Miss always reports null for all three signatures and NONE for hit and sign types, so
         * only its config type and miss reason vary.
         */
        override val teeSignBase64: String?
            get() = null
        override val reeSignBase64: String?
            get() = null
        override val hmacSignBase64: String?
            get() = null
        override val cacheHitType: CacheHitType
            get() = CacheHitType.NONE
        override val cacheSignTypes: CacheSignType
            get() = CacheSignType.NONE
    }

    /**
     * 命中缓存
     */
    data class Hit(
        val timestampSec: Long,
        override val teeSignBase64: String?,
        override val reeSignBase64: String?,
        override val hmacSignBase64: String?,
        override val cacheHitType: CacheHitType,
        override val cacheSignTypes: CacheSignType,
        override val cacheConfigType: CacheConfigType
    ) : CacheHitResult()
}
