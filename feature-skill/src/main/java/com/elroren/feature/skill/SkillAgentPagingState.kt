/*
 * Keeps agent bindings for a paged list whose limit grows by twenty on each nextPage; each fetch
 * replaces the items.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillAgentBinding

data class SkillAgentPagingState(
    val items: List<SkillAgentBinding> = emptyList(),
    val requestedLimit: Int = 20,
    val hasMore: Boolean = false,
) {
    // One extra item is requested to find out whether more pages exist.
    val requestLimit: Int
        get() = requestedLimit + 1

    /**
     * Duplicate ids are dropped before counting, so 21 entries with one repeated id give 20 items
     * and hasMore false, while 21 distinct ids give hasMore true.
     */
    fun replace(agents: List<SkillAgentBinding>): SkillAgentPagingState {
        val distinctAgents = agents.distinctBy { it.id }
        return copy(
            items = distinctAgents.take(requestedLimit),
            hasMore = distinctAgents.size > requestedLimit,
        )
    }

    fun nextPage(): SkillAgentPagingState = copy(
        requestedLimit = requestedLimit + 20,
    )
}
