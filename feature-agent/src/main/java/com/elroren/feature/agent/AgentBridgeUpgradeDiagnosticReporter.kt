/*
 * Single-method callback that receives each upgrade diagnostic and can be written as a lambda.
 */
package com.elroren.feature.agent

fun interface AgentBridgeUpgradeDiagnosticReporter {
    fun report(diagnostic: AgentBridgeUpgradeDiagnostic)
}
