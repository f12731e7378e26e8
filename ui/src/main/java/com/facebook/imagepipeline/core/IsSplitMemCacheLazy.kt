/*
 * Each invocation reads the IsSplitMemCache flag, possibly null, from DefaultImagepipelineConfig.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object IsSplitMemCacheLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getIsSplitMemCache()
    }
}
