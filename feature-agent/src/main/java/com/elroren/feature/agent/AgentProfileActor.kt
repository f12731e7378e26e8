/*
 * Declares the suspend operations behind the agent profile: loading, pinning, avatar and model
 * changes, reconnecting, permission mode, deletion and recovery. It also converts a conversation
 * summary into an offline preview profile. loadModelAccess is the only method with a default body.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus

interface AgentProfileActor {
    suspend fun load(agentId: String): Result<AgentProfileLoadData>

    /**
     * Unlike load, this reports a miss as null rather than as a failed Result.
     */
    suspend fun loadCached(agentId: String): AgentProfileLoadData?

    suspend fun loadProfile(agentId: String): Result<AgentProfile>

    /**
     * The default only delegates to agentModelAccessUpgradeRequest; an implementer may override
     * it.
     */
    suspend fun loadModelAccess(model: AgentModelOption): UpgradeDialogRequest {
        return agentModelAccessUpgradeRequest(model)
    }

    suspend fun updatePinned(
        sessionId: String,
        checked: Boolean,
    ): Result<Unit>

    suspend fun updateAvatar(
        profile: AgentProfile,
        file: AgentAvatarFile,
    ): AgentProfileAvatarResult

    suspend fun selectModel(
        profile: AgentProfile,
        config: AgentModelConfig,
        model: AgentModelOption,
    ): AgentProfileModelSelectionResult

    suspend fun reconnect(agentId: String): Result<String>

    suspend fun setPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String>

    suspend fun runDangerousOperation(operation: AgentProfileDangerousOperation): Result<Unit>

    suspend fun delete(
        profile: AgentProfile,
        currentUserId: String,
        confirmation: String,
    ): AgentDeleteSubmission

    suspend fun recover(
        agentId: String,
        state: AgentProfileRecoveryState,
    ): AgentProfileRecoveryRefresh

    fun observeProfile(profile: AgentProfile): AgentProfileRecoveryRefresh.Updated
}

internal fun ConversationSummary.toAgentProfilePreview(agentId: String): AgentProfile? {
    // Returns null for non-agent summaries or for another agent id, so a preview never describes
    // the wrong agent.
    if (kind != ConversationKind.Agent || this.agentId != agentId) return null
    // Local and Cloud map directly; any other value, including null, becomes Managed.
    val type = when (agentDeployType) {
        ConversationAgentDeployType.Local -> AgentProfileDeployType.Local
        ConversationAgentDeployType.Cloud -> AgentProfileDeployType.Cloud
        else -> AgentProfileDeployType.Managed
    }
    // Arguments are positional, so their order must follow AgentProfile's constructor. A blank
    // name becomes "Agent", and the title is "Agent" when the deploy type is null, even though
    // type is then Managed. The last argument passes the raw, possibly null name.
    return AgentProfile(
        agentId,
        name.orEmpty().ifEmpty { "Agent" },
        description.orEmpty(),
        avatarUrl.orEmpty(),
        if (agentDeployType == null) "Agent" else agentProfilePreviewTypeTitle(type, agentFramework),
        AgentProfileStatus.Offline,
        type,
        agentFramework.orEmpty(),
        "",
        "",
        "",
        "",
        null,
        null,
        id.value,
        isPinned,
        false,
        null,
        emptyList(),
        null,
        false,
        null,
        true,
        name,
    )
}

private fun agentProfilePreviewTypeTitle(deployType: AgentProfileDeployType, framework: String?): String {
    // Cloud with a null framework, "0" or the CozeClaw id returns the Coze label before any prefix
    // or suffix is built.
    if (deployType == AgentProfileDeployType.Cloud && framework in listOf(null, "0", "AgentFrameworkCozeClaw")) {
        return "Coze Agent"
    }
    val prefix = when (deployType) {
        AgentProfileDeployType.Local -> "本地"
        AgentProfileDeployType.Cloud -> "云端"
        AgentProfileDeployType.Managed -> "Coze Agent"
    }
    // A numeric code and its named id give the same suffix; for example, "1" and
    // AgentFrameworkClaudeCode both give Claude Code.
    val suffix = when (framework) {
        "1", "AgentFrameworkClaudeCode" -> "Claude Code"
        "2", "AgentFrameworkCodex" -> "Codex CLI"
        "3", "AgentFrameworkOpenClaw" -> "OpenClaw"
        "4", "AgentFrameworkHermes" -> "Hermes"
        else -> null
    }
    // For example, Local with "1" gives "本地 Claude Code", Cloud with "9" gives "云端" alone, and
    // Managed with "2" gives "Coze Agent Codex CLI".
    return if (suffix == null) prefix else "$prefix $suffix"
}
