/*
 * Polls a status source until newly created agents reach a final state, then turns what it saw
 * into a NewAgentCreationConfirmation. confirmCreatedAgents asks getStatuses for all ids up to
 * maxAttempts times and keeps the newest status per id. Once every agent is final, it returns
 * early through resolvedConfirmation. If the attempts run out, agents still unfinished are
 * reported as timed out. isFinal and isUsable classify statuses, and creationFailureMessage builds
 * the summary text.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentCreationStatus
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.CreatedAgent
import kotlinx.coroutines.delay

suspend fun confirmCreatedAgents(
    agents: List<CreatedAgent>,
    maxAttempts: Int = 30,
    retryDelayMillis: Long = 2_000,
    getStatuses: suspend (List<String>) -> Result<List<AgentCreationStatus>>,
): NewAgentCreationConfirmation {
    require(agents.isNotEmpty()) { "没有可确认的 Agent" }
    require(maxAttempts > 0) { "maxAttempts must be positive" }

    val ids = agents.map { it.id }
    // Statuses for ids that were not requested are dropped.
    val idSet = ids.toSet()
    // Keeps the last status seen for each id across attempts, so a failed call, which yields null,
    // leaves earlier results in place.
    val latest = linkedMapOf<String, AgentCreationStatus>()

    // Poll until every agent has reached a final status or the attempts run out.
    repeat(maxAttempts) { attempt ->
        getStatuses(ids).getOrNull()
            ?.filter { it.agentId in idSet }
            ?.forEach { status -> latest[status.agentId] = status }

        // Final means Online, Busy or Error; an agent with no status yet is not final.
        if (agents.all { agent -> isFinal(latest[agent.id]?.status) }) {
            return resolvedConfirmation(agents, latest)
        }

        // Skips the wait after the last attempt, so with the defaults the total wait is at most 29
        // × 2000 ms = 58 s, plus call time.
        if (attempt < maxAttempts - 1) {
            delay(retryDelayMillis)
        }
    }

    val successful = agents.filter { isUsable(latest[it.id]?.status) }
    val failed = agents.mapNotNull { agent ->
        latest[agent.id]?.takeIf { it.status == AgentProfileStatus.Error }?.let { status ->
            NewAgentCreationFailure(agent, status.errorMessage ?: "Agent 创建失败")
        }
    }
    val timeoutFailed = agents
        .filter { !isFinal(latest[it.id]?.status) }
        .map { agent ->
            NewAgentCreationFailure(
                agent = agent,
                message = "创建超时，请稍后查看",
                timedOut = true,
            )
        }

    // Nothing is usable or errored, so every agent timed out, and the lists are left empty in
    // favour of one general message.
    if (successful.isEmpty() && failed.isEmpty()) {
        return NewAgentCreationConfirmation.Failure(
            emptyList(),
            emptyList(),
            "Agent 创建超时，请稍后在会话列表查看结果",
        )
    }

    val allFailed = failed + timeoutFailed
    return NewAgentCreationConfirmation.Failure(
        successful,
        allFailed,
        creationFailureMessage(successful, allFailed),
    )
}

private fun resolvedConfirmation(
    agents: List<CreatedAgent>,
    statuses: Map<String, AgentCreationStatus>,
): NewAgentCreationConfirmation {
    val successful = agents.filter { isUsable(statuses[it.id]?.status) }
    val failed = agents.mapNotNull { agent ->
        statuses[agent.id]?.takeIf { it.status == AgentProfileStatus.Error }?.let { status ->
            NewAgentCreationFailure(agent, status.errorMessage ?: "Agent 创建失败")
        }
    }
    // All agents are final here, so an empty failed list means each one is usable.
    return if (failed.isEmpty()) {
        NewAgentCreationConfirmation.Success(agents)
    } else {
        NewAgentCreationConfirmation.Failure(
            successful,
            failed,
            creationFailureMessage(successful, failed),
        )
    }
}

private fun isFinal(status: AgentProfileStatus?): Boolean =
    isUsable(status) || status == AgentProfileStatus.Error

private fun isUsable(status: AgentProfileStatus?): Boolean =
    status == AgentProfileStatus.Online || status == AgentProfileStatus.Busy

private fun creationFailureMessage(
    successfulAgents: List<CreatedAgent>,
    failedAgents: List<NewAgentCreationFailure>,
): String {
    // For example, 2 successes and one failure for agent A give "2 个 Agent 创建成功，1 个失败：A：message".
    val failureText = failedAgents.joinToString("；") { "${it.agent.name}：${it.message}" }
    return if (successfulAgents.isNotEmpty()) {
        "${successfulAgents.size} 个 Agent 创建成功，${failedAgents.size} 个失败：$failureText"
    } else {
        failureText
    }
}
