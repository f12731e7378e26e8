/*
 * Filter state that defaults to the Official source, no type category and the All scene.
 */
package com.elroren.inputarea

data class SkillsHubFilters(
    val source: SkillsHubSource = SkillsHubSource.Official,
    val typeCategoryId: Int? = null,
    val scene: SkillsHubScene = SkillsHubScene.All,
)
