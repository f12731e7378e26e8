/*
 * Holds one page of skill results plus its continuation state.
 */
package com.elroren.domain.skill

data class SkillSearchPage(
    val skills: List<SkillSummary>,
    val hasMore: Boolean = false,
    val nextCursor: String? = null
)
