/*
 * Describes a quick-skill project agent by id and name, with an avatar defaulting to empty and
 * isMine defaulting to false.
 */
package com.elroren.feature.skill

data class QuickSkillProjectAgent(
    val id: String,
    val name: String,
    val avatarUrl: String = "",
    val isMine: Boolean = false,
)
