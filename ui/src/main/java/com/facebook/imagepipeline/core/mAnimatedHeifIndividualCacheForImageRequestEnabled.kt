/*
 * Returns DefaultImagepipelineConfig.animatedHeifIndividualCacheForImageRequestEnabled, read at
 * call time; as a nullable Boolean it can be null rather than false.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mAnimatedHeifIndividualCacheForImageRequestEnabled: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.animatedHeifIndividualCacheForImageRequestEnabled
    }
}
