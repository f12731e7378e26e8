/*
 * Repeatedly refreshes a bridge's upgrade state until it reads UpToDate or Upgraded, a caller
 * predicate rejects a state, or attempts run out. The wait between tries is a parameter that
 * defaults to coroutine delay.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentBridgeUpgradeState
import kotlinx.coroutines.delay

internal suspend fun defaultBridgeUpgradeDelay(milliseconds: Long) {
    delay(milliseconds)
}

internal suspend fun pollAgentBridgeUpgrade(
    maxAttempts: Int = 20,
    retryDelayMillis: Long = 3_000L,
    waitForNextTick: suspend (Long) -> Unit = ::defaultBridgeUpgradeDelay,
    shouldContinue: (AgentBridgeUpgradeState) -> Boolean = { true },
    refreshState: suspend () -> Result<AgentBridgeUpgradeState>,
): AgentBridgeUpgradePollingResult {
    require(maxAttempts > 0) { "maxAttempts must be positive" }
    // With the defaults, there are at most 20 refreshes and 20 waits of 3 seconds, about 60
    // seconds before Timeout.
    repeat(maxAttempts) {
        // A failed refresh becomes null, which neither succeeds nor stops the loop, so it only
        // uses up an attempt.
        val nextState = refreshState().getOrNull()
        if (nextState == AgentBridgeUpgradeState.UpToDate || nextState == AgentBridgeUpgradeState.Upgraded) {
            return AgentBridgeUpgradePollingResult.Success
        }
        if (nextState != null && !shouldContinue(nextState)) {
            return AgentBridgeUpgradePollingResult.Stopped
        }
        // Waits after every attempt, including the last one before timing out.
        waitForNextTick(retryDelayMillis)
    }
    return AgentBridgeUpgradePollingResult.Timeout
}
