/*
 * Sends viewer commands into an embedded web session as JavaScript and suspends each caller until
 * a response arrives with the matching request id. Pending continuations are kept in a map keyed
 * by generated ids. accept resumes one of them, while dispose or attaching a different controller
 * resumes them all with null. No session or a timeout also yields null.
 */
package com.elroren.feature.files

import com.elroren.web.presentation.EmbeddedWebSessionController
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class FileViewerHostedContentController {
    private var sessionController: EmbeddedWebSessionController? = null
    private var nextRequestId: Int = 0
    private val pendingRequests = mutableMapOf<String, CancellableContinuation<String?>>()

    internal fun attach(controller: EmbeddedWebSessionController?) {
        // Re-attaching the same controller keeps in-flight requests alive, while a change first
        // resolves them with null.
        if (sessionController === controller) return
        completePendingRequests(result = null)
        sessionController = controller
    }

    suspend fun getInnerText(): String? = request(eventName = "getInnerText", requestDataJson = "null")

    suspend fun getHtml(): String? = request(eventName = "getHtml", requestDataJson = "null")

    suspend fun anchorToContent(value: String, isResolvedId: Boolean): Boolean {
        // Resolved ids only lose a leading '#', and other text is turned into a heading id. The id
        // is sent back with '#', so 'intro' is sent as {"id":"#intro"}.
        val id = if (isResolvedId) value.removePrefix("#") else value.toFileViewerHeadingId()
        if (id.isBlank()) return false
        val requestDataJson = """{"id":${jsonStringLiteral("#$id")}}"""
        // Any non-null response counts as success, so a timeout or a missing session returns
        // false.
        return request(eventName = "anchorToContent", requestDataJson = requestDataJson) != null
    }

    internal fun accept(event: FilePreviewProtocolEvent.ViewerCommandResponse) {
        // Removing before resuming means a late duplicate response finds nothing and is ignored.
        pendingRequests.remove(event.requestId)?.let { continuation ->
            if (continuation.isActive) continuation.resume(event.value)
        }
    }

    internal fun dispose() {
        sessionController = null
        completePendingRequests(result = null)
    }

    private suspend fun request(eventName: String, requestDataJson: String): String? {
        // On timeout the continuation is cancelled, and its cancellation handler drops the map
        // entry.
        return withTimeoutOrNull(CommandTimeoutMillis) {
            suspendCancellableCoroutine { continuation ->
                val controller = sessionController
                if (controller == null) {
                    continuation.resume(null)
                    return@suspendCancellableCoroutine
                }
                nextRequestId += 1
                val requestId = "native-$nextRequestId"
                pendingRequests[requestId] = continuation
                continuation.invokeOnCancellation {
                    pendingRequests.remove(requestId)
                }
                controller.evaluateJavaScript(
                    buildHostedFileViewerCommandScript(
                        eventName = eventName,
                        requestDataJson = requestDataJson,
                        requestId = requestId,
                    ),
                )
            }
        }
    }

    private fun completePendingRequests(result: String?) {
        // Entries are copied and cleared before resuming, so resumed code never touches the map
        // being iterated.
        val callbacks = pendingRequests.values.toList()
        pendingRequests.clear()
        callbacks.forEach { continuation ->
            if (continuation.isActive) continuation.resume(result)
        }
    }

    private companion object {
        const val CommandTimeoutMillis = 15_000L
    }
}
