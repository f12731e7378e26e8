/*
 * Lists the runtime telemetry signals, each with a fixed wire name. The seven progress steps from
 * OpenRequested to ContentVisible are marked sampledOnSuccess, so SafeSamplingWebTelemetry may
 * drop them. Finish, error and anomaly signals keep the default and are never dropped.
 */
package com.elroren.web.telemetry

/** Web 的低基数运行时事件。 */
enum class WebTelemetrySignal(
    val wireName: String,
    internal val sampledOnSuccess: Boolean = false,
) {
    OpenRequested("open_requested", sampledOnSuccess = true),
    PlanResolved("plan_resolved", sampledOnSuccess = true),
    SessionCreated("session_created", sampledOnSuccess = true),
    HostAttached("host_attached", sampledOnSuccess = true),
    NavigationStarted("navigation_started", sampledOnSuccess = true),
    ResponseReceived("response_received", sampledOnSuccess = true),
    ContentVisible("content_visible", sampledOnSuccess = true),
    /**
     * SessionFinished keeps the default and is delivered regardless of the session's bucket.
     */
    SessionFinished("session_finished"),
    PlanRejected("plan_rejected"),
    LoadError("load_error"),
    HttpResponseError("http_response_error"),
    Timeout("timeout"),
    BridgeRejected("bridge_rejected"),
    SecurityBlocked("security_blocked"),
    AccountGenerationMismatch("account_generation_mismatch"),
    LateEvent("late_event"),
    DuplicateFinish("duplicate_finish"),
    SessionLeak("session_leak"),
    EventOverflow("event_overflow"),
    CapacityRejected("capacity_rejected"),
    UnsupportedCapability("unsupported_capability"),
    CapabilityDegraded("capability_degraded"),
    HostError("host_error"),
}
