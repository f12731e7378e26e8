/*
 * Holds a skill summary together with a fromMine flag as immutable value data.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSummary

internal data class SkillSelectionDetailEntry(
    val skill: SkillSummary,
    val fromMine: Boolean,
)
