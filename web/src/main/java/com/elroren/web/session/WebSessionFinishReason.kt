/*
 * Lists the reasons a web session can finish, as held in the session's pending and final
 * finish-reason fields.
 */
package com.elroren.web.session

public enum class WebSessionFinishReason {
    Requested,
    CallerCancelled,
    RouteDismissed,
    BridgeAction,
    Callback,
    PageError,
    RenderProcessGone,
    HostClosed,
    SystemSurfaceCompleted,
    AccountGenerationChanged,
    EmbeddedStartFailed,
    EngineDisposed,
    EventOverflow,
    HostCommandFailed,
}
