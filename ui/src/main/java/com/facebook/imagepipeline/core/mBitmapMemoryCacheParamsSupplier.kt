/*
 * Hands out DefaultImagepipelineConfig.memoryCacheParams, a Supplier of MemoryCacheParams; this
 * function returns the Supplier unchanged, including null, and never calls it.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mBitmapMemoryCacheParamsSupplier: () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.memoryCacheParams
    }
}
