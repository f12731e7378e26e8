/*
 * Defines the closed set of events a web host emits, each tagged with its session id. Most also
 * name a document; PageError, RenderProcessGone and SecurityBlocked allow that id to be null.
 * Being data classes, events compare by content, and EventOverflow classifies a dropped event kind
 * against the shared non-fatal set declared first.
 */
package com.elroren.web.host

import com.elroren.web.contract.WebError
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

/**
 * Only height and location overflows are non-fatal; every other dropped kind, Critical included,
 * makes EventOverflow.fatal true.
 */
internal val NonFatalOverflowKinds = setOf(
  WebEventOverflowKind.ContentHeight,
  WebEventOverflowKind.Location,
)

/**
 * Sealed, so a when over events must cover every subtype; adding one breaks exhaustive consumers
 * until they handle it.
 */
sealed interface WebHostEvent {
    val sessionId: WebSessionId

    data class PageBegin(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val url: WebUrl?,
    ) : WebHostEvent

    data class PageEnd(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val url: WebUrl?,
    ) : WebHostEvent

    // documentId is nullable here, unlike in PageBegin and PageEnd, so error handling must cope
    // with a missing document.
    data class PageError(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId?,
        val error: WebError.LoadFailed,
    ) : WebHostEvent

    data class LocationChanged(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val url: WebUrl,
    ) : WebHostEvent

    data class DocumentChanged(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val origin: WebOrigin?,
    ) : WebHostEvent

    data class NavigationRequested(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val navigationId: String,
        val request: WebNavigationRequest,
        val isMainFrame: Boolean,
    ) : WebHostEvent {
        /**
         * Convenience constructor that takes a raw target URL string and builds the
         * WebNavigationRequest by passing just targetUrl.
         */
        constructor(
            sessionId: WebSessionId,
            documentId: WebDocumentId,
            navigationId: String,
            targetUrl: String,
            isMainFrame: Boolean,
        ) : this(sessionId, documentId, navigationId, WebNavigationRequest(targetUrl = targetUrl), isMainFrame)

        /**
         * Reads through to the wrapped request, so it always matches request.targetUrl.
         */
        val targetUrl: String get() = request.targetUrl
    }

    data class ContentVisible(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
    ) : WebHostEvent

    data class ResponseReceived(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
    ) : WebHostEvent

    data class ProtocolMessage(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val message: String,
    ) : WebHostEvent

    // The source origin is non-null here, unlike DocumentChanged's, and the message arrives as a
    // raw JSON string.
    data class BridgeCall(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val sourceOrigin: WebOrigin,
        val isMainFrame: Boolean,
        val callbackId: String,
        val messageJson: String,
    ) : WebHostEvent

    data class JavaScriptResult(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val requestId: String,
        val value: String?,
    ) : WebHostEvent

    data class HistoryChanged(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val canGoBack: Boolean,
        val canGoForward: Boolean,
    ) : WebHostEvent

    data class ContentHeightChanged(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val height: Int,
    ) : WebHostEvent

    data class RenderProcessGone(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId?,
        val crashed: Boolean,
    ) : WebHostEvent

    // CapabilityDegraded and AccountGenerationMismatch carry no document id, only session-level
    // data.
    data class CapabilityDegraded(
        override val sessionId: WebSessionId,
        val category: String,
    ) : WebHostEvent

    data class SecurityBlocked(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId?,
        val category: String,
    ) : WebHostEvent

    data class AccountGenerationMismatch(
        override val sessionId: WebSessionId,
    ) : WebHostEvent

    data class EventOverflow(
        override val sessionId: WebSessionId,
        val droppedKind: WebEventOverflowKind,
    ) : WebHostEvent {
        /**
         * Computed on each read from droppedKind, e.g. a dropped BridgeCall gives true and a
         * dropped Location gives false.
         */
        val fatal: Boolean
            get() = droppedKind !in NonFatalOverflowKinds
    }

    // Carries no document id; error defaults to null, so callers may omit it.
    data class SystemSurfaceCompleted(
        override val sessionId: WebSessionId,
        val callbackUrl: String?,
        val cancelled: Boolean,
        val error: WebError? = null,
    ) : WebHostEvent

    data class ExternalNavigationFailed(
        override val sessionId: WebSessionId,
        val documentId: WebDocumentId,
        val category: String,
    ) : WebHostEvent

    data class Closed(override val sessionId: WebSessionId) : WebHostEvent
}
