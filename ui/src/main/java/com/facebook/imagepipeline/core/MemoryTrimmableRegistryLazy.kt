/*
 * Singleton function returning the MemoryTrimmableRegistry held by DefaultImagepipelineConfig, or
 * null, re-queried each time it is invoked.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.memory.MemoryTrimmableRegistry
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object MemoryTrimmableRegistryLazy : () -> MemoryTrimmableRegistry? {
    override fun invoke(): MemoryTrimmableRegistry? {
        return DefaultImagepipelineConfig.getMemoryTrimmableRegistry()
    }
}
