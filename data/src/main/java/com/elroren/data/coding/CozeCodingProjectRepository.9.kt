package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectGetVibeProjectRequest
import com.elroren.api.coze_coding_ide.ProjectProjectSymbol
import com.elroren.api.integration_api.ApiGetSkillByIDsRequest
import com.elroren.api.integration_api.ApiGetUserSkillListRequest
import com.elroren.api.integration_api.IntegrationApiApi
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectSkillFilters
import com.elroren.domain.coding.CodingProjectSkillPage
import com.elroren.domain.coding.CodingProjectType
import kotlinx.coroutines.flow.MutableStateFlow

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val integrationApi: IntegrationApiApi
) : CodingProjectRepository {
    /**
     * Null until the first successful getProjectInfo.
     */
    private val mutableCurrentProjectInfo = MutableStateFlow<CodingProjectInfo?>(null)

    override suspend fun getOfficialSkills(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters
    ): Result<List<CodingProjectSkill>> = runCatching {
        val response = integrationApi.getSkillList(createSkillListRequest(spaceId, type, filters)).getOrThrow()
        ensureSuccess(response.code, response.msg, "官方技能加载失败")
        response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
    }

    override suspend fun getSkillsByIds(
        spaceId: String,
        type: CodingProjectType,
        skillIds: List<String>
    ): Result<List<CodingProjectSkill>> = runCatching {
        // Blank IDs are dropped and duplicates removed, so an all-blank list returns empty without
        // a network call.
        val normalizedSkillIds = skillIds.filter { it.isNotBlank() }.distinct()
        if (normalizedSkillIds.isEmpty()) return@runCatching emptyList()

        val response = integrationApi.getSkillByIDs(
            ApiGetSkillByIDsRequest(
                type.toIntegrationApiType(),
                normalizedSkillIds,
                spaceId
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "已选技能恢复失败")
        response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
    }

    override suspend fun getUserSkillsPage(page: Int, size: Int): Result<CodingProjectSkillPage> = runCatching {
        // Pages are 1-based. A bad page or size becomes a failed Result, not a thrown exception.
        require(page > 0) { "技能页码无效" }
        require(size > 0) { "技能分页大小无效" }

        val response = integrationApi.getUserSkillList(
            ApiGetUserSkillListRequest(
                page.toDouble(),
                size.toDouble()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "我的技能加载失败")

        val skills = response.data?.skillMetaList
            .orEmpty()
            .mapNotNull { it.toDomainSkill() }
        val total = response.data?.total?.toInt()
        // With a total, more pages remain while the items covered so far fall short of it: page 2,
        // size 20, total 45 gives 40 < 45, so true.
        val hasMore = if (total != null) {
            size * page < total
        } else {
            // Without a total, a full page is taken to mean more may follow. A short page ends
            // paging.
            skills.size >= size
        }

        CodingProjectSkillPage(
            skills = skills,
            page = page,
            hasMore = hasMore
        )
    }

    override suspend fun getProjectInfo(projectId: String): Result<CodingProjectInfo> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }

        val response = cozeCodingIdeApi.getVibeProject(
            ProjectGetVibeProjectRequest(
                projectId,
                ProjectProjectSymbol.ProjectSymbolVersion3
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目信息加载失败")

        val projectData = response.data
        val projectInfo = projectData?.projectInfo ?: throw IllegalStateException("项目信息为空")
        val info = CodingProjectInfo(
            projectID = projectInfo.projectId.orEmpty().ifBlank { projectId },
            spaceID = projectInfo.spaceId.orEmpty(),
            name = projectInfo.name.orEmpty().ifBlank { "未命名项目" },
            iconUrl = projectInfo.iconUrl.orEmpty(),
            projectType = projectInfo.projectType?.toDomainType(),
            isGeneratingInfo = projectData?.isGeneratingInfo == true,
            isOnboardingProject = projectData?.isOnboardingProject == true,
            role = projectData?.role.toDomainRole(),
            enabledPunishTypes = mapCodingProjectPunishTypes(projectInfo.punishTypeList)
        )
        // Updated only after the request and mapping succeed, so a failed load keeps the previous
        // project.
        mutableCurrentProjectInfo.value = info
        info
    }

    private companion object
}
