/*
 * Holds immutable paging state for a skill list, where each method returns a copy with one change
 * applied. A load cycle runs replace for the first page, then beginLoadMore, then append,
 * loadMoreFailed or finishLoadMore. canAutoLoadMore decides when the next request may start. The
 * remove and update methods edit items without touching the paging fields.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary

internal data class MySkillPagingState(
    val items: List<SkillSummary> = emptyList(),
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
) {
    /**
     * This is false after a failure until beginLoadMore clears loadMoreError, so auto-loading
     * stops until a retry.
     */
    val canAutoLoadMore: Boolean
        get() = hasMore &&
            nextCursor?.isNotBlank() == true &&
            !loadingMore &&
            loadMoreError == null

    /**
     * A blank cursor forces hasMore to false: hasMore=true with nextCursor=" " gives hasMore=false
     * and nextCursor=null. Duplicate ids keep their first entry.
     */
    fun replace(page: SkillSearchPage): MySkillPagingState =
        copy(
            items = page.skills.distinctBy { it.id },
            hasMore = page.hasMore && page.nextCursor?.isNotBlank() == true,
            nextCursor = page.nextCursor?.takeIf { it.isNotBlank() },
            loadingMore = false,
            loadMoreError = null,
        )

    fun beginLoadMore(): MySkillPagingState = copy(loadingMore = true, loadMoreError = null)

    /**
     * Existing items come first, so distinctBy keeps the older copy of a repeated id: [a,b] plus a
     * page of [b,c] gives [a,b,c] with the old b.
     */
    fun append(page: SkillSearchPage): MySkillPagingState =
        copy(
            items = (items + page.skills).distinctBy { it.id },
            hasMore = page.hasMore && page.nextCursor?.isNotBlank() == true,
            nextCursor = page.nextCursor?.takeIf { it.isNotBlank() },
            loadingMore = false,
            loadMoreError = null,
        )

    fun loadMoreFailed(message: String): MySkillPagingState =
        copy(loadingMore = false, loadMoreError = message)

    /**
     * Ends a load without a result and leaves items, cursor and error as they are.
     */
    fun finishLoadMore(): MySkillPagingState = copy(loadingMore = false)

    fun remove(skillId: String): MySkillPagingState =
        copy(items = items.filterNot { it.id == skillId })

    fun updateBinding(
        skillId: String,
        binding: SkillAgentBinding,
        installed: Boolean,
    ): MySkillPagingState = copy(
        items = items.map { skill ->
            if (skill.id != skillId) {
                skill
            } else if (installed) {
                // The id check means a repeat install keeps the existing binding. An uninstall
                // matches on binding id only.
                skill.copy(installedAgents = (skill.installedAgents + binding).distinctBy { it.id })
            } else {
                skill.copy(installedAgents = skill.installedAgents.filterNot { it.id == binding.id })
            }
        },
    )

    /**
     * An unknown skillId leaves every item unchanged.
     */
    fun updateSkillEnabled(skillId: String, enabled: Boolean): MySkillPagingState =
        copy(items = items.map { skill -> if (skill.id == skillId) skill.copy(enabled = enabled) else skill })
}
