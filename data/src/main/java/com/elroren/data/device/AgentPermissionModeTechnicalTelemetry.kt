package com.elroren.data.device

/**
 * Builds the failure record from the arguments, then reports it without throwing.
 */
fun AgentPermissionModeTechnicalReporter.reportSafely(
    agentId: String,
    sessionId: String,
    isProjectSession: Boolean,
    error: Throwable
) {
    // Reporting failures are swallowed so they never reach the caller.
    runCatching {
        report(AgentPermissionModeTechnicalFailure(agentId, sessionId, isProjectSession, error))
    }
}
