/*
 * Delegates each invoke to DefaultImagepipelineConfig for the single-bitmap MemoryCacheParams
 * Supplier, which may be null although its supplied params are typed non-null.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object SingleBitmapMemoryCacheParamsSupplierLazy :
    () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.getSingleBitmapMemoryCacheParams()
    }
}
