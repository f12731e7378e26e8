/*
 * Carries an agent's id and name, with avatar URL and description defaulting to empty.
 */
package com.elroren.domain.skill

data class SkillAgentBinding(
    val id: String,
    val name: String,
    val avatarUrl: String = "",
    val description: String = ""
)
