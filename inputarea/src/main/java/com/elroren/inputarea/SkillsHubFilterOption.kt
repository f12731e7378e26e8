/*
 * Pairs an integer id with a name for one skills hub filter choice.
 */
package com.elroren.inputarea

data class SkillsHubFilterOption(
    val id: Int,
    val name: String,
)
