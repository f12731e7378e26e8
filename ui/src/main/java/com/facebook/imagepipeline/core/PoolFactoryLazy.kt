/*
 * Function object that forwards each call to DefaultImagepipelineConfig.getPoolFactory, keeping
 * its nullable PoolFactory result as is.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.memory.PoolFactory
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object PoolFactoryLazy : () -> PoolFactory? {
    override fun invoke(): PoolFactory? {
        return DefaultImagepipelineConfig.getPoolFactory()
    }
}
