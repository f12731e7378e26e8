/*
 * Callable singleton handing back the ImageTranscoderFactory that DefaultImagepipelineConfig
 * supplies at call time, possibly null, with no memoization.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ImageTranscoderFactoryLazy : () -> ImageTranscoderFactory? {
    override fun invoke(): ImageTranscoderFactory? {
        return DefaultImagepipelineConfig.getImageTranscoderFactory()
    }
}
