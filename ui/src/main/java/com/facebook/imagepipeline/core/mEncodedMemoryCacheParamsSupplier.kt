/*
 * Returns the Supplier held in DefaultImagepipelineConfig.encodedMemoryCacheParams without calling
 * it, so reading the actual MemoryCacheParams is left to the caller; null passes through.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mEncodedMemoryCacheParamsSupplier: () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.encodedMemoryCacheParams
    }
}
