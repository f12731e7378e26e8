/*
 * Publishes a Plugin App HTML document bound to a freshly registered Bridge. register reserves the
 * Bridge, feeds its lease tokens and a new nonce to the sanitizer, stores the secured HTML and
 * reads the Bridge identity. It returns all three in a PluginAppDocumentRegistration. revoke later
 * undoes both the Bridge and the stored document through the same shared registry and store.
 */
package com.elroren.web.plugin

import com.elroren.runtime.stability.newStabilityId
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.document.PluginDocumentSecurityInput
import com.elroren.web.document.PluginTrustedDocumentSanitizer
import com.elroren.web.document.WebHtmlDocumentStore

/**
 * Couples Plugin App document delivery to its exact Bridge registration.
 *
 * The Bridge is registered before the document is published.
 */
class PluginAppDocumentRegistry(
    private val documents: WebHtmlDocumentStore,
    private val bridges: PluginAppBridgeRegistry,
    private val sanitizer: PluginTrustedDocumentSanitizer =
        PluginTrustedDocumentSanitizer(),
    private val nonceProvider: () -> String = ::newStabilityId
) {
    /**
     * Publishes one Plugin App document.
     *
     * Registers a Bridge, secures [html] with the tokens of its lease and stores
     * the result. The Bridge registration is revoked if any step fails.
     */
    fun register(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        entryUrl: String,
        html: String,
        csp: PluginDocumentCspPolicy,
        authenticatedRequestProxyEnabled: Boolean,
        iframeHostCompatibilityEnabled: Boolean
    ): PluginAppDocumentRegistration {
        // Only a TrustedFirstParty document may enable the request proxy, and with the proxy off
        // any trust profile passes. The check runs before any registration, so a rejected call
        // leaves no Bridge behind.
        require(
            !authenticatedRequestProxyEnabled ||
                trustProfile == PluginDocumentTrustProfile.TrustedFirstParty
        ) { "Authenticated Plugin request proxy requires a trusted first-party document" }
        val bridgeRegistrationId = bridges.register(
            accountGeneration = accountGeneration,
            generation = generation,
            trustProfile = trustProfile,
            iframeHostCompatibilityEnabled = iframeHostCompatibilityEnabled
        )
        // From here on, any Exception revokes the Bridge and is rethrown unchanged, so callers see
        // the original failure.
        return try {
            // A null lease right after registering becomes an IllegalStateException, which the
            // outer catch handles by revoking.
            val lease = checkNotNull(
                bridges.acquire(bridgeRegistrationId, accountGeneration)
            ) { "New Plugin App Bridge registration is unavailable" }
            // The nonce is drawn fresh per call, while token, challenge and channel come from this
            // lease, so the secured HTML matches only this registration.
            val secured = sanitizer.secure(
                PluginDocumentSecurityInput(
                    entryUrl = entryUrl,
                    html = html,
                    documentNonce = nonceProvider(),
                    documentToken = lease.documentToken,
                    bridgeChallenge = lease.challenge,
                    channelId = lease.channelIdentity,
                    documentGeneration = generation,
                    trustProfile = trustProfile,
                    authenticatedRequestProxyEnabled =
                        authenticatedRequestProxyEnabled,
                    iframeHostCompatibilityEnabled = iframeHostCompatibilityEnabled,
                    csp = csp
                )
            )
            val contentId = documents.register(secured.asWebHtmlDocument())
            // Once the document is stored, a missing or failing identity must also release it. The
            // inner catch releases contentId, then the outer catch revokes the Bridge.
            val bridgeIdentity = try {
                checkNotNull(
                    bridges.identity(bridgeRegistrationId, accountGeneration)
                )
            } catch (exception: Exception) {
                documents.release(contentId)
                throw exception
            }
            PluginAppDocumentRegistration(
                contentId = contentId,
                bridgeRegistrationId = bridgeRegistrationId,
                bridgeIdentity = bridgeIdentity
            )
        } catch (exception: Exception) {
            bridges.revoke(bridgeRegistrationId)
            throw exception
        }
    }

    /** Revokes the Bridge, then releases the document. */
    fun revoke(registration: PluginAppDocumentRegistration) {
        // If revoking the Bridge throws, the document is not released.
        bridges.revoke(registration.bridgeRegistrationId)
        documents.release(registration.contentId)
    }
}
