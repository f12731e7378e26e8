/*
 * Returns DefaultImagepipelineConfig.animatedHeifIndividualCacheEnabled, read anew on each call,
 * so callers can get null, true or false.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mAnimatedHeifIndividualCacheEnabled: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.animatedHeifIndividualCacheEnabled
    }
}
