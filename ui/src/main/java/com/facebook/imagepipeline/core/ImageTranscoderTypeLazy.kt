/*
 * Returns DefaultImagepipelineConfig's transcoder type as a nullable Int on each invocation.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ImageTranscoderTypeLazy : () -> Int? {
    override fun invoke(): Int? {
        return DefaultImagepipelineConfig.getImageTranscoderType()
    }
}
