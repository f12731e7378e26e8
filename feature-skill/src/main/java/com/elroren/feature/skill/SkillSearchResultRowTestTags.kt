/*
 * Gives per-skill test tags for a result row, its detail and its action.
 */
package com.elroren.feature.skill

internal object SkillSearchResultRowTestTags {
    fun row(id: String): String = "skill-search-result-row-$id"

    fun detail(id: String): String = "skill-search-result-row-detail-$id"

    fun action(id: String): String = "skill-search-result-row-action-$id"
}
