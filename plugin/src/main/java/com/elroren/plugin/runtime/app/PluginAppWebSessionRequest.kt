/*
 * Carries what is needed to register and open one plugin app document: entry, HTML, CSP, resource
 * access, trust profile and two opt-in switches that default to off.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.document.PluginDocumentCspPolicy

data class PluginAppWebSessionRequest(
    val entryId: WebEntryId,
    val entryUrl: String,
    val html: String,
    val csp: PluginDocumentCspPolicy,
    val resources: WebResourceAccessConfig,
    val trustProfile: PluginDocumentTrustProfile,
    val authenticatedRequestProxyEnabled: Boolean = false,
    val iframeHostCompatibilityEnabled: Boolean = false,
) {
    /**
     * Blank means empty or whitespace only; either check throws IllegalArgumentException whenever
     * an instance is built, copy included.
     */
    init {
        require(entryUrl.isNotBlank()) { "Plugin App entry URL must not be blank" }
        require(html.isNotBlank()) { "Plugin App HTML must not be blank" }
    }
}
