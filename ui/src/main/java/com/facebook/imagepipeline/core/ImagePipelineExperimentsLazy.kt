/*
 * Function object whose every call returns DefaultImagepipelineConfig's current
 * ImagePipelineExperiments, or null; nothing is cached here.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ImagePipelineExperimentsLazy : () -> ImagePipelineExperiments? {
    override fun invoke(): ImagePipelineExperiments? {
        return DefaultImagepipelineConfig.getImagePipelineExperiments()
    }
}
