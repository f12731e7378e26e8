/*
 * Adapts WebContainerService to the plugin-app port, mostly by forwarding each call unchanged.
 * Document registration is wrapped in a PluginAppRegisteredWebDocument whose revoke action holds
 * the original registration, so callers can revoke without touching service types. The two await
 * methods suspend on the service's sessions flow until a session snapshot reaches a wanted state,
 * then report the outcome.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.WebContainerService
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.host.WebSessionId
import com.elroren.web.resource.WebLocalResourceResolver
import com.elroren.web.session.WebSessionPhase
import kotlinx.coroutines.flow.first

class DefaultPluginAppWebContainerPort(
    private val service: WebContainerService,
) : PluginAppWebContainerPort {
    override fun registerLocalResources(
        assetRootUrls: Set<String>,
        accountGeneration: Long,
        resolver: WebLocalResourceResolver,
    ): String = service.registerLocalResources(assetRootUrls, accountGeneration, resolver)

    override fun revokeLocalResources(registrationId: String) {
        service.revokeLocalResources(registrationId)
    }

    override fun registerDocument(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        entryUrl: String,
        html: String,
        csp: PluginDocumentCspPolicy,
        authenticatedRequestProxyEnabled: Boolean,
        iframeHostCompatibilityEnabled: Boolean,
    ): PluginAppRegisteredWebDocument {
        val registration = service.registerPluginAppDocument(
            accountGeneration = accountGeneration,
            generation = generation,
            trustProfile = trustProfile,
            entryUrl = entryUrl,
            html = html,
            csp = csp,
            authenticatedRequestProxyEnabled = authenticatedRequestProxyEnabled,
            iframeHostCompatibilityEnabled = iframeHostCompatibilityEnabled,
        )
        // The revoke lambda captures the whole registration object, so a later revoke passes the
        // service exactly what it returned here.
        return PluginAppRegisteredWebDocument(
            contentId = registration.contentId,
            bridgeRegistrationId = registration.bridgeRegistrationId,
            bridgeIdentity = registration.bridgeIdentity,
            revokeAction = { service.revokePluginAppDocument(registration) },
        )
    }

    override suspend fun startSession(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit,
    ): EmbeddedWebSessionStartResult = service.startSession(config, onProtocolMessage)

    override suspend fun awaitVisibleOrClosed(sessionId: WebSessionId): PluginAppWebVisibility {
        // Suspends until an emitted sessions map shows this session missing, visible or Completed,
        // then reads the session from that same map.
        val session = service.sessions.first { sessions ->
            val snapshot = sessions[sessionId]
            snapshot == null || snapshot.contentVisible || snapshot.phase == WebSessionPhase.Completed
        }[sessionId]
        // Visibility takes precedence, so a session that is visible and Completed in the same
        // snapshot is VISIBLE. A removed session, or a Completed one that never became visible,
        // counts as CLOSED.
        return if (session != null && session.contentVisible) {
            PluginAppWebVisibility.VISIBLE
        } else {
            PluginAppWebVisibility.CLOSED
        }
    }

    override suspend fun awaitClosed(sessionId: WebSessionId) {
        // Returns once the session is Completed or has been removed from the map, and the matching
        // map is discarded.
        service.sessions.first { sessions -> sessions[sessionId]?.phase == WebSessionPhase.Completed || sessionId !in sessions }
    }

    override fun send(sessionId: WebSessionId, messageJson: String) {
        service.sendPluginAppMessage(sessionId, messageJson)
    }

    override fun closeSession(sessionId: WebSessionId) {
        service.closeSession(sessionId)
    }
}
