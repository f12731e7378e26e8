/*
 * Defines the domain contract for coding projects: creating, importing and editing them, and
 * handling their members, sharing, skills and preview sandboxes. The current project info, profile
 * and join-apply states are StateFlows that observers read, while actions are suspend functions
 * that report failure inside a Result instead of throwing. Join-apply work runs through a scope:
 * acquire one for a project, pass it to the list, review or ignore calls, then release it. Two
 * methods have default bodies, so implementers may leave them out.
 */
package com.elroren.domain.coding

import kotlinx.coroutines.flow.StateFlow

interface CodingProjectRepository : CodingExistingProjectImporter {
    /**
     * Nullable StateFlow, so collectors always get a current value but must handle null.
     */
    val currentProjectInfo: StateFlow<CodingProjectInfo?>

    val currentProjectProfile: StateFlow<CodingProjectProfile?>

    /**
     * All join-apply states sit in one map keyed by CodingProjectJoinApplyStateKey, so every
     * emission delivers the whole map rather than a single changed entry.
     */
    val projectJoinApplyStates: StateFlow<Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>>

    /**
     * The return is nullable, so callers must check for null before using it: the list, review and
     * ignore calls accept only a non-null scope. Each acquired scope should be paired with a later
     * releaseProjectJoinApplyScope call.
     */
    suspend fun acquireProjectJoinApplyScope(projectId: String): CodingProjectJoinApplyScope?

    suspend fun releaseProjectJoinApplyScope(scope: CodingProjectJoinApplyScope)

    /**
     * Takes a Long generation value, not an account or project id; it is the only join-apply call
     * here tied to neither a project nor a scope.
     */
    suspend fun invalidateProjectJoinApplyAccountScope(newAccountGeneration: Long)

    /**
     * Every parameter after type has a default, so the shortest call supplies only spaceId, query
     * and type.
     */
    suspend fun createProject(
        spaceId: String,
        query: String,
        type: CodingProjectType,
        skills: List<CodingProjectSkill> = emptyList(),
        agentTools: CodingAgentTools = CodingAgentTools(),
        modelName: String = "",
        projectMode: CodingProjectMode = CodingProjectMode.Agent,
        wizards: CodingProjectWizards = CodingProjectWizards(),
    ): Result<String>

    /**
     * The default body fails at once with UnsupportedOperationException, so an implementation that
     * does not override it reports failure inside the Result rather than throwing.
     */
    suspend fun uploadWelcomeAttachment(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
    ): Result<CodingWelcomeAttachment> = Result.failure(UnsupportedOperationException("欢迎页附件上传暂不可用"))

    suspend fun importGithubProject(
        spaceId: String,
        gitUrl: String,
        gitRepoName: String,
    ): Result<String>

    suspend fun getProjectInfo(projectId: String): Result<CodingProjectInfo>

    suspend fun getProjectProfile(projectId: String): Result<CodingProjectProfile?>

    suspend fun getProjectModels(
        spaceId: String,
        type: CodingProjectType,
        projectId: String = "",
    ): Result<List<CodingProjectModel>>

    suspend fun getProjectInviteLink(projectId: String): Result<String>

    suspend fun getMiniProgramPreview(
        projectId: String,
        channel: CodingMiniProgramPreviewChannel,
    ): Result<CodingMiniProgramPreview?>

    suspend fun getProjectShareAccess(projectId: String): Result<CodingProjectShareAccess?>

    suspend fun getProjectShareSettings(projectId: String): Result<CodingProjectShareSettings?>

    suspend fun getProjectMemberInviteCandidates(
        projectId: String,
        keyword: String = "",
    ): Result<List<CodingProjectMemberCandidate>>

    suspend fun inviteProjectMembers(
        projectId: String,
        userIds: List<String>,
    ): Result<String?>

    suspend fun getProjectMembers(projectId: String): Result<List<CodingProjectMember>>

    suspend fun removeProjectMember(
        projectId: String,
        member: CodingProjectMember,
    ): Result<Unit>

    /**
     * Join-apply operations return CodingProjectJoinApplyOperation instead of Result, so callers
     * read their outcome from that type, not through Result's success and failure API.
     */
    suspend fun listProjectJoinApplies(scope: CodingProjectJoinApplyScope): CodingProjectJoinApplyOperation<List<CodingProjectJoinApply>>

    suspend fun reviewProjectJoinApply(
        scope: CodingProjectJoinApplyScope,
        applyId: String,
        approved: Boolean,
    ): CodingProjectJoinApplyOperation<Unit>

    suspend fun ignoreProjectJoinApplies(scope: CodingProjectJoinApplyScope): CodingProjectJoinApplyOperation<Unit>

    suspend fun getSkillCatalog(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters? = null,
        selectedSkillIds: List<String> = emptyList(),
    ): Result<CodingProjectSkillCatalog>

    suspend fun getDefaultSkills(spaceId: String, type: CodingProjectType): Result<List<CodingProjectSkill>>

    suspend fun getOfficialSkills(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters,
    ): Result<List<CodingProjectSkill>>

    suspend fun getSkillsByIds(
        spaceId: String,
        type: CodingProjectType,
        skillIds: List<String>,
    ): Result<List<CodingProjectSkill>>

    /**
     * The default body makes no calls and ignores size: it succeeds with an empty list, the
     * requested page number and false.
     */
    suspend fun getUserSkillsPage(
        page: Int,
        size: Int = 20,
    ): Result<CodingProjectSkillPage> = Result.success(CodingProjectSkillPage(emptyList(), page, false))

    suspend fun updateProjectInfo(
        projectId: String,
        name: String? = null,
        description: String? = null,
    ): Result<Unit>

    suspend fun updateProjectPinStatus(
        projectId: String,
        pinned: Boolean,
    ): Result<Unit>

    suspend fun updateProjectShare(
        projectId: String,
        mutation: CodingProjectShareMutation,
    ): Result<CodingProjectShareSettings>

    suspend fun exitProject(projectId: String): Result<Unit>

    suspend fun deleteProject(projectId: String): Result<Unit>

    suspend fun getPreviewShareInfo(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingPreviewShareInfo?>

    suspend fun getPreviewSandboxStatus(projectId: String): Result<CodingPreviewSandboxStatus>

    suspend fun getPreviewServerStatus(projectId: String): Result<CodingPreviewServerStatus?>

    suspend fun getPreviewRoutes(projectId: String): Result<List<String>>

    suspend fun initPreviewSandbox(projectId: String): Result<CodingPreviewSandboxInfo?>

    suspend fun restartPreviewServer(projectId: String): Result<Unit>

    suspend fun scalePreviewSandbox(
        projectId: String,
        cpuCores: Int,
        memoryGiB: Int,
    ): Result<Unit>
}

/**
 * Internal, so it is visible only within this module and is not part of the repository's public
 * contract.
 */
internal const val CodingProjectOwnerPermissionDeniedMessage = "项目协作者没有权限操作"
