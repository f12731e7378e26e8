/*
 * Pairs one industry category with the list of skill summaries grouped under it.
 */
package com.elroren.domain.skill

data class SkillCategorySection(
    val category: SkillIndustryCategory,
    val skills: List<SkillSummary>
)
