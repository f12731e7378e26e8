/*
 * Returns DefaultImagepipelineConfig.context as a nullable Android Context, read again at each
 * call.
 */
package com.facebook.imagepipeline.core

import android.content.Context

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mContext: () -> Context? {
    override fun invoke(): Context? {
        return DefaultImagepipelineConfig.context
    }
}
