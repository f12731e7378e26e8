/*
 * Wraps a reporter call in runCatching, so any exception thrown by the reporter is discarded and
 * never reaches the caller.
 */
package com.elroren.data.conversation

internal fun MainSessionTechnicalReporter.reportSafely(
    agentId: String,
    error: Throwable
) {
    runCatching {
        report(MainSessionTechnicalFailure(agentId = agentId, error = error))
    }
}
