/*
 * Returns the Supplier held in DefaultImagepipelineConfig.bigBitmapMemoryCacheParams, not its
 * MemoryCacheParams, so a caller needs the Supplier's get() for the parameters and may receive
 * null.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mBigImgBitmapMemoryCacheParamsSupplier: () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.bigBitmapMemoryCacheParams
    }
}
