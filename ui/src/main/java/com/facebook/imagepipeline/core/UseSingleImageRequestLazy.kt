/*
 * Singleton function reading DefaultImagepipelineConfig's nullable UseSingleImageRequest flag anew
 * on each invocation.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object UseSingleImageRequestLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getUseSingleImageRequest()
    }
}
