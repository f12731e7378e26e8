/*
 * Turns the remote agent API, the plugin store and the conversation store into three deployment
 * operations: listing one page of deployable agents, reporting whether a named plugin is bound to
 * each agent, and preparing one agent for deployment. Each public method reads an account
 * generation number at the start. It checks that number again after each awaited call, so a result
 * built for one signed-in account is not returned after a switch. Thrown errors come back as a
 * failed Result, while cancellation still propagates. Plugin and session steps run inside
 * runDeploymentDataStage, with the injected reporter and an operation label.
 */
package com.elroren.data.deployment

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentAgentDeployType
import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.deployment.DeploymentAgent
import com.elroren.domain.deployment.DeploymentAgentPage
import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.domain.deployment.DeploymentAgentRepository
import com.elroren.domain.deployment.DeploymentAgentTarget
import com.elroren.domain.plugin.AgentPluginRepository
import java.util.concurrent.CancellationException

/**
 * With the default accountGenerationProvider the generation is always 0, so the account-switch
 * checks can only fail when a real provider is passed in.
 */
class CozeDeploymentAgentRepository(
    private val clawApi: ClawApi,
    private val conversationRepository: ConversationRepository,
    private val pluginRepository: AgentPluginRepository,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val technicalReporter: DeploymentDataTechnicalReporter =
        DeploymentDataTechnicalReporter.None,
) : DeploymentAgentRepository {
    // Every agent on the page starts with plugin status Loading; the real statuses are meant to be
    // filled in later through loadPluginStatuses.
    override suspend fun listAgents(cursor: String?): Result<DeploymentAgentPage> = resultPreservingCancellation {
        val expectedGeneration = accountGenerationProvider()
        ensureCurrentAccount(expectedGeneration)
        val response = clawApi.listAgents(
            CozeAgentListAgentsRequest(
                pageSize = AgentPageSize.toDouble(),
                cursor = cursor?.trim()?.takeIf { it.isNotBlank() },
                orderBy = "last_msg_time_desc",
            ),
        ).getOrThrow()
        ensureCurrentAccount(expectedGeneration)
        // The call can succeed at transport level and still fail here: any non-zero code becomes
        // an exception, carrying the server message when there is one.
        if (response.code != 0.0) {
            throw IllegalStateException(response.msg ?: "Agent 列表加载失败")
        }
        // Only remote agents with a valid numeric id are eligible for deployment.
        val agents = response.data?.agents
            .orEmpty()
            .asSequence()
            .filterNot { agent: CozeAgentAgentDetailInfo -> agent.isDeleted == true }
            .filter { agent: CozeAgentAgentDetailInfo -> agent.deployType != CozeAgentAgentDeployType.Cloud }
            .filter { agent: CozeAgentAgentDetailInfo -> agent.deployType != CozeAgentAgentDeployType.Local }
            .mapNotNull { agent: CozeAgentAgentDetailInfo ->
                val id = agent.agentId?.trim()?.takeIf(String::isValidInt64) ?: return@mapNotNull null
                // Deleted agents and those deployed as Cloud or Local were dropped above; an id
                // such as " 123 " is trimmed to "123", while "12a" or "" drops the agent; a blank
                // name gets a placeholder, and distinctBy keeps only the first agent for each id.
                DeploymentAgent(
                    id = id,
                    name = agent.agentName?.trim().orEmpty().ifBlank { "未命名 Agent" },
                    avatarUrl = agent.icon?.trim().orEmpty(),
                    pluginStatus = DeploymentAgentPluginStatus.Loading,
                    framework = agent.framework?.trim()?.takeIf { it.isNotBlank() },
                )
            }
            .distinctBy(DeploymentAgent::id)
            .toList()
        // hasMore is true only when the server says so and a non-blank next cursor exists, so
        // callers never see more pages with no cursor to fetch them.
        DeploymentAgentPage(
            agents = agents,
            nextCursor = response.data?.nextCursor?.trim()?.takeIf { it.isNotBlank() },
            hasMore = response.data?.hasMore == true && response.data?.nextCursor?.trim()?.isNotBlank() == true,
        )
    }

    override suspend fun loadPluginStatuses(
        agentIds: List<String>,
        pluginManifestName: String,
    ): Result<Map<String, DeploymentAgentPluginStatus>> = resultPreservingCancellation {
        runDeploymentDataStage(
            reporter = technicalReporter,
            message = "[DeploymentAgentPlugin] list statuses failed",
            operation = "load_plugin_statuses",
        ) {
            // Ids are trimmed, validated and deduplicated, so [" 7", "7", "x"] becomes ["7"];
            // invalid ids get no entry in the returned map.
            val ids = agentIds.map(String::trim).filter(String::isValidInt64).distinct()
            // With no usable id, the plugin store is never called and the result is an empty map.
            if (ids.isEmpty()) return@runDeploymentDataStage emptyMap()
            val expectedGeneration = accountGenerationProvider()
            ensureCurrentAccount(expectedGeneration)
            val pluginId = pluginRepository.resolvePluginIdByManifestName(pluginManifestName)!!
            ensureCurrentAccount(expectedGeneration)
            // One batch lookup covers all ids, and the map built from it has exactly one status
            // per surviving id.
            val bindings = pluginRepository.getAgentPluginBindings(pluginId, ids)
            ensureCurrentAccount(expectedGeneration)
            val statuses = mutableMapOf<String, DeploymentAgentPluginStatus>()
            ids.forEach { agentId ->
                // A missing binding entry means the lookup failed for that agent.
                statuses[agentId] = when (bindings[agentId]) {
                    true -> DeploymentAgentPluginStatus.Installed
                    false -> DeploymentAgentPluginStatus.Missing
                    null -> DeploymentAgentPluginStatus.Error
                }
            }
            statuses
        }
    }

    // Ensures the plugin is bound to the agent, installing it when it is not, and then resolves
    // the agent's main session; the returned target pairs the trimmed id with that session id.
    override suspend fun prepareAgent(agentId: String, pluginManifestName: String): Result<DeploymentAgentTarget> =
        resultPreservingCancellation {
            // Unlike loadPluginStatuses, an invalid id here fails the whole call instead of being
            // skipped.
            val id = agentId.trim().takeIf(String::isValidInt64) ?: throw IllegalStateException("Agent ID 异常")
            val expectedGeneration = accountGenerationProvider()
            ensureCurrentAccount(expectedGeneration)
            val pluginId = runDeploymentDataStage(
                reporter = technicalReporter,
                message = "[DeploymentPage] run agent picker action failed",
                operation = "resolve_plugin",
            ) {
                pluginRepository.resolvePluginIdByManifestName(pluginManifestName)!!
            }
            ensureCurrentAccount(expectedGeneration)
            val installed = runDeploymentDataStage(
                reporter = technicalReporter,
                message = "[DeploymentPage] run agent picker action failed",
                operation = "check_plugin_binding",
            ) {
                // Only an explicit true counts as installed; false and a missing entry both lead
                // to an install attempt.
                pluginRepository.getAgentPluginBindings(
                    pluginId = pluginId,
                    agentIds = listOf(id),
                )[id] == true
            }
            ensureCurrentAccount(expectedGeneration)
            if (!installed) {
                runDeploymentDataStage(
                    reporter = technicalReporter,
                    message = "[DeploymentAgentPicker] add plugin failed",
                    operation = "install_plugin",
                ) {
                    pluginRepository.installAndConfirm(agentId = id, pluginId = pluginId)
                }
            }
            // Checked again so that an account switch during installation stops the call before
            // the session lookup.
            ensureCurrentAccount(expectedGeneration)
            val sessionId = runDeploymentDataStage(
                reporter = technicalReporter,
                message = "[DeploymentPage] run agent picker action failed",
                operation = "prepare_session",
            ) {
                // A blank session id is treated the same as a missing session and fails the call.
                conversationRepository.getMainSessionId(id).getOrThrow()
                    .trim()
                    .takeIf { it.isNotBlank() }
                    ?: throw IllegalStateException("Agent 主会话不存在")
            }
            ensureCurrentAccount(expectedGeneration)
            DeploymentAgentTarget(agentId = id, sessionId = sessionId)
        }

    // Fails when the signed-in account changed since the operation started.
    private fun ensureCurrentAccount(expectedGeneration: Long) {
        // Compares against a fresh reading on every call, so a switch during any awaited step is
        // caught at the next check; work already done, such as an installed plugin, is not undone
        // here.
        if (accountGenerationProvider() != expectedGeneration) {
            throw IllegalStateException("账号已切换，请重新选择 Agent")
        }
    }

    private companion object {
        /**
         * Converted to Double when the list request is built.
         */
        const val AgentPageSize = 20
    }
}

/** Non-empty and digits only; the Int64 range itself is not checked. */
private fun String.isValidInt64(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Like `runCatching`, but rethrows [CancellationException] so cancellation keeps propagating.
 */
private suspend fun <T> resultPreservingCancellation(
    block: suspend () -> T,
): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        // Every other throwable, including Errors, is returned as a failure rather than thrown.
        Result.failure(cause)
    }
