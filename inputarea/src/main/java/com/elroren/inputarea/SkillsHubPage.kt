/*
 * One page of skills, with its page number and whether more pages follow.
 */
package com.elroren.inputarea

data class SkillsHubPage(
    val skills: List<SkillsHubSkill>,
    val page: Int,
    val hasMore: Boolean,
)
