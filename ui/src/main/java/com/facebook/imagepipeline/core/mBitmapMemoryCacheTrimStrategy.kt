/*
 * Returns DefaultImagepipelineConfig.cacheTrimStrategy, a MemoryCache.CacheTrimStrategy or null,
 * unchanged; callers invoke the object directly, as mBitmapMemoryCacheTrimStrategy().
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.cache.MemoryCache
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mBitmapMemoryCacheTrimStrategy: () -> MemoryCache.CacheTrimStrategy? {
    override fun invoke(): MemoryCache.CacheTrimStrategy? {
        return DefaultImagepipelineConfig.cacheTrimStrategy
    }
}
