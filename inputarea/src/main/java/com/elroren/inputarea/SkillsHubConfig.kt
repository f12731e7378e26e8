/*
 * Bundles skills, restored skills, selected ids, type options and filters, each defaulting to
 * empty.
 */
package com.elroren.inputarea

data class SkillsHubConfig(
    val skills: List<SkillsHubSkill> = emptyList(),
    val restoredSkills: List<SkillsHubSkill> = emptyList(),
    val selectedIds: Set<String> = emptySet(),
    val typeOptions: List<SkillsHubFilterOption> = emptyList(),
    val filters: SkillsHubFilters = SkillsHubFilters()
)
