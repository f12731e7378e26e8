/*
 * Returns DefaultImagepipelineConfig.enableNewLocalVideoThumbnailOpt as a nullable Boolean, with
 * no default applied when it is null.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mEnableNewLocalVideoThumbnailOpt: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.enableNewLocalVideoThumbnailOpt
    }
}
