/*
 * Immutable state of the skills hub: open, mounted and loading flags, paging of my skills, and
 * config; defaults start closed at page zero.
 */
package com.elroren.inputarea

data class SkillsHubPluginState(
    val open: Boolean = false,
    val mounted: Boolean = false,
    val loading: Boolean = false,
    val loadingMySkills: Boolean = false,
    val mySkillsPage: Int = 0,
    val mySkillsHasMore: Boolean = true,
    val config: SkillsHubConfig = SkillsHubConfig()
)
