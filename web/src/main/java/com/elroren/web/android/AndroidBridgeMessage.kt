package com.elroren.web.android

import com.elroren.web.host.WebDocumentId
import com.elroren.web.policy.WebOrigin

/**
 * One bridge message accepted by the transport. It carries only the
 * document identity, the accepted source origin and the JSON text.
 */
public data class AndroidBridgeMessage(
    val documentId: WebDocumentId,
    val sourceOrigin: WebOrigin,
    val isMainFrame: Boolean,
    val messageJson: String,
)
