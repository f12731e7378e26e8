package com.elroren.web

import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.telemetry.WebPlanType
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetryEvent
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.telemetry.hashWebSessionId
import com.elroren.web.time.WebClock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WebContainerEngine(
  initialState: WebContainerState = WebContainerState(),
  internal val clock: WebClock = SystemWebClock,
  internal val responseWaitTimeoutMs: Long = DefaultWebResponseWaitTimeoutMillis,
  private val telemetrySink: WebTelemetrySink = NoOpWebTelemetrySink,
  private val localResources: WebLocalResourceRegistry = WebLocalResourceRegistry(),
  private val pluginAppBridges: PluginAppBridgeRegistry = PluginAppBridgeRegistry(),
  private val coze: WebCozeCapabilityGateway = WebCozeCapabilityGateway(
    mode = CozeCapabilityRuntimeState.default().mode,
    auditSink = InMemoryCozeCapabilityAuditSink(),
    clock = clock,
  ),
  private val capabilityPolicies: List<WebCapabilityPolicy> = listOf(QuicklyPolicyEnvelope.standard()),
  private val platform: WebPlatform = WebPlatform.Android,
  private val retryStrategy: (String) -> WebRetryToken = { reason -> WebRetryToken.automatic(reason) },
) {
  internal val coordinator: WebContainerCoordinator = WebContainerCoordinator(
    initialState = initialState,
    clock = clock,
  )
  internal val mutex = Mutex()
  private val replyByClientRequestId = mutableMapOf<String, PendingWebReply>()
  private val sessionIdByClientRequestId = mutableMapOf<String, WebSessionId>()
  private val lifecycleBySession = mutableMapOf<WebSessionId, WebLifecycleTrace>()
  private var nextRejectedRequestNumber: Long = 0L

  internal suspend fun recordLifecycle(
    sessionId: WebSessionId,
    signal: WebTelemetrySignal,
    resultCode: String? = null,
  ) {
    // The event is built under the lock but emitted after it is released, so the telemetry sink
    // never runs while the mutex is held. A missing session or trace means nothing is emitted.
    val event = mutex.withLock {
      val session = coordinator.sessions[sessionId] ?: return@withLock null
      val trace = lifecycleBySession[sessionId] ?: return@withLock null
      val now = clock.nowMillis()
      val stageKey = lifecycleStageKey(signal, session.documentGeneration)
      // A stage is reported only once per document generation.
      if (stageKey != null && stageKey in trace.recordedStageKeys) {
        return@withLock null
      }
      // Signals without a stage key are never deduplicated and leave the trace unchanged, so they
      // do not reset the stage clock.
      val nextTrace =
        if (stageKey == null) {
          trace
        } else {
          trace.copy(
            lastStageAtMillis = now,
            recordedStageKeys = trace.recordedStageKeys + stageKey,
          )
        }
      lifecycleBySession[sessionId] = nextTrace
      WebTelemetryEvent(
        signal = signal,
        entryId = session.plan.entryId,
        planType = session.plan.telemetryType(),
        platform = platform,
        redactedSessionId = sessionId.value.hashWebSessionId(),
        documentGeneration = session.documentGeneration,
        stageLatencyMs = (now - trace.lastStageAtMillis).coerceAtLeast(0L),
        totalLatencyMs = (now - trace.requestedAtMillis).coerceAtLeast(0L),
        resultCode = resultCode,
      )
    } ?: return
    emitTelemetry(event)
  }

  private suspend fun recordRejectedRequest(
    entryId: String,
    resultCode: String,
    requestedAtMillis: Long,
  ) {
    // The counter is shared with recordResolvedRequestFailure, so every synthetic request id
    // differs within one engine. The first one is 1.
    val requestNumber = mutex.withLock {
      nextRejectedRequestNumber += 1
      nextRejectedRequestNumber
    }
    val rejectedAt = clock.nowMillis()
    // A rejected request has no session, so this synthetic id lets both events below be
    // correlated.
    val redactedSessionId = "rejected-$requestNumber".hashWebSessionId()
    emitTelemetry(
      WebTelemetryEvent(
        signal = WebTelemetrySignal.OpenRequested,
        entryId = entryId,
        planType = WebPlanType.Unknown,
        platform = platform,
        redactedSessionId = redactedSessionId,
        totalLatencyMs = 0L,
      ),
    )
    emitTelemetry(
      WebTelemetryEvent(
        signal = WebTelemetrySignal.PlanRejected,
        entryId = entryId,
        planType = WebPlanType.Unknown,
        platform = platform,
        redactedSessionId = redactedSessionId,
        stageLatencyMs = (rejectedAt - requestedAtMillis).coerceAtLeast(0L),
        totalLatencyMs = (rejectedAt - requestedAtMillis).coerceAtLeast(0L),
        resultCode = resultCode,
      ),
    )
  }

  private suspend fun recordResolvedRequestFailure(
    plan: WebExecutionPlan,
    requestedAtMillis: Long,
    planningFinishedAtMillis: Long,
    signal: WebTelemetrySignal,
    resultCode: String,
    requestIdSeedPrefix: String,
  ) {
    // This path emits three events for one request, for example requested at 1000, planned at 1040
    // and failed at 1100. PlanResolved reports 40/40, and the failure reports stage 60 and total
    // 100.
    val requestNumber = mutex.withLock {
      nextRejectedRequestNumber += 1
      nextRejectedRequestNumber
    }
    val requestId = "$requestIdSeedPrefix-$requestNumber"
    val now = clock.nowMillis()
    val base = WebTelemetryEvent(
      signal = WebTelemetrySignal.OpenRequested,
      entryId = plan.entryId,
      planType = plan.telemetryType(),
      platform = platform,
      redactedSessionId = requestId.hashWebSessionId(),
    )
    emitTelemetry(base.copy(totalLatencyMs = 0L))
    emitTelemetry(
      base.copy(
        signal = WebTelemetrySignal.PlanResolved,
        stageLatencyMs = (planningFinishedAtMillis - requestedAtMillis).coerceAtLeast(0L),
        totalLatencyMs = (planningFinishedAtMillis - requestedAtMillis).coerceAtLeast(0L),
      ),
    )
    emitTelemetry(
      base.copy(
        signal = signal,
        stageLatencyMs = (now - planningFinishedAtMillis).coerceAtLeast(0L),
        totalLatencyMs = (now - requestedAtMillis).coerceAtLeast(0L),
        resultCode = resultCode,
      ),
    )
  }

  private suspend fun revokeSessionPluginCapabilities(sessionId: WebSessionId) {
    // The ids are read under the lock and revoked after it is released. With no session or no
    // document plan, nothing is revoked, and either id alone may be null.
    val registrationIds = mutex.withLock {
      val session = coordinator.sessions[sessionId]
      val plan = session?.documentPlan
      if (session == null || plan == null) {
        null
      } else {
        plan.resources.localResourceRegistrationId to plan.bridge.pluginAppRegistrationId
      }
    }
    registrationIds?.first?.let(localResources::revoke)
    registrationIds?.second?.let(pluginAppBridges::revoke)
  }

}
