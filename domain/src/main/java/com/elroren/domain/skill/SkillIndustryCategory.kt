/*
 * Plain id-and-name pair, and data class equality compares both fields.
 */
package com.elroren.domain.skill

data class SkillIndustryCategory(
    val id: String,
    val name: String,
)
