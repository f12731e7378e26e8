/*
 * Declares the domain-side contract for devices, projects, agents, agent channels, authorized
 * folders and project collaboration, with every suspend operation shown returning a kotlin Result
 * so callers handle failures as values. Many reads come in pairs: a suspend one-shot fetch and a
 * non-suspend `...Query` accessor that defaults to null, so callers must cope with an
 * implementation that offers no query and fall back to the fetch. Other optional features default
 * to `Result.success(false)`, `Result.success(null)`, an empty Flow or a failure carrying
 * UnsupportedOperationException, so an implementation only overrides what it supports. Overloads
 * taking DeviceSummary, CreatedAgent or ProjectCollaborationTarget forward to the id-based forms,
 * and createWorkspaceChild is built on createProject.
 */
package com.elroren.domain.device

import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.InfiniteDataQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Implementations must supply every abstract member; any default body in this interface runs only
 * when an implementation does not override it.
 */
interface DeviceRepository {
    // ── Device management ------------------------------------------------------------------------

    suspend fun getDeviceManagePageData(): Result<DeviceManagePageData>

    /**
     * A null return means no observable query exists for this page, so callers must fall back to
     * the suspend getDeviceManagePageData.
     */
    fun getDeviceManagePageQuery(): DataQuery<DeviceManagePageData>? = null

    suspend fun wakeMobileDevice(id: String): Result<Unit>
    suspend fun deleteCloudDevice(device: DeviceSummary): Result<Unit>
    /**
     * The action is a plain String that this interface does not constrain, so which values are
     * accepted is left to the implementation; the same holds for operateMobileTask.
     */
    suspend fun operateComputerTask(
        runId: String,
        action: String,
    ): Result<Unit>

    suspend fun operateMobileTask(
        taskId: String,
        action: String,
    ): Result<Unit>

    /**
     * Unlike the computer and mobile forms, this operation is typed as BrowserTaskOperation and
     * needs both a session id and a claw id.
     */
    suspend fun operateBrowserTask(
        sessionId: String,
        clawId: String,
        operation: BrowserTaskOperation,
    ): Result<Unit>

    /**
     * Resolves player data for a device.
     */
    suspend fun getComputerPlayerData(
        id: String,
        taskContext: ComputerPlayerTaskContext = ComputerPlayerTaskContext.Computer,
    ): Result<ComputerPlayerData>

    suspend fun getMobilePlayerData(id: String): Result<MobilePlayerData>
    suspend fun getDeviceDetail(
        kind: DeviceKind,
        id: String,
    ): Result<DeviceDetail>

    /**
     * A null query means the caller should use getDeviceDetail with the same kind and id instead.
     */
    fun getDeviceDetailQuery(
        kind: DeviceKind,
        id: String,
    ): DataQuery<DeviceDetail>? = null

    suspend fun getDeviceName(
        kind: DeviceKind,
        id: String,
    ): Result<DeviceNameDetail>

    suspend fun getDeviceCreatePreflight(
        kind: DeviceKind,
        purpose: DevicePurpose,
    ): Result<DeviceCreatePreflight>

    /**
     * The mode and sourceMessageId parameters default to null, so a caller can pass just kind,
     * name, specId and purpose; the success value is a String whose content the implementation
     * defines.
     */
    suspend fun createDevice(
        kind: DeviceKind,
        name: String,
        specId: String,
        purpose: DevicePurpose,
        mode: DeviceMode? = null,
        sourceMessageId: String? = null,
    ): Result<String>

    suspend fun getDeviceExpansionPreflight(
        kind: DeviceKind,
        id: String,
    ): Result<DeviceExpansionPreflight>

    /**
     * Forwards device.kind and device.id to the two-argument overload, so an implementation only
     * needs to provide that one.
     */
    suspend fun getDeviceExpansionPreflight(device: DeviceSummary): Result<DeviceExpansionPreflight> =
        getDeviceExpansionPreflight(device.kind, device.id)

    suspend fun changeDeviceSpec(
        kind: DeviceKind,
        id: String,
        specId: String,
    ): Result<Unit>

    suspend fun renameDevice(
        kind: DeviceKind,
        id: String,
        name: String,
    ): Result<Unit>

    suspend fun rebootDevice(
        kind: DeviceKind,
        id: String,
    ): Result<Unit>

    /**
     * The hideMobile flag is forwarded unchanged; its effect on the page data is left to the
     * implementation.
     */
    suspend fun getDeviceExpansionPageData(hideMobile: Boolean): Result<DeviceExpansionPageData>

    /**
     * Applies a realtime device status event. The default implementation ignores the event and returns `false`.
     */
    suspend fun applyDeviceStatusRealtimeEvent(
        event: String,
        payload: String,
        expectedAccountGeneration: Long? = null,
    ): Result<Boolean> = Result.success(false)

    suspend fun getProjectProfile(projectId: String): Result<ProjectProfile>

    fun getProjectProfileQuery(projectId: String): DataQuery<ProjectProfile>? = null

    /**
     * Every parameter has a default: the name falls back to a fixed non-empty placeholder and both
     * lists to empty, so a call with no arguments still asks for a project with no agents, no
     * source messages, no drive binding and no workspace.
     */
    suspend fun createProject(
        name: String = "未命名项目",
        clawIds: List<String> = emptyList(),
        sourceMessageIds: List<String> = emptyList(),
        driveBinding: DriveCreationBinding? = null,
        workspaceId: String? = null,
    ): Result<CreatedProject>

    /**
     * Each field is nullable and defaults to null, so a caller can pass only the fields it sets;
     * how a null field is treated is up to the implementation.
     */
    suspend fun updateProjectProfile(
        projectId: String,
        name: String? = null,
        description: String? = null,
        pinned: Boolean? = null,
    ): Result<Unit>

    /**
     * Pins or unpins the agent conversation identified by `sessionId`.
     */
    suspend fun updateAgentConversationPinned(
        sessionId: String,
        pinned: Boolean,
    ): Result<Unit>

    /**
     * The default body never reaches any backend and returns a failure holding
     * UnsupportedOperationException, so callers must handle failure even when nothing went wrong
     * at runtime.
     */
    suspend fun getProjectInstruction(projectId: String): Result<ProjectInstruction> =
        Result.failure(UnsupportedOperationException("Project instruction is unavailable"))

    /**
     * The default reports the feature as a success with false, so "not supported" is kept apart
     * from a failed lookup.
     */
    suspend fun isProjectBriefSupported(projectId: String): Result<Boolean> = Result.success(false)

    /**
     * As with getProjectInstruction, the default returns an UnsupportedOperationException failure;
     * pageSize and pageToken are passed to overriding implementations unchanged.
     */
    suspend fun getProjectInstructionHistory(
        projectId: String,
        pageSize: Int,
        pageToken: String?,
    ): Result<ProjectInstructionHistoryPage> =
        Result.failure(UnsupportedOperationException("Project instruction history is unavailable"))

    suspend fun getProjectAgents(projectId: String): Result<List<ProjectAgent>>

    /**
     * A null query tells callers to use the suspend getProjectAgents; getMyProjectAgentsQuery
     * follows the same rule.
     */
    fun getProjectAgentsQuery(projectId: String): DataQuery<List<ProjectAgent>>? = null

    suspend fun getMyProjectAgents(projectId: String): Result<List<ProjectAgent>>

    fun getMyProjectAgentsQuery(projectId: String): DataQuery<List<ProjectAgent>>? = null

    suspend fun getLocalProjectOnlineStatus(projectId: String): Result<LocalProjectOnlineStatus>

    /**
     * Reconnects the project's local agents and returns a message for the user.
     */
    suspend fun reconnectLocalProject(projectId: String): Result<String>

    suspend fun addProjectAgent(
        projectId: String,
        agent: ProjectAgent,
    ): Result<Unit>

    suspend fun removeProjectAgent(
        projectId: String,
        agent: ProjectAgent,
    ): Result<Unit>

    // ── Create agent / project chat -------------------------------------------------------------

    suspend fun getProjectStatus(projectId: String): Result<ProjectStatus>

    /**
     * The default succeeds with null, so the absence of a sole agent is a successful result rather
     * than an error.
     */
    suspend fun getSoleAgentId(): Result<String?> = Result.success(null)

    // ── Invite / share ---------------------------------------------------------------------------

    suspend fun savePendingProjectInvite(invite: PendingProjectInvite): Result<Unit>

    /**
     * The success value is nullable, so success(null) is a separate outcome from a failure and
     * must be checked apart from it.
     */
    suspend fun consumePendingProjectInvite(): Result<PendingProjectInvite?>

    suspend fun generateProjectJoinLink(projectId: String): Result<ProjectJoinLink>

    /**
     * Forwards target.projectId for any target subtype, while getProjectMembersQuery and
     * handleProjectJoinApply branch on Workspace instead.
     */
    suspend fun generateProjectJoinLink(target: ProjectCollaborationTarget): Result<ProjectJoinLink> =
        generateProjectJoinLink(target.projectId)

    /**
     * The token and projectType are both passed through as strings; applyProjectJoin takes the
     * same pair.
     */
    suspend fun getProjectJoinLanding(token: String, projectType: String): Result<ProjectJoinLanding>

    suspend fun applyProjectJoin(token: String, projectType: String): Result<ProjectJoinApplyResult>

    // ── Agent management -------------------------------------------------------------------------

    suspend fun validateAgentName(name: String): Result<AgentNameValidation>

    suspend fun getCurrentAgentId(): Result<String?>

    suspend fun generateAgentPairCode(): Result<AgentPairCode>

    /**
     * A success can carry null, so callers must tell a null result apart from a failure.
     */
    suspend fun getAgentPairResult(pairCode: String): Result<AgentPairResult?>

    suspend fun getAgentCreationStatuses(agentIds: List<String>): Result<List<AgentCreationStatus>>

    suspend fun getAgentDeployDevices(): Result<List<AgentDeployDevice>>

    /**
     * targetDeviceId defaults to null, so the two-argument call leaves the choice of device to the
     * implementation.
     */
    suspend fun createLocalAgents(
        pairCode: String,
        agents: List<LocalAgentCreateItem>,
        targetDeviceId: String? = null,
    ): Result<List<CreatedAgent>>

    suspend fun getAgentTemplates(): Result<List<AgentTemplate>>

    suspend fun generateLocalAgentName(framework: NewAgentFramework): Result<String>

    suspend fun generateCloudAgentName(framework: NewAgentFramework): Result<String>

    suspend fun generateTemplateAgentName(templateId: String): Result<String>

    /**
     * driveBinding and extensions default to null; createTemplateAgent takes the same optional
     * pair and differs only in taking a templateId instead of a framework.
     */
    suspend fun createCloudAgent(
        name: String,
        framework: NewAgentFramework,
        description: String?,
        driveBinding: DriveCreationBinding? = null,
        extensions: AgentExtensions? = null,
    ): Result<CreatedAgent>

    suspend fun createTemplateAgent(
        name: String,
        templateId: String,
        description: String?,
        driveBinding: DriveCreationBinding? = null,
        extensions: AgentExtensions? = null,
    ): Result<CreatedAgent>

    suspend fun generateAndUpdateAgentAvatar(
        agentId: String,
        name: String,
        description: String?,
    ): Result<Unit>

    // ── Agent profile + lifecycle -------------------------------------------------------------

    /**
     * Loads the profile for the agent identified by `agentId`.
     */
    suspend fun getAgentProfile(agentId: String): Result<AgentProfile?>

    /**
     * A null return means no observable profile query; callers fall back to getAgentProfile, whose
     * success value may itself be null.
     */
    fun getAgentProfileQuery(agentId: String): DataQuery<AgentProfile>? = null

    /**
     * Returns the cached agent profile, or `null` when none is cached. Default implementation
     * returns `null`.
     */
    suspend fun getCachedAgentProfile(agentId: String): AgentProfile? = null

    /**
     * Updates agent name/description.
     */
    suspend fun updateAgentProfile(
        agentId: String,
        name: String? = null,
        description: String? = null,
    ): Result<Unit>

    suspend fun updateAgentAvatar(
        agentId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<AgentProfile>

    /**
     * Loads the agent's model config.
     */
    suspend fun getAgentModelConfig(agentId: String): Result<AgentModelConfig?>

    /**
     * A null query means callers must use getAgentModelConfig, which may also succeed with a null
     * config.
     */
    fun getAgentModelConfigQuery(agentId: String): DataQuery<AgentModelConfig>? = null

    /**
     * Selects one model for the agent and returns the updated config.
     */
    suspend fun selectAgentModel(
        agentId: String,
        modelName: String,
        autoFallback: Boolean? = null,
    ): Result<AgentModelConfig?>

    /**
     * Returns the main conversation session id of the agent.
     */
    suspend fun getAgentMainSessionId(agentId: String): Result<String?>

    /**
     * Forwards agent.id, so getting a main session id right after creating an agent takes no
     * separate id lookup.
     */
    suspend fun getAgentMainSessionId(agent: CreatedAgent): Result<String?> =
        getAgentMainSessionId(agent.id)

    /**
     * Lists projects the agent currently belongs to.
     */
    suspend fun getAgentProjects(agentId: String): Result<AgentProjectsPageData>

    fun getAgentProjectsQuery(agentId: String): DataQuery<AgentProjectsPageData>? = null

    /**
     * The default emptyFlow completes at once without emitting, so a collector on an
     * implementation that does not override this receives no refresh requests and does not suspend
     * forever.
     */
    fun getAgentRefreshRequests(): Flow<AgentRefreshRequest> = emptyFlow()

    // ── Agent channels ---------------------------------------------------------------------------

    /**
     * Fetches the channels bound to the agent.
     */
    suspend fun getAgentChannels(clawId: String): Result<List<AgentChannel>>

    /**
     * A null query means callers use getAgentChannels with the same clawId.
     */
    fun getAgentChannelsQuery(clawId: String): DataQuery<List<AgentChannel>>? = null

    /**
     * Reads the agent's permission mode for a session. The default implementation reports it as unavailable.
     */
    suspend fun getAgentPermissionMode(
        agentId: String,
        sessionId: String,
        isProjectSession: Boolean = false,
    ): Result<AgentPermissionModeInfo> =
        Result.failure(UnsupportedOperationException("Agent permission mode is unavailable"))

    /**
     * Sets the agent's permission mode for a session.
     */
    suspend fun setAgentPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String>

    /**
     * Sets the agent's permission mode for a specific project.
     */
    suspend fun setProjectAgentPermissionMode(
        projectId: String,
        agentId: String,
        mode: String,
    ): Result<String>

    /**
     * Fetches the agent computer quota.
     */
    suspend fun getAgentComputerQuota(): Result<AgentComputerQuota> =
        Result.failure(UnsupportedOperationException("Agent computer quota is unavailable"))

    /**
     * Starts WeChat channel authorization for the agent.
     */
    suspend fun startWechatChannelAuth(clawId: String): Result<String>

    /**
     * Waits for WeChat channel authorization and returns the current status.
     */
    suspend fun waitWechatChannelAuth(clawId: String): Result<WechatChannelAuthStatus>

    /**
     * Submits a Feishu authorization code to bind the Feishu channel to the agent.
     */
    suspend fun completeFeishuChannelAuth(
        clawId: String,
        code: String,
        verifyState: String,
        authContext: String? = null,
    ): Result<Unit>

    /**
     * Returns the authorization info for the agent's Feishu channel.
     */
    suspend fun getFeishuChannelAuthInfo(clawId: String): Result<FeishuChannelAuthInfo>

    /**
     * Creates a Feishu app for the agent.
     */
    suspend fun createFeishuChannelApp(clawId: String): Result<Unit>

    /**
     * Cancels an in-progress agent channel authorization.
     */
    suspend fun cancelAgentChannelAuth(clawId: String, channel: String): Result<Unit>

    // ── Authorized folders (per conversation session) -------------------------------------------

    /**
     * Lists authorized folders for a session.
     */
    suspend fun getAuthorizedFolders(sessionId: String): Result<AuthorizedFoldersPageData>

    /**
     * A null query means callers use getAuthorizedFolders with the same sessionId.
     */
    fun getAuthorizedFoldersQuery(sessionId: String): DataQuery<AuthorizedFoldersPageData>? = null

    /**
     * Updates the scope of an authorized folder.
     */
    suspend fun updateAuthorizedFolderScope(
        sessionId: String,
        permissionId: String,
        scope: AuthorizedFolderPermissionScope,
    ): Result<Unit>

    /**
     * Revokes an authorized folder permission for a session.
     */
    suspend fun revokeAuthorizedFolder(
        sessionId: String,
        permissionId: String,
    ): Result<Unit>

    // ── Project collaboration (member/apply management) ----------------------------------------

    suspend fun getProjectMembers(projectId: String): Result<List<ProjectMember>>

    /**
     * Forwards target.projectId for either target subtype, so a Workspace target is looked up by
     * its projectId.
     */
    suspend fun getProjectMembers(target: ProjectCollaborationTarget): Result<List<ProjectMember>> =
        getProjectMembers(target.projectId)

    /**
     * A null query means callers use the suspend getProjectMembers instead.
     */
    fun getProjectMembersQuery(projectId: String): DataQuery<List<ProjectMember>>? = null

    /**
     * The when expression has no else branch, so it must cover every subtype of
     * ProjectCollaborationTarget, and a Workspace target always gets null here even when the
     * id-based query exists; a Project target with id "p1" resolves to
     * getProjectMembersQuery("p1").
     */
    fun getProjectMembersQuery(target: ProjectCollaborationTarget): DataQuery<List<ProjectMember>>? =
        when (target) {
            is ProjectCollaborationTarget.Project -> getProjectMembersQuery(target.projectId)
            is ProjectCollaborationTarget.Workspace -> null
        }

    suspend fun getProjectCollaboration(projectId: String): Result<ProjectCollaboration>

    /**
     * Forwards target.projectId without branching on the target type.
     */
    suspend fun getProjectCollaboration(target: ProjectCollaborationTarget): Result<ProjectCollaboration> =
        getProjectCollaboration(target.projectId)

    suspend fun getProjectJoinApplies(projectId: String): Result<List<ProjectJoinApply>>

    /**
     * Paged join applications use a String key and ProjectJoinApplyPage pages; the default null
     * means only the non-paged getProjectJoinApplies is available, and it takes only a project id.
     */
    fun getProjectJoinAppliesQuery(target: ProjectCollaborationTarget): InfiniteDataQuery<String, ProjectJoinApplyPage>? = null

    suspend fun getProjectMemberInviteCandidates(projectId: String): Result<List<ProjectMember>>

    /**
     * Forwards target.projectId; the search, invite, cancel and remove overloads below forward the
     * same way.
     */
    suspend fun getProjectMemberInviteCandidates(target: ProjectCollaborationTarget): Result<List<ProjectMember>> =
        getProjectMemberInviteCandidates(target.projectId)

    suspend fun searchProjectMemberInviteCandidates(
        projectId: String,
        keyword: String,
    ): Result<List<ProjectMember>>

    suspend fun searchProjectMemberInviteCandidates(
        target: ProjectCollaborationTarget,
        keyword: String,
    ): Result<List<ProjectMember>> =
        searchProjectMemberInviteCandidates(target.projectId, keyword)

    suspend fun inviteProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit>

    /**
     * No branch on the target type, so a Workspace target goes through the project-id path.
     */
    suspend fun inviteProjectMember(
        target: ProjectCollaborationTarget,
        member: ProjectMember,
    ): Result<Unit> = inviteProjectMember(target.projectId, member)

    suspend fun cancelProjectInvite(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit>

    /**
     * Forwards target.projectId and the same member object unchanged.
     */
    suspend fun cancelProjectInvite(
        target: ProjectCollaborationTarget,
        member: ProjectMember,
    ): Result<Unit> = cancelProjectInvite(target.projectId, member)

    suspend fun removeProjectMember(
        projectId: String,
        member: ProjectMember,
    ): Result<Unit>

    /**
     * Forwards target.projectId and the same member object unchanged.
     */
    suspend fun removeProjectMember(
        target: ProjectCollaborationTarget,
        member: ProjectMember,
    ): Result<Unit> = removeProjectMember(target.projectId, member)

    suspend fun handleProjectJoinApply(
        projectId: String,
        applyId: String,
        approved: Boolean,
    ): Result<Unit>

    /**
     * Only a Project target reaches the id-based form; for example, a Workspace target with
     * applyId "a1" and approved true returns an UnsupportedOperationException failure without
     * calling anything.
     */
    suspend fun handleProjectJoinApply(
        target: ProjectCollaborationTarget,
        applyId: String,
        approved: Boolean,
    ): Result<Unit> =
        when (target) {
            is ProjectCollaborationTarget.Project ->
                handleProjectJoinApply(target.projectId, applyId, approved)
            is ProjectCollaborationTarget.Workspace ->
                Result.failure(UnsupportedOperationException("Workspace join applications are unavailable"))
        }

    suspend fun leaveProject(projectId: String): Result<Unit>

    suspend fun deleteProject(projectId: String): Result<Unit>

    suspend fun upgradeAgentBridge(agentId: String): Result<Unit>

    suspend fun disconnectAgent(agentId: String): Result<Unit>

    /**
     * Unlike disconnectAgent, a success may carry a String, which can be null.
     */
    suspend fun reconnectAgent(agentId: String): Result<String?>

    suspend fun getAgentBridgeUpgradeState(agentId: String): Result<AgentBridgeUpgradeState>

    suspend fun getAgentBridgeUpgradeGuide(agentId: String): Result<AgentBridgeUpgradeGuide>

    /**
     * forceRefresh defaults to false, so callers must pass true explicitly to ask for fresh data.
     */
    suspend fun getAgentDisplayProfile(agentId: String, forceRefresh: Boolean = false): Result<AgentDisplayProfile>

    suspend fun resetAgent(agentId: String): Result<Unit>

    suspend fun deleteAgent(agentId: String): Result<Unit>

    suspend fun reportAgent(
        agent: AgentProfile,
        description: String,
    ): Result<Unit>

    /**
     * Builds a workspace child by creating a project that holds exactly one agent inside the given
     * workspace, then keeps only the session id and name from the created project.
     */
    suspend fun createWorkspaceChild(
        workspaceId: String,
        agentId: String,
        sessionSubType: ConversationSessionSubType =
            ConversationSessionSubType.Common,
    ): Result<CreatedWorkspaceChild> {
        // The name is passed as an empty string in place of createProject's placeholder default,
        // and sourceMessageIds and driveBinding keep their defaults; map changes only a success,
        // so any failure from createProject comes back unchanged.
        return createProject(
            name = "",
            clawIds = listOf(agentId),
            workspaceId = workspaceId,
        ).map { created ->
            CreatedWorkspaceChild(
                sessionId = created.sessionId,
                name = created.name,
            )
        }
    }

    // ── Agent in-chat product flows -------------------------------------------------------------

    suspend fun consumeProjectAgentGuide(): Result<Boolean>
}
