/*
 * Returns DefaultImagepipelineConfig.httpNetworkTimeout as a nullable Int; no range check or
 * default is applied here.
 */
package com.facebook.imagepipeline.core

import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object  mHttpNetworkTimeout: () -> Int? {
    override fun invoke(): Int? {
        return DefaultImagepipelineConfig.httpNetworkTimeout
    }
}
