/*
 * Supplies the main DiskCacheConfig by querying DefaultImagepipelineConfig.getDiskCacheConfig on
 * every call; a null result passes straight through.
 */
package com.facebook.imagepipeline.core

import com.facebook.cache.disk.DiskCacheConfig
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object MainDiskCacheConfigLazy : () -> DiskCacheConfig? {
    override fun invoke(): DiskCacheConfig? {
        return DefaultImagepipelineConfig.getDiskCacheConfig()
    }
}
