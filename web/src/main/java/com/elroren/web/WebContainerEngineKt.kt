/*
 * Pure mapping helpers that turn engine types into short telemetry strings or enum values, and
 * derive small values from policy and session state. Each uses only its receiver and arguments and
 * reads no engine state. Every when covers its input with no fallback except two:
 * lifecycleStageKey, which returns null for signals that are not lifecycle stages, and
 * telemetryStatusClass, which maps any code outside 400 to 599 to "http_other". For example, 404
 * gives "http_4xx", and both 302 and -1 give "http_other". documentPlan is a safe cast, so it is
 * null for any non-trusted plan.
 */
package com.elroren.web

import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebHostEvent
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.session.WebContainerSession
import com.elroren.web.telemetry.WebPlanType
import com.elroren.web.telemetry.WebTelemetrySignal

/**
 * 将生命周期信号折叠到当前文档代际。
 */
internal fun WebTelemetrySignal.lifecycleStageKey(documentGeneration: Long): String? =
    when (this) {
        // Attachment and finish keys carry no generation, so each can only count once per session.
        // The three page stages are suffixed with the document generation, so a new document
        // starts fresh: generation 3 gives "navigation_started:3", which differs from the ":2" key
        // of the previous document.
        WebTelemetrySignal.HostAttached -> "host_attached"
        WebTelemetrySignal.NavigationStarted -> "navigation_started:$documentGeneration"
        WebTelemetrySignal.ResponseReceived -> "response_received:$documentGeneration"
        WebTelemetrySignal.ContentVisible -> "content_visible:$documentGeneration"
        WebTelemetrySignal.SessionFinished -> "session_finished"
        else -> null
    }

/**
 * 将内部计划类型映射到固定遥测枚举。
 */
internal fun WebExecutionPlan.telemetryType(): WebPlanType = when (this) {
    is WebExecutionPlan.TrustedDocument -> WebPlanType.TrustedDocument
    is WebExecutionPlan.PlatformAuth -> WebPlanType.PlatformAuth
    is WebExecutionPlan.External -> WebPlanType.External
}

/**
 * 将结果映射为遥测结果码。
 */
internal fun WebResult.telemetryCode(): String = when (this) {
    // Closed and Cancelled are compared as objects and get fixed codes. Callback and Failed are
    // matched by type, and Failed returns its error's own code rather than a fixed string.
    WebResult.Closed -> "closed"
    WebResult.Cancelled -> "cancelled"
    is WebResult.Callback -> "callback"
    is WebResult.Failed -> error.code
}

/**
 * 将宿主事件映射为有界的遥测类型名。
 */
internal fun WebHostEvent.telemetryKind(): String = when (this) {
    is WebHostEvent.DocumentChanged -> "document_changed"
    is WebHostEvent.PageBegin -> "page_begin"
    is WebHostEvent.ResponseReceived -> "response_received"
    is WebHostEvent.PageEnd -> "page_end"
    is WebHostEvent.ContentVisible -> "content_visible"
    is WebHostEvent.ContentHeightChanged -> "content_height"
    is WebHostEvent.LocationChanged -> "location_changed"
    is WebHostEvent.HistoryChanged -> "history_changed"
    is WebHostEvent.NavigationRequested -> "navigation_requested"
    is WebHostEvent.BridgeCall -> "bridge_call"
    is WebHostEvent.ProtocolMessage -> "protocol_message"
    is WebHostEvent.JavaScriptResult -> "javascript_result"
    is WebHostEvent.PageError -> "page_error"
    is WebHostEvent.SecurityBlocked -> "security_blocked"
    is WebHostEvent.RenderProcessGone -> "render_process_gone"
    is WebHostEvent.AccountGenerationMismatch -> "account_generation_mismatch"
    is WebHostEvent.CapabilityDegraded -> "capability_degraded"
    is WebHostEvent.ExternalNavigationFailed -> "external_navigation_failed"
    is WebHostEvent.SystemSurfaceCompleted -> "system_surface_completed"
    is WebHostEvent.Closed -> "closed"
    is WebHostEvent.EventOverflow -> "event_overflow"
}

/**
 * 按外观配置解析实际使用的明暗外观。
 */
internal fun WebColorSchemeProfile.resolve(
    appColorScheme: WebColorScheme,
): WebColorScheme = when (this) {
    // FollowApp returns the argument unchanged. LightOnly ignores the argument and always gives
    // Light.
    WebColorSchemeProfile.FollowApp -> appColorScheme
    WebColorSchemeProfile.LightOnly -> WebColorScheme.Light
}

/**
 * 仅当会话计划为可信文档时返回该计划。
 */
internal val WebContainerSession.documentPlan: WebExecutionPlan.TrustedDocument?
    get() = plan as? WebExecutionPlan.TrustedDocument

/**
 * 只输出 HTTP 状态类别。
 */
internal fun Int.telemetryStatusClass(): String = when (this) {
    in 400..499 -> "http_4xx"
    in 500..599 -> "http_5xx"
    else -> "http_other"
}
