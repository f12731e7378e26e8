/*
 * Singleton outcomes of polling: a finished state, exhausted attempts, or a predicate-rejected
 * state.
 */
package com.elroren.feature.agent

internal sealed interface AgentBridgeUpgradePollingResult {
    object Success : AgentBridgeUpgradePollingResult
    object Timeout : AgentBridgeUpgradePollingResult
    object Stopped : AgentBridgeUpgradePollingResult
}
