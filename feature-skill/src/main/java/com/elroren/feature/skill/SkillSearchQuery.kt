/*
 * Identifies a search, and request currentness compares these fields by equality.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchScope

data class SkillSearchQuery(
    val scope: SkillSearchScope,
    val keyword: String,
    val agentId: String = "",
)
