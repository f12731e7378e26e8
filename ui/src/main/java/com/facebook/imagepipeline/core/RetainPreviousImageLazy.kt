/*
 * Each call returns the nullable RetainPreviousImage flag straight from
 * DefaultImagepipelineConfig.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object RetainPreviousImageLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getRetainPreviousImage()
    }
}
