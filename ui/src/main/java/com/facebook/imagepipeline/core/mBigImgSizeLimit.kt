/*
 * Returns DefaultImagepipelineConfig.bigImgSizeLimit as a nullable Long, read on each call.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mBigImgSizeLimit: () -> Long? {
    override fun invoke(): Long? {
        return DefaultImagepipelineConfig.bigImgSizeLimit
    }
}
