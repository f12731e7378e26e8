/*
 * Returns DefaultImagepipelineConfig.fileCacheFactory, a FileCacheFactory from this package or
 * null, read at call time.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object mFileCacheFactory: () -> FileCacheFactory? {
    override fun invoke(): FileCacheFactory? {
        return DefaultImagepipelineConfig.fileCacheFactory
    }
}
