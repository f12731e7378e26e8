package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.UserSkillQuery
import com.elroren.domain.skill.UserSkillScope
import com.elroren.domain.skill.defaultSkillSourceOptions
import java.util.concurrent.CancellationException

class CozeSkillRepository constructor(
    private val marketProductApi: MarketProductApi,
    private val enterpriseIdProvider: () -> String,
) : SkillRepository {
    private val userSkillsCache = mutableMapOf<UserSkillCacheKey, SkillCacheEntry<SkillSearchPage>>()
    private val skillSearchCache = mutableMapOf<SkillSearchCacheKey, SkillSearchPage>()

    override suspend fun searchSkillPage(
        scope: SkillSearchScope,
        keyword: String,
        cursor: String?,
        agentId: String,
    ): Result<SkillSearchPage> {
        val page = try {
            when (scope) {
                SkillSearchScope.Store -> searchStoreSkillPage(keyword, cursor, agentId)
                SkillSearchScope.Enterprise -> searchEnterpriseSkillPage(keyword, cursor, agentId)
                SkillSearchScope.Mine -> searchMySkillPage(
                    keyword = keyword,
                    cursor = cursor,
                    scope = UserSkillScope.Account,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the coroutine instead of becoming a failed Result.
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        // The cursor is not part of the key, so all pages of one search share an entry. The key is
        // built from the trimmed keyword and the current enterprise id.
        val cacheKey = skillSearchCacheKey(scope, keyword, agentId)
        // Later pages are appended to the cached ones, dropping skills already seen.
        val cachedPage = if (cursor.isNullOrBlank() || cursor == getCacheFirstPageCursor(scope)) {
            page
        } else {
            val existingSkills = skillSearchCache[cacheKey]?.skills.orEmpty()
            // For example, cached [a, b] plus fetched [b, c] gives [a, b, c], keeping the first
            // occurrence.
            page.copy(skills = (existingSkills + page.skills).distinctBy { it.id })
        }
        skillSearchCache[cacheKey] = cachedPage
        // Callers get only the fetched page. The merged list built above is kept in the cache and
        // read through getCachedSkillSearchPage.
        return Result.success(page)
    }

    override fun getCachedSkillSearchPage(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String,
    ): SkillSearchPage? {
        return skillSearchCache[skillSearchCacheKey(scope, keyword, agentId)]
    }

    private fun skillSearchCacheKey(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String,
    ): SkillSearchCacheKey {
        return SkillSearchCacheKey(
            scope = scope,
            keyword = keyword.trim(),
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
        )
    }

    /**
     * Mine paging starts at "0" and the others at "1". A request with this cursor replaces the
     * cached entry instead of appending to it.
     */
    private fun getCacheFirstPageCursor(scope: SkillSearchScope): String {
        return if (scope == SkillSearchScope.Mine) "0" else "1"
    }

    override suspend fun getUserSkills(query: UserSkillQuery): Result<SkillSearchPage> {
        val cacheKey = userSkillCacheKey(query)
        // A fresh cache hit is returned before the agent check below.
        userSkillsCache[cacheKey]?.takeIf { it.isFresh() }?.let {
            return Result.success(it.value)
        }
        if (query.scope == UserSkillScope.Agent && query.agentId.isNullOrBlank()) {
            return Result.failure(IllegalArgumentException("请选择 Agent"))
        }
        val page = try {
            searchMySkillPage(
                keyword = query.keyword,
                cursor = query.cursor,
                agentId = query.agentId,
                sources = query.sources,
                scope = query.scope,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        userSkillsCache[cacheKey] = SkillCacheEntry(page)
        return Result.success(page)
    }

    override suspend fun getSkillSourceOptions(): Result<List<SkillSourceOption>> {
        val response = runCatching {
            marketProductApi.publicGetSkillSourceOptions()
        }.getOrElse { return Result.failure(it) }
        return runCatching {
            // The API call yields its own Result, and its failure is raised here for runCatching.
            val body = response.getOrThrow()
            ensureApiSuccess(body.code, body.message)
            body.data?.options.orEmpty()
                .mapNotNull { option ->
                    val source = option.source?.toSkillSource() ?: return@mapNotNull null
                    SkillSourceOption(
                        source = source,
                        label = option.showName.orEmpty().ifBlank { source.label },
                    )
                }
                .distinctBy { it.source }
                .ifEmpty { defaultSkillSourceOptions }
        }
    }

}
