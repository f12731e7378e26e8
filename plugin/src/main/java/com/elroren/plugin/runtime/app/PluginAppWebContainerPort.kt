/*
 * Declares the web host operations a plugin app session is driven through: registering local
 * resources and documents, starting an embedded page that delivers protocol messages to a
 * callback, waiting for it to become visible or close, sending messages and closing it.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.host.WebSessionId
import com.elroren.web.resource.WebLocalResourceResolver

interface PluginAppWebContainerPort {
    /**
     * Returns a registration id; revokeLocalResources takes that id later to undo the
     * registration.
     */
    fun registerLocalResources(
        assetRootUrls: Set<String>,
        accountGeneration: Long,
        resolver: WebLocalResourceResolver,
    ): String

    fun revokeLocalResources(registrationId: String)

    /**
     * The returned document carries the contentId and bridgeRegistrationId that the page config
     * must reference.
     */
    fun registerDocument(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        entryUrl: String,
        html: String,
        csp: PluginDocumentCspPolicy,
        authenticatedRequestProxyEnabled: Boolean,
        iframeHostCompatibilityEnabled: Boolean,
    ): PluginAppRegisteredWebDocument

    suspend fun startSession(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit,
    ): EmbeddedWebSessionStartResult

    suspend fun awaitClosed(sessionId: WebSessionId)

    /**
     * Suspends until the session is either visible or closed and reports which of the two it saw.
     */
    suspend fun awaitVisibleOrClosed(sessionId: WebSessionId): PluginAppWebVisibility

    fun send(
        sessionId: WebSessionId,
        messageJson: String,
    )

    fun closeSession(sessionId: WebSessionId)
}
