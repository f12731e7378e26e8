/*
 * Immutable rating record; by default score and userScore are null, count is zero and breakdown is
 * empty.
 */
package com.elroren.domain.skill

data class SkillRating(
    val score: Double? = null,
    val count: Int = 0,
    val breakdown: List<SkillRatingBreakdown> = emptyList(),
    val userScore: Int? = null,
)
