/*
 * Returns DefaultImagepipelineConfig.executorSupplier, an ExecutorSupplier from this package or
 * null, read on each call.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mExecutorSupplier: () -> ExecutorSupplier? {
    override fun invoke(): ExecutorSupplier? {
        return DefaultImagepipelineConfig.executorSupplier
    }
}
