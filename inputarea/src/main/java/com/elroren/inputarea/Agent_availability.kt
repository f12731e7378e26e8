/*
 * Decides from availability info whether an agent is offline or unusable, and reconciles session
 * state with it: syncClawAgentOfflineState loads fresh info with auto-sync on and, if the agent is
 * offline, moves a session that is still running to idle.
 */
package com.elroren.inputarea

const val CLAW_AGENT_OFFLINE_MESSAGE = "当前 Agent 已掉线，请重新连接"

fun isClawAgentOffline(agentInfo: ClawAgentAvailabilityInfo?): Boolean {
    // Null info makes both comparisons false, so an unknown agent is not treated as offline.
    return agentInfo?.status == ClawAgentAvailabilityStatus.Offline ||
        agentInfo?.status == ClawAgentAvailabilityStatus.Error
}

fun isClawAgentUnavailableForWorkStatus(agentInfo: ClawAgentAvailabilityInfo?): Boolean {
    agentInfo ?: return false
    // Any quota status other than null or "normal" also makes the agent unavailable, even when it
    // is online.
    return isClawAgentOffline(agentInfo) || (agentInfo.quotaStatus != null && agentInfo.quotaStatus != "normal")
}

suspend fun syncClawAgentOfflineState(
    agentId: String?,
    sessionId: String?,
    loadAgentInfo: suspend (agentId: String, autoSync: Boolean) -> ClawAgentAvailabilityInfo?,
    isSessionRunning: (sessionId: String) -> Boolean,
    updateRunningSessionToIdle: (sessionId: String) -> Unit,
): Boolean {
    val normalizedAgentId = normalizedId(agentId) ?: return false
    val agentInfo = loadAgentInfo(normalizedAgentId, true)
    if (!isClawAgentOffline(agentInfo)) {
        return false
    }

    val normalizedSessionId = normalizedId(sessionId)
    if (normalizedSessionId != null && isSessionRunning(normalizedSessionId)) {
        updateRunningSessionToIdle(normalizedSessionId)
    }

    // Returns true whenever the agent is offline, even if no session was running or changed.
    return true
}
