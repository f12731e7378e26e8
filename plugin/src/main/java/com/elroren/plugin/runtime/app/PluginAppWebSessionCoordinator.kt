/*
 * Starts a plugin app web session in steps: move the session state machine to document loading,
 * register the document with the web container, build a connection and start the embedded page,
 * then bind the returned session id. A failure before a connection exists runs the authority
 * cleanup, moves the state machine to a failed or closed state and returns a Failed result with a
 * stable code. Cancellation is rethrown after that unwinding. Once the connection exists, later
 * failures unwind through its failBeforeVisible instead.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.contract.WebError
import java.util.Locale
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.rpc.NoOpPluginJsonRpcObserver
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.session.PluginSessionState
import com.elroren.plugin.runtime.session.PluginSessionStateMachine
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Normalizes a web error code: trim, uppercase, replace each non letter-or-digit with an
 * underscore, then strip edge underscores. For example " net-timeout " gives
 * WEB_SESSION_START_FAILED_NET_TIMEOUT, and "--" becomes "__", is stripped to empty and falls back
 * to WEB_SESSION_START_FAILED_UNKNOWN.
 */
private fun WebError.toPluginRuntimeStartFailureCode(): String {
    val normalized = code.trim().uppercase(Locale.ROOT)
        .map { character -> if (character.isLetterOrDigit()) character else '_' }
        .joinToString("")
        .trim('_')
    return "WEB_SESSION_START_FAILED_${normalized.ifEmpty { "UNKNOWN" }}"
}

class PluginAppWebSessionCoordinator(
    private val scope: CoroutineScope,
    private val webContainer: PluginAppWebContainerPort,
    private val documentProofTimeoutMillis: Long = DefaultDocumentProofTimeoutMillis,
    private val bridgeReadyTimeoutMillis: Long = DefaultBridgeReadyTimeoutMillis,
    private val physicalCloseTimeoutMillis: Long = DefaultPhysicalCloseTimeoutMillis,
    private val requestTimeoutMillis: Long = 630_000L,
    private val clock: WebClock = MonotonicWebClock,
    private val reportStartFailure: (String) -> Unit = {},
) {
    // A zero or negative timeout throws IllegalArgumentException at construction, so every timeout
    // passed to a connection is positive.
    init {
        require(documentProofTimeoutMillis > 0) { "Document proof timeout must be positive" }
        require(bridgeReadyTimeoutMillis > 0) { "Bridge ready timeout must be positive" }
        require(physicalCloseTimeoutMillis > 0) { "Physical close timeout must be positive" }
        require(requestTimeoutMillis > 0) { "Request timeout must be positive" }
    }

    suspend fun start(
        request: PluginAppWebSessionRequest,
        session: PluginSessionStateMachine,
        services: PluginAppServices,
        capabilityPolicy: PluginCapabilityPolicy,
        hostContext: PluginUiHostContext = PluginUiHostContext(),
        observer: PluginJsonRpcObserver = NoOpPluginJsonRpcObserver,
        authorityCleanup: suspend () -> Unit = {},
    ): PluginAppWebSessionStartResult {
        // If the state cannot reach document loading, no document is registered; cleanup still
        // runs, and this result leaves servicesReleased at its false default.
        val sessionGeneration = prepareSession(session) ?: run {
            withContext(NonCancellable) {
                runAuthorityCleanup(authorityCleanup)
            }
            return PluginAppWebSessionStartResult.Failed(
                stableCode = "INVALID_SESSION_STATE",
            )
        }
        // CancellationException extends Exception, so it is caught first; otherwise a cancelled
        // registration would be returned as DOCUMENT_REGISTRATION_FAILED instead of propagating.
        val document = try {
            webContainer.registerDocument(
                accountGeneration = session.accountGeneration,
                generation = sessionGeneration,
                trustProfile = request.trustProfile,
                entryUrl = request.entryUrl,
                html = request.html,
                csp = request.csp,
                authenticatedRequestProxyEnabled =
                    request.authenticatedRequestProxyEnabled,
                iframeHostCompatibilityEnabled =
                    request.iframeHostCompatibilityEnabled,
            )
        } catch (cause: CancellationException) {
            // NonCancellable lets the closing transition, the cleanup and the closed transition
            // finish in a cancelled coroutine; the finally still marks the session closed if
            // cleanup throws.
            withContext(NonCancellable) {
                session.beginClosing(sessionGeneration)
                try {
                    runAuthorityCleanup(authorityCleanup)
                } finally {
                    session.closed(sessionGeneration)
                }
            }
            // Rethrown so the caller's coroutine still observes the cancellation.
            throw cause
        } catch (e: Exception) {
            // The state machine records the failure reason before the cleanup runs.
            session.failBeforeVisible(
                reasonCode = "document_registration_failed",
                generation = sessionGeneration,
            )
            withContext(NonCancellable) {
                runAuthorityCleanup(authorityCleanup)
            }
            return PluginAppWebSessionStartResult.Failed(
                stableCode = "DOCUMENT_REGISTRATION_FAILED",
            )
        }
        // From here the connection holds the document, the generation and the authority cleanup,
        // so later failures unwind through it and this method no longer calls cleanup itself.
        val connection = PluginAppWebSessionConnection(
            scope = scope,
            webContainer = webContainer,
            session = session,
            generation = sessionGeneration,
            document = document,
            services = services,
            capabilityPolicy = capabilityPolicy,
            hostContext = hostContext,
            observer = observer,
            documentProofTimeoutMillis = documentProofTimeoutMillis,
            bridgeReadyTimeoutMillis = bridgeReadyTimeoutMillis,
            physicalCloseTimeoutMillis = physicalCloseTimeoutMillis,
            requestTimeoutMillis = requestTimeoutMillis,
            clock = clock,
            authorityCleanup = authorityCleanup,
        )
        // Links the page to the registered document through the container-issued contentId and
        // bridgeRegistrationId.
        val pageConfig = EmbeddedWebPagePresets.pluginAppDocument(
            entryId = request.entryId,
            contentId = document.contentId,
            resources = request.resources,
            bridgeRegistrationId = document.bridgeRegistrationId,
            trustProfile = request.trustProfile,
        )
        // Same catch order as registration: cancellation unwinds under NonCancellable and
        // rethrows, while any other exception becomes WEB_SESSION_START_EXCEPTION with
        // servicesReleased true.
        val result = try {
            connection.start(pageConfig)
        } catch (cause: CancellationException) {
            withContext(NonCancellable) {
                connection.failBeforeVisible("WEB_SESSION_START_CANCELLED")
            }
            throw cause
        } catch (e: Exception) {
            connection.failBeforeVisible("WEB_SESSION_START_EXCEPTION")
            // reportStartFailure is called only here and in the Failed branch below, not for
            // state, registration or cancellation failures.
            reportStartFailure("WEB_SESSION_START_EXCEPTION")
            return PluginAppWebSessionStartResult.Failed(
                "WEB_SESSION_START_EXCEPTION",
                null,
                true,
            )
        }
        return when (result) {
            is EmbeddedWebSessionStartResult.Started -> {
                // The connection is bound to the live session id before the caller receives it.
                connection.bind(result.sessionId)
                PluginAppWebSessionStartResult.Started(connection)
            }
            is EmbeddedWebSessionStartResult.Failed -> {
                // The container's code is normalized, the connection unwinds, and the same code is
                // reported and returned together with the original WebError.
                val code = result.error.toPluginRuntimeStartFailureCode()
                connection.failBeforeVisible(code)
                reportStartFailure(code)
                PluginAppWebSessionStartResult.Failed(code, result.error, true)
            }
        }
    }

    // Moves the state machine to document loading and returns the generation read at entry, or
    // null if the state is any other, or any transition is not APPLIED. From CREATED this takes
    // two transitions, from PREPARING_RESOURCES one, and LOADING_DOCUMENT is accepted as is.
    private suspend fun prepareSession(session: PluginSessionStateMachine): Long? {
        val generation = session.snapshot.value.generation
        return when (session.snapshot.value.state) {
            PluginSessionState.CREATED -> {
                // When preparing is not applied, resourcesPrepared is skipped and the result
                // becomes null.
                if (session.startPreparingResources(generation) != TransitionOutcome.APPLIED) {
                    null
                } else {
                    session.resourcesPrepared(generation)
                }
            }
            PluginSessionState.PREPARING_RESOURCES -> {
                session.resourcesPrepared(generation)
            }
            PluginSessionState.LOADING_DOCUMENT -> TransitionOutcome.APPLIED
            else -> null
        }.takeIf { it == TransitionOutcome.APPLIED }?.let { generation }
    }

    // Defaults in milliseconds; requestTimeoutMillis has its own inline default of 630,000.
    private companion object {
        const val DefaultDocumentProofTimeoutMillis: Long = 10_000L
        const val DefaultBridgeReadyTimeoutMillis: Long = 10_000L
        const val DefaultPhysicalCloseTimeoutMillis: Long = 5_000L
    }

    // Catches any Exception from the cleanup, so a failing cleanup never replaces the start result
    // being returned or rethrown.
    private suspend fun runAuthorityCleanup(cleanup: suspend () -> Unit) {
        try {
            cleanup()
        } catch (e: Exception) {
            // Failures of the host cleanup are ignored.
        }
    }
}
