/*
 * Singleton function that returns DefaultImagepipelineConfig's ProgressiveJpegConfig, or null,
 * fresh on every invocation without storing it.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ProgressiveJpegConfigLazy : () -> ProgressiveJpegConfig? {
    override fun invoke(): ProgressiveJpegConfig? {
        return DefaultImagepipelineConfig.getProgressiveJpegConfig()
    }
}
