package com.elroren.data.coding

import com.elroren.api.integration_api.ApiGetProjectDefaultSkillRequest
import com.elroren.api.integration_api.ApiGetSkillCategoryListRequest
import com.elroren.api.integration_api.CommonSkillFilterType
import com.elroren.api.integration_api.IntegrationApiApi
import com.elroren.api.wireText
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectSkillCatalog
import com.elroren.domain.coding.CodingProjectSkillCategory
import com.elroren.domain.coding.CodingProjectSkillFilters
import com.elroren.domain.coding.CodingProjectType
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger

class CozeCodingProjectRepository(
    private val integrationApi: IntegrationApiApi,
    private val logger: CozeLogger?,
) : CodingProjectRepository {

    private companion object

    // Gathers selected, default, category and official skills; a lookup that fails is logged
    // and left empty.
    override suspend fun getSkillCatalog(
        spaceId: String,
        type: CodingProjectType,
        filters: CodingProjectSkillFilters?,
        selectedSkillIds: List<String>,
    ): Result<CodingProjectSkillCatalog> =
        runCatching {
            val safeType = type
            // Null filters fall back to filters for the requested type, and the same filters are
            // echoed back in the catalog.
            val safeFilters = filters ?: CodingProjectSkillFilters(type = safeType)
            // Blank ids are dropped and duplicates removed, so ["a", "", "a"] becomes ["a"]; an
            // empty result skips the selected-skill lookup.
            val selectedIds = selectedSkillIds.filter { it.isNotBlank() }.distinct()
            // Default skills are fetched only when nothing is selected; when selected skills are
            // restored, the recommended list stays empty.
            val recommended = if (selectedIds.isEmpty()) {
                // Any exception in this block, including one from getOrThrow, is logged below and
                // yields an empty list, so other sections still load.
                runCatching {
                    val response = integrationApi.getProjectDefaultSkill(
                        ApiGetProjectDefaultSkillRequest(
                            type = safeType.toIntegrationApiType(),
                            spaceId = spaceId
                        )
                    ).getOrThrow()
                    ensureSuccess(response.code, response.msg, "默认技能加载失败")
                    response.data?.skillList.orEmpty().mapNotNull { it.toDomainSkill() }
                }.getOrElse {
                    logger?.log(
                        CozeLogLevel.Error,
                        "CozeCodingProjectRepository",
                        "getSkillCatalog default skills failed",
                        it
                    )
                    emptyList()
                }
            } else {
                emptyList<CodingProjectSkill>()
            }
            val selectedSkills = if (selectedIds.isEmpty()) {
                emptyList()
            } else {
                getSkillsByIds(spaceId, safeType, selectedIds).getOrElse {
                    logger?.log(
                        CozeLogLevel.Error,
                        "CozeCodingProjectRepository",
                        "getSkillCatalog selected skills failed",
                        it
                    )
                    emptyList<CodingProjectSkill>()
                }
            }
            val categories = runCatching {
                val response = integrationApi.getSkillCategoryList(
                    ApiGetSkillCategoryListRequest(type = safeType.toIntegrationApiType())
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "技能分类加载失败")
                // Only the categories grouped under CommonSkillFilterType.Type are used; other
                // filter groups are ignored.
                response.data?.filterTypeCategory?.get(CommonSkillFilterType.Type).orEmpty()
                    .mapNotNull { item ->
                        val categoryId = item.categoryType?.wireValue?.wireText?.toDoubleOrNull()
                            ?.toInt()
                        val categoryName = item.categoryName?.takeIf { it.isNotBlank() }
                        // Entries without a numeric id or a non-blank name are skipped, not sent
                        // with placeholder values.
                        if (categoryId == null || categoryName == null) {
                            null
                        } else {
                            CodingProjectSkillCategory(id = categoryId, name = categoryName)
                        }
                    }
            }.getOrElse {
                logger?.log(
                    CozeLogLevel.Error,
                    "CozeCodingProjectRepository",
                    "getSkillCatalog categories failed",
                    it
                )
                emptyList()
            }
            val officialSkills = runCatching {
                val response = integrationApi.getSkillList(
                    createSkillListRequest(spaceId, safeType, safeFilters)
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "官方技能加载失败")
                response.data?.skillMetaList.orEmpty().mapNotNull { it.toDomainSkill() }
            }.getOrElse {
                logger?.log(
                    CozeLogLevel.Error,
                    "CozeCodingProjectRepository",
                    "getSkillCatalog official skills failed",
                    it
                )
                emptyList()
            }
            // Counts only, so the log shows which sections came back empty.
            logger?.log(
                CozeLogLevel.Info,
                "CozeCodingProjectRepository",
                "getSkillCatalog type=$safeType selected=${selectedIds.size} default=${recommended.size} restored=${selectedSkills.size} official=${officialSkills.size} categories=${categories.size}",
            )
            CodingProjectSkillCatalog(
                recommendedSkills = recommended,
                officialSkills = officialSkills,
                selectedSkillIds = emptyList(),
                selectedSkills = selectedSkills,
                categories = categories,
                filters = safeFilters,
            )
        }

}
