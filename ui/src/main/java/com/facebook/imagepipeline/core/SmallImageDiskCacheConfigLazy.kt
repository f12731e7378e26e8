/*
 * Supplies the DiskCacheConfig for small images, fetched from DefaultImagepipelineConfig every
 * time this singleton is invoked, possibly null.
 */
package com.facebook.imagepipeline.core

import com.facebook.cache.disk.DiskCacheConfig
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object SmallImageDiskCacheConfigLazy : () -> DiskCacheConfig? {
    override fun invoke(): DiskCacheConfig? {
        return DefaultImagepipelineConfig.getSmallImageDiskCacheConfig()
    }
}
