package com.elroren.feature.agent

import androidx.compose.runtime.Composable

/** Report presentation for an agent profile. */
interface AgentProfileReportUiCapability {
    /**
     * Composable, so callable only from other composable code.
     */
    @Composable
    fun Report(request: AgentProfileReportRequest)
}
