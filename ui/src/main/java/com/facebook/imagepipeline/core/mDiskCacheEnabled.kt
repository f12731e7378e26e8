/*
 * Returns DefaultImagepipelineConfig.diskCacheEnabled on each call; a null Boolean is passed
 * through unchanged.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mDiskCacheEnabled: () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.diskCacheEnabled
    }
}
