/*
 * Holds one pending JavaScript result: its session and document, two generation counters, a
 * callback taking a nullable string, and a timeout job.
 */
package com.elroren.web

import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebSessionId
import kotlinx.coroutines.Job

data class PendingJavaScriptResult(
    val sessionId: WebSessionId,
    val documentId: WebDocumentId,
    val accountGeneration: Long,
    val ownerGeneration: Long,
    val callback: (String?) -> Unit,
    val timeoutJob: Job,
)
