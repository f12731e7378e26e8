/*
 * Invoking this singleton asks DefaultImagepipelineConfig for its PlatformBitmapFactory each time,
 * returning null whenever that getter does.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object PlatformBitmapFactoryLazy : () -> PlatformBitmapFactory? {
    override fun invoke(): PlatformBitmapFactory? {
        return DefaultImagepipelineConfig.getPlatformBitmapFactory()
    }
}
