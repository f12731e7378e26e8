/*
 * Builds a draft-list request from a normalized filter, calls the API and maps the reply to a
 * domain page, all inside runCatching so every error reaches the caller as a failed Result. The
 * project type becomes one or more API types, and the cursor and page size pass straight through.
 * A failed call is logged with its HTTP status and body when present, then rethrown. A non-zero
 * response code also fails the Result. Items without basic info, an id or a known type are
 * dropped.
 */
package com.elroren.data.coding

import com.elroren.api.intelligence_api.IntelligenceApiApi
import com.elroren.api.intelligence_api.IntelligenceCommonStructIntelligenceType
import com.elroren.api.intelligence_api.SearchGetDraftIntelligenceListRequest
import com.elroren.api.intelligence_api.SearchIntelligenceData
import com.elroren.api.intelligence_api.SearchSearchScope
import com.elroren.domain.coding.CodingImportProjectItem
import com.elroren.domain.coding.CodingImportProjectPage
import com.elroren.domain.coding.CodingImportProjectQuery
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingImportProjectType
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpStatusException

/**
 * 基于草稿项目列表查询可导入项目，查询范围为 CanImportToSpace。
 */
class CozeCodingImportProjectRepository(
    private val intelligenceApi: IntelligenceApiApi,
    private val logger: CozeLogger? = null
) : CodingImportProjectRepository {
    override suspend fun getImportableProjects(
        query: CodingImportProjectQuery
    ): Result<CodingImportProjectPage> = runCatching {
        // A zero or negative page size throws here and surfaces as a failed Result, not as an
        // exception to the caller.
        require(query.pageSize > 0) { "分页大小必须大于 0" }
        val normalizedFilter = query.filter.normalized()
        val request = SearchGetDraftIntelligenceListRequest(
            spaceId = normalizedFilter.spaceId,
            name = normalizedFilter.keyword,
            types = normalizedFilter.projectType.toApiTypes(),
            searchScope = SearchSearchScope.CanImportToSpace,
            organizationId = normalizedFilter.organizationId,
            cursorId = query.cursor?.trim()?.takeIf(String::isNotBlank),
            size = query.pageSize.toDouble()
        )
        // onFailure only logs, and getOrThrow rethrows into runCatching. The logged cursor is the
        // trimmed one actually sent, or empty when none was sent.
        val response = intelligenceApi.getDraftIntelligenceList(request).onFailure { error ->
            val httpError = error as? CozeHttpStatusException
            logger?.log(
                level = CozeLogLevel.Error,
                tag = TAG,
                message = "getImportableProjects failed " +
                    "spaceId=${normalizedFilter.spaceId} " +
                    "organizationId=${normalizedFilter.organizationId} " +
                    "projectType=${normalizedFilter.projectType} " +
                    "cursor=${request.cursorId.orEmpty()} " +
                    "status=${httpError?.statusCode} " +
                    "response=${httpError?.responseBody?.decodeToString().orEmpty()}",
                throwable = error
            )
        }.getOrThrow()

        // A null or 0.0 code counts as success. Any other code fails with the server message, or
        // with the fallback text when that message is blank.
        ensureSuccess(response.code, response.msg, "查询项目失败")
        // hasMore is false unless the server sends true. A blank next cursor becomes null, the
        // same form a missing one takes.
        CodingImportProjectPage(
            projects = response.data?.intelligences
                .orEmpty()
                .mapNotNull { it.toDomain() },
            hasMore = response.data?.hasMore == true,
            nextCursor = response.data?.nextCursorId?.trim()?.takeIf(String::isNotBlank)
        )
    }

    /**
     * All expands to every other enum entry, so the request lists the four concrete types instead
     * of sending All.
     */
    private fun CodingImportProjectType.toApiTypes(): List<IntelligenceCommonStructIntelligenceType> =
        when (this) {
            CodingImportProjectType.All -> CodingImportProjectType.entries
                .filterNot { projectType -> projectType == CodingImportProjectType.All }
                .map { it.toApiType() }
            else -> listOf(toApiType())
        }

    private fun CodingImportProjectType.toApiType(): IntelligenceCommonStructIntelligenceType =
        when (this) {
            CodingImportProjectType.MobileApp -> IntelligenceCommonStructIntelligenceType.VibeProjectApp
            CodingImportProjectType.MiniApp -> {
                IntelligenceCommonStructIntelligenceType.VibeProjectWechatMiniProgram
            }

            CodingImportProjectType.WebApp -> {
                IntelligenceCommonStructIntelligenceType.VibeProjectGeneralWeb
            }

            CodingImportProjectType.Skill -> IntelligenceCommonStructIntelligenceType.VibeProjectSkill
            // This branch is reached only by a direct call on All, because toApiTypes expands All
            // before mapping. It throws IllegalStateException.
            CodingImportProjectType.All -> error("全部类型必须展开后再映射")
        }

    /**
     * Returns null to drop the item when basic info is missing or the trimmed id is blank. Missing
     * text fields become empty strings instead.
     */
    private fun SearchIntelligenceData.toDomain(): CodingImportProjectItem? {
        val basicInfo = basicInfo ?: return null
        return CodingImportProjectItem(
            id = basicInfo.id?.trim()?.takeIf(String::isNotBlank) ?: return null,
            name = basicInfo.name.orEmpty(),
            description = basicInfo.description.orEmpty(),
            iconUrl = basicInfo.iconUrl.orEmpty(),
            type = type.toDomainType() ?: return null,
            spaceId = basicInfo.spaceId.orEmpty()
        )
    }

    private fun IntelligenceCommonStructIntelligenceType?.toDomainType(): CodingImportProjectType? =
        when (this) {
            IntelligenceCommonStructIntelligenceType.VibeProjectApp -> {
                CodingImportProjectType.MobileApp
            }

            IntelligenceCommonStructIntelligenceType.VibeProjectWechatMiniProgram -> {
                CodingImportProjectType.MiniApp
            }

            IntelligenceCommonStructIntelligenceType.VibeProjectGeneralWeb -> {
                CodingImportProjectType.WebApp
            }

            IntelligenceCommonStructIntelligenceType.VibeProjectSkill -> {
                CodingImportProjectType.Skill
            }

            else -> null
        }

    /**
     * For example, code 0.0 returns normally, while code 1.0 with a blank message throws with the
     * fallback text.
     */
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code == null || code == 0.0) return
        throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
    }

    /**
     * TAG labels the error log written when the list call fails.
     */
    companion object {
        private const val TAG = "CozeCodingImportProjectRepository"
    }
}
