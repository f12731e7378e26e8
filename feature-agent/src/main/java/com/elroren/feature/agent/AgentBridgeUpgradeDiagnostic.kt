/*
 * Pairs an upgrade operation with the error it raised, if any.
 */
package com.elroren.feature.agent

data class AgentBridgeUpgradeDiagnostic(
    val operation: AgentBridgeUpgradeDiagnosticOperation,
    val error: Throwable? = null,
)
