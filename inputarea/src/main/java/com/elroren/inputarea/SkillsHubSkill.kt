/*
 * Immutable description of one skill; defaults leave it iconless, not preloaded, not fixed, and in
 * the Official category.
 */
package com.elroren.inputarea

data class SkillsHubSkill(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String = "",
    val preload: Boolean = false,
    val fixed: Boolean = false,
    val category: SkillsHubCategory = SkillsHubCategory.Official
)
