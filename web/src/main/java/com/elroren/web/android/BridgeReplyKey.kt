/*
 * Joins document and callback identifiers into one value-compared key.
 */
package com.elroren.web.android

import com.elroren.web.host.WebDocumentId

internal data class BridgeReplyKey(
  val documentId: WebDocumentId,
  val callbackId: String,
)
