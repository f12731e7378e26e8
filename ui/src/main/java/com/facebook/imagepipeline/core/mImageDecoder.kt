/*
 * Returns DefaultImagepipelineConfig.imageDecoder, an ImageDecoder or null, read anew whenever
 * this no-argument function is called.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.decoder.ImageDecoder
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mImageDecoder: () -> ImageDecoder? {
    override fun invoke(): ImageDecoder? {
        return DefaultImagepipelineConfig.imageDecoder
    }
}
