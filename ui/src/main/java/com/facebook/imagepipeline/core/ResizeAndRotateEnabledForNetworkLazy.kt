/*
 * Function object reading the nullable ResizeAndRotateEnabledForNetwork flag from
 * DefaultImagepipelineConfig at each invocation.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object ResizeAndRotateEnabledForNetworkLazy : () -> Boolean? {
    override fun invoke(): Boolean? {
        return DefaultImagepipelineConfig.getResizeAndRotateEnabledForNetwork()
    }
}
