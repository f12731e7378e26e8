/*
 * Forwards invocation to DefaultImagepipelineConfig.getShowHeifDebugLog, returning its nullable
 * Boolean unchanged.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ShowHeifDebugLogLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getShowHeifDebugLog()
    }
}
