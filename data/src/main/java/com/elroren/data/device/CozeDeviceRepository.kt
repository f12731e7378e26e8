package com.elroren.data.device

import com.elroren.api.BamValue
import com.elroren.api.claw.BenefitUserLevel
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentDeleteAgentRequest
import com.elroren.api.claw.CozeAgentDisconnectAgentRequest
import com.elroren.api.claw.SessionGetMainSessionRequest
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.device.*
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.query.DataQuery
import java.util.concurrent.CancellationException
import com.elroren.domain.query.DataQueryNamespace

private const val MillisecondsTimestampThreshold = 1_000_000_000_000L

internal val AgentProfileQueryNamespace: DataQueryNamespace<AgentProfile> = DataQueryNamespace("agent-profile")

// Values below the threshold are treated as seconds and converted to milliseconds.
internal fun String?.toEpochMillisOrNull(): Long? {
    val numeric = this?.toLongOrNull() ?: return null
    // Example: 1700000000 seconds becomes 1700000000000 ms; zero and negatives pass through
    // unchanged.
    return if (numeric in 1 until MillisecondsTimestampThreshold) numeric * 1_000 else numeric
}

internal fun deviceRealtimeAccountMatches(eventAccountId: String, currentOrganizationId: String): Boolean {
    val eventAccount = eventAccountId.normalizeRealtimeAccountId()
    // "-1" matches every account.
    if (eventAccount == "-1") return true
    return eventAccount == currentOrganizationId.normalizeRealtimeAccountId()
}

private fun String.normalizeRealtimeAccountId(): String {
    val normalized = trim()
    // "0" and an empty ID normalize alike, so they match each other.
    return if (normalized == "0") "" else normalized
}

/**
 * Null unless the wire value is a number that truncates to above zero.
 */
internal fun BenefitUserLevel?.toPositiveUserLevel(): Int? =
    (this?.wireValue as? BamValue.NumberValue)
        ?.value
        ?.toInt()
        ?.takeIf { it > 0 }

/**
 * DeviceRepository on the claw API. Members that have no API call behind them here fail with
 * [UnsupportedOperationException]; [accountGenerationProvider] tells which account a result belongs to.
 */
class CozeDeviceRepository(
    private val clawApi: ClawApi,
    internal val accountGenerationProvider: () -> Long = { 0L },
) : DeviceRepository {

    /** Refreshes the member list alone, failing if the account changed meanwhile. */
    internal suspend fun refreshProjectProfileMembers(
        memberQuery: DataQuery<List<ProjectMember>>,
        generation: Long,
    ) {
        memberQuery.refresh(true).getOrThrow()
        ensureProjectMemberAccountGeneration(generation)
    }

    internal fun ensureProjectMemberAccountGeneration(generation: Long) {
        check(accountGenerationProvider() == generation) { "账号已切换" }
    }

    /**
     * Null members leave the profile as it is. Otherwise people and agents (members with a claw id)
     * are counted apart, and pending invitees only in pendingMemberCount. A refresh that yields no
     * profile fails here.
     */
    internal fun withProjectMembers(projectProfile: ProjectProfile?, members: List<ProjectMember>?): ProjectProfile {
        val profile = projectProfile ?: throw IllegalStateException("项目信息异常")
        if (members == null) return profile
        val joined = members.filterNot { it.pending }
        val (agents, people) = joined.partition { !it.clawId.isNullOrBlank() }
        return profile.copy(
            memberNames = people.map { it.name },
            memberPreviews = people.map { ProjectProfilePerson(it.name, it.avatarUrl) },
            memberCount = people.size,
            agentNames = agents.map { it.name },
            agentPreviews = agents.map { ProjectProfilePerson(it.name, it.avatarUrl) },
            agentCount = agents.size,
            pendingMemberCount = members.count { it.pending },
        )
    }

    /** runCatching captures cancellation too; it is thrown again here instead of returned. */
    internal fun <T> rethrowCancellation(result: Result<T>): Result<T> {
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        return result
    }

    override suspend fun getDeviceManagePageData(): Result<DeviceManagePageData> = unavailable("getDeviceManagePageData")

    override suspend fun wakeMobileDevice(id: String): Result<Unit> = unavailable("wakeMobileDevice")

    override suspend fun deleteCloudDevice(device: DeviceSummary): Result<Unit> = unavailable("deleteCloudDevice")

    override suspend fun operateComputerTask(runId: String, action: String): Result<Unit> = unavailable("operateComputerTask")

    override suspend fun operateMobileTask(taskId: String, action: String): Result<Unit> = unavailable("operateMobileTask")

    override suspend fun operateBrowserTask(
        sessionId: String,
        clawId: String,
        operation: BrowserTaskOperation,
    ): Result<Unit> = unavailable("operateBrowserTask")

    override suspend fun getComputerPlayerData(
        id: String,
        taskContext: ComputerPlayerTaskContext,
    ): Result<ComputerPlayerData> = unavailable("getComputerPlayerData")

    override suspend fun getMobilePlayerData(id: String): Result<MobilePlayerData> = unavailable("getMobilePlayerData")

    override suspend fun getDeviceDetail(kind: DeviceKind, id: String): Result<DeviceDetail> = unavailable("getDeviceDetail")

    override suspend fun getDeviceName(kind: DeviceKind, id: String): Result<DeviceNameDetail> = unavailable("getDeviceName")

    override suspend fun getDeviceCreatePreflight(
        kind: DeviceKind,
        purpose: DevicePurpose,
    ): Result<DeviceCreatePreflight> = unavailable("getDeviceCreatePreflight")

    override suspend fun createDevice(
        kind: DeviceKind,
        name: String,
        specId: String,
        purpose: DevicePurpose,
        mode: DeviceMode?,
        sourceMessageId: String?,
    ): Result<String> = unavailable("createDevice")

    override suspend fun getDeviceExpansionPreflight(
        kind: DeviceKind,
        id: String,
    ): Result<DeviceExpansionPreflight> = unavailable("getDeviceExpansionPreflight")

    override suspend fun changeDeviceSpec(
        kind: DeviceKind,
        id: String,
        specId: String,
    ): Result<Unit> = unavailable("changeDeviceSpec")

    override suspend fun renameDevice(kind: DeviceKind, id: String, name: String): Result<Unit> = unavailable("renameDevice")

    override suspend fun rebootDevice(kind: DeviceKind, id: String): Result<Unit> = unavailable("rebootDevice")

    override suspend fun getDeviceExpansionPageData(
        hideMobile: Boolean,
    ): Result<DeviceExpansionPageData> = unavailable("getDeviceExpansionPageData")

    override suspend fun getProjectProfile(projectId: String): Result<ProjectProfile> = unavailable("getProjectProfile")

    override suspend fun createProject(
        name: String,
        clawIds: List<String>,
        sourceMessageIds: List<String>,
        driveBinding: DriveCreationBinding?,
        workspaceId: String?,
    ): Result<CreatedProject> = unavailable("createProject")

    override suspend fun updateProjectProfile(
        projectId: String,
        name: String?,
        description: String?,
        pinned: Boolean?,
    ): Result<Unit> = unavailable("updateProjectProfile")

    override suspend fun updateAgentConversationPinned(
        sessionId: String,
        pinned: Boolean,
    ): Result<Unit> = unavailable("updateAgentConversationPinned")

    override suspend fun getProjectAgents(projectId: String): Result<List<ProjectAgent>> = unavailable("getProjectAgents")

    override suspend fun getMyProjectAgents(projectId: String): Result<List<ProjectAgent>> = unavailable("getMyProjectAgents")

    override suspend fun getLocalProjectOnlineStatus(
        projectId: String,
    ): Result<LocalProjectOnlineStatus> = unavailable("getLocalProjectOnlineStatus")

    override suspend fun reconnectLocalProject(projectId: String): Result<String> = unavailable("reconnectLocalProject")

    override suspend fun addProjectAgent(projectId: String, agent: ProjectAgent): Result<Unit> = unavailable("addProjectAgent")

    override suspend fun removeProjectAgent(projectId: String, agent: ProjectAgent): Result<Unit> = unavailable("removeProjectAgent")

    override suspend fun getProjectStatus(projectId: String): Result<ProjectStatus> = unavailable("getProjectStatus")

    override suspend fun savePendingProjectInvite(invite: PendingProjectInvite): Result<Unit> = unavailable("savePendingProjectInvite")

    override suspend fun consumePendingProjectInvite(): Result<PendingProjectInvite?> = unavailable("consumePendingProjectInvite")

    override suspend fun generateProjectJoinLink(projectId: String): Result<ProjectJoinLink> = unavailable("generateProjectJoinLink")

    override suspend fun getProjectJoinLanding(
        token: String,
        projectType: String,
    ): Result<ProjectJoinLanding> = unavailable("getProjectJoinLanding")

    override suspend fun applyProjectJoin(
        token: String,
        projectType: String,
    ): Result<ProjectJoinApplyResult> = unavailable("applyProjectJoin")

    override suspend fun validateAgentName(name: String): Result<AgentNameValidation> = unavailable("validateAgentName")

    override suspend fun getCurrentAgentId(): Result<String?> = unavailable("getCurrentAgentId")

    override suspend fun generateAgentPairCode(): Result<AgentPairCode> = unavailable("generateAgentPairCode")

    override suspend fun getAgentPairResult(pairCode: String): Result<AgentPairResult?> = unavailable("getAgentPairResult")

    override suspend fun getAgentCreationStatuses(
        agentIds: List<String>,
    ): Result<List<AgentCreationStatus>> = unavailable("getAgentCreationStatuses")

    override suspend fun getAgentDeployDevices(): Result<List<AgentDeployDevice>> = unavailable("getAgentDeployDevices")

    override suspend fun createLocalAgents(
        pairCode: String,
        agents: List<LocalAgentCreateItem>,
        targetDeviceId: String?,
    ): Result<List<CreatedAgent>> = unavailable("createLocalAgents")

    override suspend fun getAgentTemplates(): Result<List<AgentTemplate>> = unavailable("getAgentTemplates")

    override suspend fun generateLocalAgentName(framework: NewAgentFramework): Result<String> = unavailable("generateLocalAgentName")

    override suspend fun generateCloudAgentName(framework: NewAgentFramework): Result<String> = unavailable("generateCloudAgentName")

    override suspend fun generateTemplateAgentName(templateId: String): Result<String> = unavailable("generateTemplateAgentName")

    override suspend fun createCloudAgent(
        name: String,
        framework: NewAgentFramework,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent> = unavailable("createCloudAgent")

    override suspend fun createTemplateAgent(
        name: String,
        templateId: String,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent> = unavailable("createTemplateAgent")

    override suspend fun generateAndUpdateAgentAvatar(
        agentId: String,
        name: String,
        description: String?,
    ): Result<Unit> = unavailable("generateAndUpdateAgentAvatar")

    override suspend fun getAgentProfile(agentId: String): Result<AgentProfile?> = unavailable("getAgentProfile")

    override suspend fun updateAgentProfile(
        agentId: String,
        name: String?,
        description: String?,
    ): Result<Unit> = unavailable("updateAgentProfile")

    override suspend fun updateAgentAvatar(
        agentId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<AgentProfile> = unavailable("updateAgentAvatar")

    override suspend fun getAgentModelConfig(agentId: String): Result<AgentModelConfig?> = unavailable("getAgentModelConfig")

    override suspend fun selectAgentModel(
        agentId: String,
        modelName: String,
        autoFallback: Boolean?,
    ): Result<AgentModelConfig?> = unavailable("selectAgentModel")

    override suspend fun getAgentMainSessionId(agentId: String): Result<String?> = 
        clawApi.getMainSession(SessionGetMainSessionRequest(clawId = agentId)).map { response ->
            response.data?.session?.id?.takeIf { it.isNotBlank() }
        }

    override suspend fun getAgentProjects(agentId: String): Result<AgentProjectsPageData> = unavailable("getAgentProjects")

    override suspend fun getAgentChannels(clawId: String): Result<List<AgentChannel>> = unavailable("getAgentChannels")

    override suspend fun setAgentPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String> = unavailable("setAgentPermissionMode")

    override suspend fun setProjectAgentPermissionMode(
        projectId: String,
        agentId: String,
        mode: String,
    ): Result<String> = unavailable("setProjectAgentPermissionMode")

    override suspend fun startWechatChannelAuth(clawId: String): Result<String> = unavailable("startWechatChannelAuth")

    override suspend fun waitWechatChannelAuth(clawId: String): Result<WechatChannelAuthStatus> = unavailable("waitWechatChannelAuth")

    override suspend fun completeFeishuChannelAuth(
        clawId: String,
        code: String,
        verifyState: String,
        authContext: String?,
    ): Result<Unit> = unavailable("completeFeishuChannelAuth")

    override suspend fun getFeishuChannelAuthInfo(clawId: String): Result<FeishuChannelAuthInfo> = unavailable("getFeishuChannelAuthInfo")

    override suspend fun createFeishuChannelApp(clawId: String): Result<Unit> = unavailable("createFeishuChannelApp")

    override suspend fun cancelAgentChannelAuth(clawId: String, channel: String): Result<Unit> = unavailable("cancelAgentChannelAuth")

    override suspend fun getAuthorizedFolders(
        sessionId: String,
    ): Result<AuthorizedFoldersPageData> = unavailable("getAuthorizedFolders")

    override suspend fun updateAuthorizedFolderScope(
        sessionId: String,
        permissionId: String,
        scope: AuthorizedFolderPermissionScope,
    ): Result<Unit> = unavailable("updateAuthorizedFolderScope")

    override suspend fun revokeAuthorizedFolder(
        sessionId: String,
        permissionId: String,
    ): Result<Unit> = unavailable("revokeAuthorizedFolder")

    override suspend fun getProjectMembers(projectId: String): Result<List<ProjectMember>> = unavailable("getProjectMembers")

    override suspend fun getProjectCollaboration(projectId: String): Result<ProjectCollaboration> = unavailable("getProjectCollaboration")

    override suspend fun getProjectJoinApplies(projectId: String): Result<List<ProjectJoinApply>> = unavailable("getProjectJoinApplies")

    override suspend fun getProjectMemberInviteCandidates(
        projectId: String,
    ): Result<List<ProjectMember>> = unavailable("getProjectMemberInviteCandidates")

    override suspend fun searchProjectMemberInviteCandidates(
        projectId: String,
        keyword: String,
    ): Result<List<ProjectMember>> = unavailable("searchProjectMemberInviteCandidates")

    override suspend fun inviteProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> = unavailable("inviteProjectMember")

    override suspend fun cancelProjectInvite(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> = unavailable("cancelProjectInvite")

    override suspend fun removeProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit> = unavailable("removeProjectMember")

    override suspend fun handleProjectJoinApply(
        projectId: String,
        applyId: String,
        approved: Boolean,
    ): Result<Unit> = unavailable("handleProjectJoinApply")

    override suspend fun leaveProject(projectId: String): Result<Unit> = unavailable("leaveProject")

    override suspend fun deleteProject(projectId: String): Result<Unit> = unavailable("deleteProject")

    override suspend fun upgradeAgentBridge(agentId: String): Result<Unit> = unavailable("upgradeAgentBridge")

    override suspend fun disconnectAgent(agentId: String): Result<Unit> = 
        clawApi.disconnectAgent(CozeAgentDisconnectAgentRequest(agentId = agentId)).map { }

    override suspend fun reconnectAgent(agentId: String): Result<String?> = unavailable("reconnectAgent")

    override suspend fun getAgentBridgeUpgradeState(
        agentId: String,
    ): Result<AgentBridgeUpgradeState> = unavailable("getAgentBridgeUpgradeState")

    override suspend fun getAgentBridgeUpgradeGuide(
        agentId: String,
    ): Result<AgentBridgeUpgradeGuide> = unavailable("getAgentBridgeUpgradeGuide")

    override suspend fun getAgentDisplayProfile(
        agentId: String,
        forceRefresh: Boolean,
    ): Result<AgentDisplayProfile> = unavailable("getAgentDisplayProfile")

    override suspend fun resetAgent(agentId: String): Result<Unit> = unavailable("resetAgent")

    override suspend fun deleteAgent(agentId: String): Result<Unit> = 
        clawApi.deleteAgent(CozeAgentDeleteAgentRequest(agentId = agentId)).map { }

    override suspend fun reportAgent(agent: AgentProfile, description: String): Result<Unit> = unavailable("reportAgent")

    override suspend fun consumeProjectAgentGuide(): Result<Boolean> = unavailable("consumeProjectAgentGuide")

    private fun <T> unavailable(action: String): Result<T> =
        Result.failure(UnsupportedOperationException("$action is unavailable"))
}
