/*
 * Returns DefaultImagepipelineConfig.enableBigImgCache, read at call time, which may be null.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mEnableBigImgCache: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.enableBigImgCache
    }
}
