package com.elroren.feature.agent

fun interface AgentTechnicalReporter {
    fun report(failure: AgentTechnicalFailure)

    /**
     * None drops every failure, for callers that need a reporter but do not report.
     */
    companion object {
        /** Reporter that ignores every failure. */
        val None: AgentTechnicalReporter = AgentTechnicalReporter { }
    }
}
