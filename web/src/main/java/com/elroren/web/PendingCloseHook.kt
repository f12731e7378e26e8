/*
 * Pairs a WebDocumentId with a close-hook completion protocol message and the Unit deferred for
 * that completion.
 */
package com.elroren.web

import com.elroren.web.host.WebDocumentId
import kotlinx.coroutines.CompletableDeferred

internal data class PendingCloseHook(
    val documentId: WebDocumentId,
    val completionProtocolMessage: String,
    val completion: CompletableDeferred<Unit>
)
