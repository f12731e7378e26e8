package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

/**
 * Trim strategy is read at call time; a null in the config reaches the caller.
 */
internal object  mBitmapMemoryCacheTrimStrategy: () -> CountingMemoryCache.CacheTrimStrategy? {
    override fun invoke(): CountingMemoryCache.CacheTrimStrategy? {
        return DefaultImagepipelineConfig.cacheTrimStrategy
    }
}
