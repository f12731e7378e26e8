/*
 * Callable object exposing DefaultImagepipelineConfig's NetworkFetcher, typed with an
 * out-projected FetchState so any fetcher subtype fits; null passes through unchanged.
 */
package com.facebook.imagepipeline.core

import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object NetworkFetcherLazy : () -> NetworkFetcher<out FetchState>? {
    override fun invoke(): NetworkFetcher<out FetchState>? {
        return DefaultImagepipelineConfig.getNetworkFetcher()
    }
}
