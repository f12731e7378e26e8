/*
 * Returns DefaultImagepipelineConfig.heifBitmapPoolEnabled as a nullable Boolean, with null passed
 * through unchanged.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mHeifBitmapPoolEnabled: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.heifBitmapPoolEnabled
    }
}
