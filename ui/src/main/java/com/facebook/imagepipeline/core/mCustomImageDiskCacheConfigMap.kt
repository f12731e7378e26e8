/*
 * Returns DefaultImagepipelineConfig.customImageDiskCacheConfigMap, a HashMap keyed by String with
 * DiskCacheConfig values, or null, reading the property on each call.
 */
package com.facebook.imagepipeline.core

import com.facebook.cache.disk.DiskCacheConfig
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

import java.util.HashMap

internal object  mCustomImageDiskCacheConfigMap: () -> HashMap<String, DiskCacheConfig>? {
    override fun invoke(): HashMap<String, DiskCacheConfig>? {
        return DefaultImagepipelineConfig.customImageDiskCacheConfigMap
    }
}
