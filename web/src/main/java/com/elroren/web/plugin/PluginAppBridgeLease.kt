package com.elroren.web.plugin

import com.elroren.web.contract.PluginDocumentTrustProfile

/**
 * Opaque authority for one Plugin App message. It carries the registration's
 * proof material and unwraps envelopes through the registry, which rejects them
 * once the registration is revoked. [toString] hides the contents.
 */
class PluginAppBridgeLease(
    private val registry: PluginAppBridgeRegistry,
    internal val registrationId: String,
    private val accountGeneration: Long,
    internal val generation: Long,
    internal val trustProfile: PluginDocumentTrustProfile,
    internal val usesOpaquePluginFrame: Boolean,
    internal val channelIdentity: String,
    internal val challenge: String,
    internal val documentToken: String,
) {
    /**
     * Registry state is re-read on every call, so a lease taken before a revoke or an
     * account-generation change gets Rejected instead of Accepted.
     */
    internal fun unwrap(messageJson: String): PluginAppEnvelopeResult =
        registry.unwrap(
            registrationId = registrationId,
            accountGeneration = accountGeneration,
            messageJson = messageJson,
        )

    /**
     * Keeps the challenge and document token out of logs and string templates.
     */
    override fun toString(): String = "PluginAppBridgeLease(opaque)"
}
