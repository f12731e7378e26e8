/*
 * Returns the UseOptHeifBitmap flag, possibly null, from DefaultImagepipelineConfig per call.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object UseOptHeifBitmapLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getUseOptHeifBitmap()
    }
}
