/*
 * Adapts a PluginTrustedDocumentFetcher to the PluginRuntimeDocumentFetcher interface, so runtime
 * sessions fetch plugin documents through the trusted fetcher.
 */
package com.elroren.plugin.runtime.session

import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.web.document.PluginTrustedDocumentFetcher
import com.elroren.web.document.PluginTrustedDocumentResponse

class DefaultPluginRuntimeDocumentFetcher(
    private val delegate: PluginTrustedDocumentFetcher,
) : PluginRuntimeDocumentFetcher {
    override suspend fun fetch(
        entryUrl: String,
        assetRootUrl: String,
        targetPolicy: CozeNetworkTargetPolicy,
    ): PluginTrustedDocumentResponse {
        // Arguments pass through in the same order, and the response or any exception comes back
        // unchanged.
        return delegate.fetch(
            entryUrl,
            assetRootUrl,
            targetPolicy,
        )
    }
}
