/*
 * Reads the memory chunk type as a nullable Int from DefaultImagepipelineConfig per call.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object MemoryChunkTypeLazy : () -> Int? {
    override fun invoke(): Int? {
        return DefaultImagepipelineConfig.getMemoryChunkType()
    }
}
