/*
 * Returns DefaultImagepipelineConfig.bitmapConfig, an Android Bitmap.Config or null, read each
 * time the function is invoked.
 */
package com.facebook.imagepipeline.core

import android.graphics.Bitmap

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mBitmapConfig: () -> Bitmap.Config? {
    override fun invoke(): Bitmap.Config? {
        return DefaultImagepipelineConfig.bitmapConfig
    }
}
