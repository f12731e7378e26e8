/*
 * Keyed entry with an id, where value and tip default to empty strings.
 */
package com.elroren.domain.skill

data class SkillEnvironmentVariable(
    val id: String,
    val key: String,
    val value: String = "",
    val tip: String = "",
)
