/*
 * One issued page fetch, tagged with the generation current at creation.
 */
package com.elroren.feature.skill

internal data class SkillSearchRequest(
    val query: SkillSearchQuery,
    val cursor: String,
    val generation: Long,
    val kind: SkillSearchRequestKind,
)
