/*
 * Provides the prefetch image bitmap MemoryCacheParams Supplier by delegating each invoke to
 * DefaultImagepipelineConfig; the Supplier may be null, its params not.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object PrefetchImgBitmapMemoryCacheParamsSupplierLazy :
    () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.getPrefetchImgBitmapMemoryCacheParams()
    }
}
