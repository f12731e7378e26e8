/*
 * Skill name with a description that defaults to an empty string.
 */
package com.elroren.domain.extension

data class ExtensionSkillInfo(
    val name: String,
    val description: String = "",
)
