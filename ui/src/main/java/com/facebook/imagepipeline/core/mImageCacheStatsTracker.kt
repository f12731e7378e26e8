/*
 * Returns the ImageCacheStatsTracker in DefaultImagepipelineConfig.imageCacheStatsTracker, or
 * null, reading the property each time the object is invoked as a function.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.cache.ImageCacheStatsTracker
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mImageCacheStatsTracker: () -> ImageCacheStatsTracker? {
    override fun invoke(): ImageCacheStatsTracker? {
        return DefaultImagepipelineConfig.imageCacheStatsTracker
    }
}
