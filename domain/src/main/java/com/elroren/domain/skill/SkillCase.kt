/*
 * Names one case, with image and task URLs that default to empty.
 */
package com.elroren.domain.skill

data class SkillCase(
    val name: String,
    val imageUrl: String = "",
    val taskUrl: String = ""
)
