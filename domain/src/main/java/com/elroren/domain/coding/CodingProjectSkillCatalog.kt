/*
 * Bundles a project's skill lists by group, together with the type categories and current filters.
 */
package com.elroren.domain.coding

/**
 * Only the first three lists are required; the rest default to empty or to Official-source
 * filters.
 */
data class CodingProjectSkillCatalog(
    val defaultSkills: List<CodingProjectSkill>,
    val officialSkills: List<CodingProjectSkill>,
    val mySkills: List<CodingProjectSkill>,
    val restoredSkills: List<CodingProjectSkill> = emptyList(),
    val typeCategories: List<CodingProjectSkillCategory> = emptyList(),
    val filters: CodingProjectSkillFilters = CodingProjectSkillFilters(),
)
