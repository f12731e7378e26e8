/*
 * Loads the initial extension options a user can pick for a scope (plugins, MCP servers or skills)
 * and fetches the detail of a chosen option. loadOptions chooses a loader by kind, maps each
 * summary to an option and drops options with repeated keys. It turns every error except
 * cancellation into a failed Result. Plugins and MCP servers are paged by page number, enterprise
 * skills by cursor, and market skills come from one capped request. loadDetail sends the option's
 * detailId and scope to the repository that matches its kind.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

/**
 * 新建页初始扩展能力核心选择的默认数据适配器。
 */
class DefaultNewAgentInitialExtensionActor(
    private val extensionRepository: ExtensionRepository,
    private val skillRepository: SkillRepository,
    private val isEnterprise: Boolean,
) : NewAgentInitialExtensionActor {
    override suspend fun loadOptions(
        scope: ExtensionScope,
        kind: InitialExtensionKind,
    ): Result<List<InitialExtensionOption>> {
        // 取消异常继续向上抛出，其余异常转为失败结果
        return try {
            // A failed require throws IllegalArgumentException, which the catch below returns as a
            // failure, so Team scope fails unless the account is enterprise.
            require(scope != ExtensionScope.Team || isEnterprise) { "当前账号没有可用的企业扩展" }
            val options = when (kind) {
                InitialExtensionKind.Plugin -> loadAllExtensions(ExtensionKind.Plugin, scope)
                    .map { summary -> summary.toInitialExtensionOption(kind, scope) }

                InitialExtensionKind.Mcp -> loadAllExtensions(ExtensionKind.Mcp, scope)
                    .map { summary -> summary.toInitialExtensionOption(kind, scope) }

                InitialExtensionKind.Skill -> {
                    val skills = when (scope) {
                        // Mine scope has no skill source here, so it yields an empty list.
                        ExtensionScope.Mine -> emptyList()
                        // Market skills come from one request capped at 50, with no paging.
                        ExtensionScope.Market -> skillRepository.getStoreSkills(limit = 50).getOrThrow()
                        ExtensionScope.Team -> loadAllEnterpriseSkills()
                    }
                    skills.map { skill -> skill.toInitialExtensionOption(scope) }
                }
            }.distinctBy { it.key }
            Result.success(options)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still reaches the caller instead of becoming a
            // failed Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Has no try/catch, so failures come only from the Result that each repository call returns.
     */
    override suspend fun loadDetail(option: InitialExtensionOption): Result<InitialExtensionDetail> {
        return when (option.kind) {
            InitialExtensionKind.Plugin -> extensionRepository.getExtension(
                kind = ExtensionKind.Plugin,
                id = option.detailId,
                scope = option.scope,
            ).map { detail -> InitialExtensionDetail.Extension(option.key, detail) }

            InitialExtensionKind.Mcp -> extensionRepository.getExtension(
                kind = ExtensionKind.Mcp,
                id = option.detailId,
                scope = option.scope,
            ).map { detail -> InitialExtensionDetail.Extension(option.key, detail) }

            InitialExtensionKind.Skill -> skillRepository.getSkillDetail(option.detailId)
                .map { detail -> InitialExtensionDetail.Skill(option.key, detail) }
        }
    }

    /**
     * 扩展列表使用固定页大小并以 hasMore 作为唯一翻页依据。
     *
     * hasMore 为真但返回空页时失败；达到安全上限仍未结束则失败。
     */
    private suspend fun loadAllExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
    ): List<ExtensionSummary> {
        val result = ArrayList<ExtensionSummary>()
        // With these constants it reads at most 100 pages of 50, which is 5000 summaries.
        for (pageNumber in 1..MAX_EXTENSION_PAGES) {
            val page = extensionRepository.listExtensions(
                kind = kind,
                scope = scope,
                page = pageNumber,
                size = EXTENSION_PAGE_SIZE,
            ).getOrThrow()
            result += page.items
            if (!page.hasMore) {
                return result
            }
            // Checked only after hasMore, so an empty last page with hasMore false still succeeds.
            check(page.items.isNotEmpty()) { "扩展分页未前进" }
        }
        // Reached only when page 100 still reports hasMore.
        throw IllegalStateException("扩展分页超过安全上限")
    }

    private suspend fun loadAllEnterpriseSkills(): List<SkillSummary> {
        val result = ArrayList<SkillSummary>()
        var cursor: String? = null
        // Cursors already used; a sequence A, B, A fails on the second A.
        val seenCursors = mutableSetOf<String>()
        for (requestIndex in 0 until MAX_EXTENSION_PAGES) {
            val page = skillRepository.searchSkillPage(
                scope = SkillSearchScope.Enterprise,
                keyword = "",
                cursor = cursor,
            ).getOrThrow()
            result += page.skills
            if (!page.hasMore) {
                // Repeated skill ids across pages keep their first copy.
                return result.distinctBy { it.id }
            }
            // A null or blank cursor while hasMore is true is a failure.
            val nextCursor = checkNotNull(page.nextCursor?.takeIf { it.isNotBlank() }) {
                "企业技能分页游标缺失"
            }
            check(seenCursors.add(nextCursor)) { "企业技能分页游标未前进" }
            cursor = nextCursor
        }
        throw IllegalStateException("企业技能分页超过安全上限")
    }

    private companion object {
        private const val EXTENSION_PAGE_SIZE = 50
        private const val MAX_EXTENSION_PAGES = 100
    }
}
