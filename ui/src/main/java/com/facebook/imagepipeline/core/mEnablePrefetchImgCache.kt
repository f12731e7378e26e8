/*
 * Returns DefaultImagepipelineConfig.enablePrefetchImgCache on each call; a null value is returned
 * as is.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mEnablePrefetchImgCache: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.enablePrefetchImgCache
    }
}
