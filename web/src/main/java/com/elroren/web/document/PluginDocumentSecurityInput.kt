/*
 * Bundles the entry URL and HTML of one plugin document with its nonce, token, bridge challenge,
 * channel and generation. It also carries a trust profile, two feature flags and a CSP policy,
 * defaulting to an isolated third-party profile with both flags off and an empty policy.
 */
package com.elroren.web.document

import com.elroren.web.contract.PluginDocumentTrustProfile

data class PluginDocumentSecurityInput(
    val entryUrl: String,
    val html: String,
    val documentNonce: String,
    val documentToken: String,
    val bridgeChallenge: String,
    val channelId: String,
    val documentGeneration: Long,
    val trustProfile: PluginDocumentTrustProfile = PluginDocumentTrustProfile.IsolatedThirdParty,
    val authenticatedRequestProxyEnabled: Boolean = false,
    val iframeHostCompatibilityEnabled: Boolean = false,
    val csp: PluginDocumentCspPolicy = PluginDocumentCspPolicy(),
)
