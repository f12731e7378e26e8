package com.elroren.web.plugin

import com.elroren.web.contract.PluginDocumentTrustProfile

/**
 * Non-secret isolation identity of a registration. It omits the challenge and
 * the document token.
 */
data class PluginAppBridgeIdentity(
    val generation: Long,
    val trustProfile: PluginDocumentTrustProfile,
    val channelId: String,
    val protocolVersion: Int = 1,
)
