/*
 * Immutable score-and-count pair with both values required; SkillRating holds a list of these.
 */
package com.elroren.domain.skill

data class SkillRatingBreakdown(
    val score: Int,
    val count: Int,
)
