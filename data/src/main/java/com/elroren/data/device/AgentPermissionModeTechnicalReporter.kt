/*
 * Receives permission-mode failure records for diagnostics; None discards every report, and
 * reportSafely swallows anything a reporter throws.
 */
package com.elroren.data.device

/**
 * Best-effort technical diagnostics.
 */
fun interface AgentPermissionModeTechnicalReporter {
    fun report(failure: AgentPermissionModeTechnicalFailure)

    companion object {
        val None: AgentPermissionModeTechnicalReporter = AgentPermissionModeTechnicalReporter { }
    }
}
