/*
 * Singleton function object that, whenever invoked, fetches the nullable decoder config from
 * DefaultImagepipelineConfig rather than caching it.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ImageDecoderConfigLazy : () -> ImageDecoderConfig? {
    override fun invoke(): ImageDecoderConfig? {
        return DefaultImagepipelineConfig.getImageDecoderConfig()
    }
}
