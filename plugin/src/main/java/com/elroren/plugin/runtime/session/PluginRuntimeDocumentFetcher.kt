/*
 * Declares how a runtime session fetches a plugin's entry document from its entry URL, asset root
 * URL and network target policy.
 */
package com.elroren.plugin.runtime.session

import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.web.document.PluginTrustedDocumentResponse

interface PluginRuntimeDocumentFetcher {
    suspend fun fetch(
        entryUrl: String,
        assetRootUrl: String,
        targetPolicy: CozeNetworkTargetPolicy,
    ): PluginTrustedDocumentResponse
}
