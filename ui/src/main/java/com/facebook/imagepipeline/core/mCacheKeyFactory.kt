/*
 * Returns the CacheKeyFactory stored in DefaultImagepipelineConfig.cacheKeyFactory, or null,
 * reading the property again on every invocation.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mCacheKeyFactory: () -> CacheKeyFactory? {
    override fun invoke(): CacheKeyFactory? {
        return DefaultImagepipelineConfig.cacheKeyFactory
    }
}
