package com.elroren.web

import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebResult
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.presentation.WebPresentationRequest
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebCoordinatorEffect
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebTelemetrySignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebContainerEngine {
    private val coordinator: WebContainerCoordinator
    private val host: PlatformWebHost
    private val presentation: WebContainerPresentationController
    private val localResources: WebLocalResourceRegistry
    private val pluginAppBridges: PluginAppBridgeRegistry
    private val mutex = Mutex()
    private val mutableSessions = MutableStateFlow<Map<WebSessionId, WebContainerSession>>(emptyMap())
    private var colorScheme: WebColorScheme

    suspend fun goBack(sessionId: WebSessionId) {
        // The coordinator is only touched under the mutex, but its effect is processed after the
        // lock is released, so effect handling never runs while holding it.
        val effect = mutex.withLock { coordinator.goBack(sessionId) }
        processEffect(effect)
    }

    suspend fun goForward(sessionId: WebSessionId) {
        val effect = mutex.withLock { coordinator.goForward(sessionId) }
        processEffect(effect)
    }

    suspend fun onAccountGenerationChanged(currentGeneration: Long) {
        // Sessions that are not completed and carry a different account generation are finished as
        // cancelled; sessions are published once, and only if any were finished.
        val invalidated = mutex.withLock {
            coordinator.sessions.values
                .filter { it.phase != WebSessionPhase.Completed && it.accountGeneration != currentGeneration }
                .map { session ->
                    session to coordinator.finishSession(
                        session.id,
                        WebResult.Cancelled,
                        WebSessionFinishReason.AccountGenerationChanged,
                    )
                }
                .also { if (it.isNotEmpty()) publishSessions() }
        }
        // Each distinct stale generation is revoked once, however many of its sessions were
        // finished.
        invalidated.map { it.first.accountGeneration }.toSet().forEach(localResources::revokeGeneration)
        invalidated.map { it.first.accountGeneration }.toSet().forEach(pluginAppBridges::revokeGeneration)
        invalidated.forEach { (session, effect) ->
            recordSessionEvent(session, WebTelemetrySignal.AccountGenerationMismatch, "account_generation_changed")
            // Only sessions with a TrustedDocument plan get an explicit host close before their
            // effect is processed.
            val mustCloseHostWindow = session.plan is WebExecutionPlan.TrustedDocument
            if (mustCloseHostWindow) {
                // Failures while closing the host window are ignored.
                runCatching { host.execute(WebHostCommand.Close(session.id)) }
            }
            processEffect(effect)
        }
    }

    suspend fun setColorScheme(value: WebColorScheme) {
        val themedSessions = mutex.withLock {
            val oldValue = colorScheme
            // Returning null here makes the elvis below leave the function, so an unchanged scheme
            // sends no host commands.
            if (oldValue == value) return@withLock null
            colorScheme = value
            // Closing and completed sessions, and sessions without a document plan, receive no
            // theme update.
            coordinator.sessions.values
                .filter { it.phase !in setOf(WebSessionPhase.Closing, WebSessionPhase.Completed) }
                .mapNotNull { session ->
                    val document = session.documentPlan ?: return@mapNotNull null
                    val oldEffective = document.experience.colorSchemeProfile.resolve(oldValue)
                    val newEffective = document.experience.colorSchemeProfile.resolve(value)
                    // A session is updated only when its profile resolves the old and new schemes
                    // differently.
                    if (oldEffective == newEffective) null
                    else session.id to newEffective
                }
        } ?: return
        // Host commands are sent after the mutex is released.
        themedSessions.forEach { (sessionId, effectiveScheme) ->
            host.execute(WebHostCommand.SetColorScheme(sessionId, effectiveScheme))
        }
    }

    val presentationRequests: Flow<WebPresentationRequest>
        get() = presentation.requests

    val sessions: StateFlow<Map<WebSessionId, WebContainerSession>>
        get() = mutableSessions.asStateFlow()

    suspend fun open(config: PresentedWebPageConfig): WebResult = openOwned(config)

    suspend fun openExternal(config: ExternalWebPageConfig): WebResult = openOwned(config)

    suspend fun startAuthorization(config: WebAuthorizationConfig): WebResult =
        openOwned(config)

}
