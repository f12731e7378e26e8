/*
 * Binds one plugin app instance to one embedded web session and drives the session state machine
 * through document loading, verification, bridge readiness and teardown. `start` opens the web
 * session and forwards each incoming message to the instance. `bind` then records the session id,
 * which releases the instance's pending sends, and launches watchers for visibility, host-side
 * closure and the document-proof deadline. The instance reports progress through
 * `RuntimeLifecycle`, which advances session states and swaps the proof deadline for a bridge
 * deadline. Every close path ends in `closeInternal`, and a mutex-guarded flag lets only its first
 * caller tear down.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.session.PluginSessionState
import com.elroren.plugin.runtime.session.PluginSessionStateMachine
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.host.WebSessionId
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Host-owned connection that binds a registered Plugin App document to its runtime instance. */
class PluginAppWebSessionConnection internal constructor(
    private val scope: CoroutineScope,
    private val webContainer: PluginAppWebContainerPort,
    private val session: PluginSessionStateMachine,
    private val generation: Long,
    private val document: PluginAppRegisteredWebDocument,
    services: PluginAppServices,
    capabilityPolicy: PluginCapabilityPolicy,
    hostContext: PluginUiHostContext,
    observer: PluginJsonRpcObserver,
    private val documentProofTimeoutMillis: Long,
    private val bridgeReadyTimeoutMillis: Long,
    private val physicalCloseTimeoutMillis: Long,
    requestTimeoutMillis: Long,
    clock: WebClock,
    private val authorityCleanup: suspend () -> Unit,
) {
    /**
     * Guards the test-and-set of `closed` so that concurrent close paths agree on a single winner.
     */
    private val closeMutex = Mutex()
    /**
     * The instance's send lambda awaits this, so messages sent before `bind` suspend until the
     * session id is known.
     */
    private val webSessionId = CompletableDeferred<WebSessionId>()
    /**
     * Completed only after the state machine accepts `documentLoaded`; verification waits on it,
     * so a document cannot be verified before it is loaded.
     */
    private val documentVisible = CompletableDeferred<Unit>()
    private val documentVerified = CompletableDeferred<Unit>()
    private val appInstance: PluginAppInstance
    /**
     * Synchronous mirror of `webSessionId`, used for the double-bind check and `contentSessionId`.
     */
    private var boundWebSessionId: WebSessionId? = null
    /**
     * These four jobs are cancelled together at the start of teardown.
     */
    private var visibilityJob: Job? = null
    private var terminalJob: Job? = null
    private var proofDeadlineJob: Job? = null
    private var bridgeDeadlineJob: Job? = null
    private var closed = false

    init {
        // The instance is built here because its send lambda and lifecycle both capture this
        // connection's deferreds and jobs.
        appInstance = PluginAppInstance(
            scope,
            document.bridgeIdentity,
            services,
            capabilityPolicy,
            { message -> webContainer.send(webSessionId.await(), message) },
            hostContext,
            RuntimeLifecycle(),
            observer,
            clock,
            requestTimeoutMillis,
        )
    }

    val capabilities: PluginCapabilitySnapshot
        get() = appInstance.capabilities

    /**
     * Throws IllegalStateException until `bind` has run.
     */
    val contentSessionId: WebSessionId
        get() = checkNotNull(boundWebSessionId) { "Plugin App Web session is not bound" }

    suspend fun phase(): PluginAppHandshakePhase = appInstance.phase()

    @Throws(PluginJsonRpcFault::class)
    suspend fun requestPanelBeforeLeave(
        request: PluginPanelBeforeLeaveRequest,
        timeoutMillis: Long = DefaultBeforeLeaveTimeoutMillis,
    ): PluginPanelBeforeLeaveResult = appInstance.requestPanelBeforeLeave(request, timeoutMillis)

    suspend fun dispatchActivation(activation: PluginPanelActivation) {
        appInstance.dispatchActivation(activation)
    }

    suspend fun dispatchHeaderAction(actionId: String): Boolean =
        appInstance.dispatchHeaderAction(actionId)

    suspend fun updateHostContext(hostContext: PluginUiHostContext) {
        appInstance.updateHostContext(hostContext)
    }

    /**
     * Each message gets its own coroutine in `scope`, so the container's callback never suspends
     * on `receive`.
     */
    internal suspend fun start(config: EmbeddedWebPageConfig): EmbeddedWebSessionStartResult =
        webContainer.startSession(config) { message -> scope.launch { appInstance.receive(message) } }

    internal fun bind(sessionId: WebSessionId) {
        // A second `bind` fails here; the `complete` check below catches the same misuse if the
        // deferred was already completed.
        check(boundWebSessionId == null) { "Plugin App Web session already bound" }
        boundWebSessionId = sessionId
        check(webSessionId.complete(sessionId)) { "Plugin App Web session already bound" }
        visibilityJob = scope.launch { observeVisibility(sessionId) }
        terminalJob = scope.launch {
            webContainer.awaitClosed(sessionId)
            closeFromHost()
        }
        // Fails with DOCUMENT_PROOF_TIMEOUT if verification has not completed within
        // `documentProofTimeoutMillis`; `documentVerified` cancels this job on success.
        proofDeadlineJob = scope.launch {
            delay(documentProofTimeoutMillis)
            if (!documentVerified.isCompleted) failBeforeVisible("DOCUMENT_PROOF_TIMEOUT")
        }
    }

    suspend fun close(stableCode: String = "SESSION_CLOSED") {
        closeInternal(stableCode, closeWebSession = true, preserveFailedState = false)
    }

    /**
     * The state machine receives the lowercase code, so "DOCUMENT_PROOF_TIMEOUT" becomes
     * "document_proof_timeout". Teardown runs only when that transition applies, and it keeps the
     * failed state instead of moving to closing and closed.
     */
    internal suspend fun failBeforeVisible(stableCode: String) {
        if (
            session.failBeforeVisible(stableCode.lowercase(), generation) == TransitionOutcome.APPLIED
        ) {
            closeInternal(stableCode, closeWebSession = true, preserveFailedState = true)
        }
    }

    private suspend fun observeVisibility(sessionId: WebSessionId) {
        // Returns `VISIBLE` or `CLOSED`, and the two outcomes lead to different paths.
        when (webContainer.awaitVisibleOrClosed(sessionId)) {
            PluginAppWebVisibility.VISIBLE -> {
                if (session.documentLoaded(generation) == TransitionOutcome.APPLIED) {
                    documentVisible.complete(Unit)
                } else {
                    // Completing exceptionally makes a pending `documentVerified` await throw, so
                    // verification cannot proceed after a rejected load.
                    documentVisible.completeExceptionally(
                        IllegalStateException("Plugin App document state rejected"),
                    )
                    failBeforeVisible("DOCUMENT_STATE_REJECTED")
                }
            }

            PluginAppWebVisibility.CLOSED -> closeFromHost()
        }
    }

    private suspend fun closeFromHost() {
        // A closure seen in one of the four pre-visible states counts as a failure, and that
        // failed state is preserved. Later states close normally.
        val preBridge = session.snapshot.value.state in PreVisibleStates
        // The transition outcome is ignored, so teardown below runs either way.
        if (preBridge) session.failBeforeVisible("web_session_closed", generation)
        // The host already closed the web session, so it is not closed again.
        closeInternal(
            stableCode = "WEB_SESSION_CLOSED",
            closeWebSession = false,
            preserveFailedState = preBridge,
        )
    }

    private suspend fun closeInternal(
        stableCode: String,
        closeWebSession: Boolean,
        preserveFailedState: Boolean,
    ) {
        // Only the first caller performs the teardown.
        val first = closeMutex.withLock {
            // Test-and-set: only the caller that flips `closed` from false continues.
            if (closed) false else {
                closed = true
                true
            }
        }
        if (!first) return
        // The caller may itself be running in `terminalJob` or `visibilityJob`. That is why the
        // remaining steps run under NonCancellable.
        proofDeadlineJob?.cancel()
        bridgeDeadlineJob?.cancel()
        visibilityJob?.cancel()
        terminalJob?.cancel()
        withContext(NonCancellable) {
            if (closeWebSession) {
                // Failures are swallowed so that a broken resource teardown cannot skip the
                // instance close, the revoke or the authority cleanup.
                try {
                    appInstance.teardownResource()
                } catch (e: Exception) {
                }
            }
            appInstance.close(stableCode)
            document.revoke()
            try {
                authorityCleanup()
            } catch (e: Exception) {
            }
            // Skipped when `bind` never ran, because there is no session to close. The wait for
            // physical closure gives up silently after `physicalCloseTimeoutMillis`.
            if (closeWebSession && webSessionId.isCompleted) {
                webContainer.closeSession(webSessionId.await())
                withTimeoutOrNull(physicalCloseTimeoutMillis) { webContainer.awaitClosed(webSessionId.await()) }
            }
            // Failure paths skip this so the state machine keeps the failed state already
            // recorded.
            if (!preserveFailedState) {
                session.beginClosing(generation)
                session.closed(generation)
            }
        }
    }

    /**
     * Callbacks from the app instance that turn handshake progress into state-machine transitions.
     */
    internal inner class RuntimeLifecycle : PluginAppInstanceLifecycle {
        override suspend fun documentVerified(generation: Long) {
            // Suspends until the document is visible. It throws if the load was rejected.
            documentVisible.await()
            if (session.documentVerified(generation) != TransitionOutcome.APPLIED) {
                // A rejected transition surfaces to the instance as cancellation, and
                // `documentVerified` stays incomplete, so the proof deadline can still fire.
                throw CancellationException("Plugin App document verification rejected")
            }
            documentVerified.complete(Unit)
            // Verification succeeded, so the proof deadline is replaced by a bridge-readiness
            // deadline of `bridgeReadyTimeoutMillis`.
            proofDeadlineJob?.cancel()
            bridgeDeadlineJob = scope.launch {
                delay(bridgeReadyTimeoutMillis)
                appInstance.onBridgeDeadline()
            }
        }

        override suspend fun bridgeInitialized(generation: Long) {
            // Cancels the bridge deadline before recording initialization.
            bridgeDeadlineJob?.cancel()
            session.bridgeInitialized(generation)
        }

        override suspend fun bridgeDeadlineExceeded(generation: Long) {
            session.bridgeDeadlineExceeded(generation)
        }

        override suspend fun bridgeDisconnected(generation: Long) {
            session.bridgeDisconnected(generation)
        }
    }

    private companion object {
        /**
         * Default wait of 10000 ms, which is 10 seconds, for a before-leave answer.
         */
        const val DefaultBeforeLeaveTimeoutMillis = 10000L

        /**
         * States before the document becomes visible. `closeFromHost` treats a closure in any of
         * them as a pre-visible failure.
         */
        val PreVisibleStates = setOf(
            PluginSessionState.CREATED,
            PluginSessionState.PREPARING_RESOURCES,
            PluginSessionState.LOADING_DOCUMENT,
            PluginSessionState.VERIFYING_DOCUMENT,
        )
    }
}
