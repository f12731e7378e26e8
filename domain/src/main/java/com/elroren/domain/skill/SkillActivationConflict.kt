/*
 * Holds one named activation conflict, with a description that defaults to empty.
 */
package com.elroren.domain.skill

data class SkillActivationConflict(
    val name: String,
    val description: String = ""
)
