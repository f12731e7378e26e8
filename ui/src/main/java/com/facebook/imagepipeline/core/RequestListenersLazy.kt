/*
 * Returns the RequestListener set from DefaultImagepipelineConfig on each call; the set and any
 * element in it may be null.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.listener.RequestListener
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object RequestListenersLazy : () -> Set<RequestListener?>? {
    override fun invoke(): Set<RequestListener?>? {
        return DefaultImagepipelineConfig.getRequestListeners()
    }
}
