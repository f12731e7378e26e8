/*
 * Each invocation returns DefaultImagepipelineConfig's WasImmediate flag as a nullable Boolean.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object WasImmediateLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getWasImmediate()
    }
}
