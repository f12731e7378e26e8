package com.elroren.web

import com.elroren.web.contract.WebResult
import com.elroren.web.document.WebHtmlDocumentStore
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.session.WebCoordinatorEffect
import com.elroren.web.system.WebSystemSurfacePort
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetryEvent
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.telemetry.hashWebSessionId
import com.elroren.web.time.WebClock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Turns coordinator effects into host, system-surface and telemetry calls, and counts capacity
 * rejections.
 */
public class WebContainerEngine internal constructor(
    configuration: WebContainerConfiguration,
    private val host: PlatformWebHost,
    private val systemSurface: WebSystemSurfacePort = UnsupportedWebSystemSurfacePort,
    private val htmlDocuments: WebHtmlDocumentStore = NoopWebHtmlDocumentStore,
    private val localResources: WebLocalResourceRegistry,
    private val pluginAppBridges: PluginAppBridgeRegistry = NoopPluginAppBridgeRegistry,
    private val credentialVault: WebCredentialVault = NoopWebCredentialVault,
    private val realtimeLedger: WebRealtimeCapabilityLedger = WebRealtimeCapabilityLedger(configuration.realtime),
    private val clock: WebClock,
    private val accountGenerationProvider: WebAccountGenerationProvider =
        WebAccountGenerationProvider { WebAccountGeneration.Unscoped },
    private val idFactory: WebSessionIdFactory = WebSessionIdFactory { randomWebLowerHex(16) },
    private val bridgeCredentialFactory: WebBridgeCredentialFactory = WebBridgeCredentialFactory {
        WebBridgeCredential(randomWebLowerHex(32))
    },
    private val sessionTokenFactory: WebSessionTokenFactory = WebSessionTokenFactory { randomWebLowerHex(32) },
    private val tokenTtlMillis: Long = 20 * 60_000L,
    private val telemetryEmitter: WebTelemetryEmitter = WebTelemetryEmitter.Noop,
    private val platform: WebPlatform,
    private val maxTelemetrySessions: Int = 1_024,
) {
    private val coordinator = WebSessionCoordinator(configuration)
    // Guards colorScheme and nextRejectedRequestNumber.
    private val mutex = Mutex()
    private var colorScheme = configuration.colorScheme
    private var nextRejectedRequestNumber = 0L

    private suspend fun processEffect(effect: WebCoordinatorEffect) {
        effect.commands.forEach { command ->
            when (command) {
                is WebHostCommand.OpenSystemSurface -> {
                    recordLifecycle(command.sessionId, WebTelemetrySignal.HostAttached)
                    // The lock covers only the scheme read, so it is not held across the
                    // suspending open below. External plans resolve their own profile against the
                    // current scheme, and other plans take the current scheme as is.
                    val scheme = mutex.withLock {
                        val plan = command.plan
                        if (plan is WebExecutionPlan.External) resolve(plan.colorSchemeProfile, colorScheme)
                        else colorScheme
                    }
                    // At most one of callbackUrl, cancelled or error is set. Any other result type
                    // reports all three as empty.
                    val result = systemSurface.open(command.plan, scheme)
                    handleHostEvent(
                        WebHostEvent.SystemSurfaceCompleted(
                            sessionId = command.sessionId,
                            callbackUrl = (result as? WebResult.Callback)?.url,
                            cancelled = result == WebResult.Cancelled,
                            error = (result as? WebResult.Failed)?.error,
                        ),
                    )
                }

                is WebHostCommand.Close -> {
                    // Plugin capabilities are revoked before the host closes the session.
                    revokeSessionPluginCapabilities(command.sessionId)
                    host.execute(command)
                }

                is WebHostCommand.AttachDocument -> {
                    val localResourceRegistrationId =
                        command.plan.resources.localResourceRegistrationId
                    // A null id leaves that field null in the command sent to the host.
                    val document = command.plan.documentContentId?.let(htmlDocuments::resolve)
                    val localResource =
                        localResourceRegistrationId?.let { localResources.acquire(it, command.accountGeneration) }
                    val pluginAppLease =
                        command.plan.bridge.pluginAppRegistrationId
                            ?.let { pluginAppBridges.acquire(it, command.accountGeneration) }
                    val scheme = mutex.withLock {
                        resolve(command.plan.experience.colorSchemeProfile, colorScheme)
                    }
                    host.execute(
                        command.copy(
                            htmlDocument = document,
                            resource = localResource,
                            pluginAppLease = pluginAppLease,
                            colorScheme = scheme,
                        ),
                    )
                    // Recorded only after the host accepts the document. System surfaces record it
                    // before opening.
                    recordLifecycle(command.sessionId, WebTelemetrySignal.HostAttached)
                }

                else -> host.execute(command)
            }
        }
        // The session finishes only after every command in the effect has run.
        effect.completed?.let { (sessionId, result) -> finishSession(sessionId, result) }
    }

    private suspend fun recordCapacityRejected(
        plan: WebExecutionPlan,
        requestedAt: Long,
        resolvedAt: Long,
        code: String,
    ) {
        // Incrementing under the lock gives each concurrent rejection a distinct ordinal, starting
        // at 1.
        val ordinal = mutex.withLock {
            nextRejectedRequestNumber += 1
            nextRejectedRequestNumber
        }
        val sampledAt = clock.nowMillis()
        // Rejected requests never get a session, so a synthetic id keys their telemetry.
        val event = WebTelemetryEvent(
            signal = WebTelemetrySignal.OpenRequested,
            surface = plan.entryId,
            entry = telemetryType(plan),
            platform = platform,
            sessionFingerprint = hashWebSessionId("capacity-$ordinal"),
        )
        emitTelemetry(event.copy(totalDurationMillis = 0L))
        // Durations are clamped at zero if the clock steps back. For example, requestedAt 1000,
        // resolvedAt 1040 and sampledAt 1100 give 40/40 here and 60/100 for the rejection.
        emitTelemetry(
            event.copy(
                signal = WebTelemetrySignal.PlanResolved,
                durationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
                totalDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
            ),
        )
        emitTelemetry(
            event.copy(
                signal = WebTelemetrySignal.CapacityRejected,
                durationMillis = (sampledAt - resolvedAt).coerceAtLeast(0L),
                totalDurationMillis = (sampledAt - requestedAt).coerceAtLeast(0L),
                errorCode = code,
            ),
        )
    }
}
