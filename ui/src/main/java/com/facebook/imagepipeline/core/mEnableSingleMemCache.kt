/*
 * Returns DefaultImagepipelineConfig.enableSingleMemCache as a nullable Boolean, read fresh at
 * every invocation.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mEnableSingleMemCache: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.enableSingleMemCache
    }
}
