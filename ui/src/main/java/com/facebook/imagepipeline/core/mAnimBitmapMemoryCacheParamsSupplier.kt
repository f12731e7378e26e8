/*
 * Exposes DefaultImagepipelineConfig.animMemoryCacheParams as a no-argument function; each call
 * reads the property again and passes a null straight through.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mAnimBitmapMemoryCacheParamsSupplier: () -> Supplier<MemoryCacheParams>? {
    override fun invoke(): Supplier<MemoryCacheParams>? {
        return DefaultImagepipelineConfig.animMemoryCacheParams
    }
}
