/*
 * Groups a nullable quota with a required gate and an error message that defaults to null.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.AgentCreationQuota

data class RefreshedAgentCreationGate(
    val quota: AgentCreationQuota?,
    val gate: AgentCreationGate,
    val errorMessage: String? = null,
)
