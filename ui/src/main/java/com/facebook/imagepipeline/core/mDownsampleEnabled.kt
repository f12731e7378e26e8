/*
 * Returns DefaultImagepipelineConfig.downsampleEnabled as a nullable Boolean, read again on every
 * call.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mDownsampleEnabled: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.downsampleEnabled
    }
}
