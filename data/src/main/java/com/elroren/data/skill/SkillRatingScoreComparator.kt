/*
 * Orders rating breakdowns from highest to lowest score by comparing b to a, so scores 3 and 5
 * sort as 5, 3.
 */
package com.elroren.data.skill

import com.elroren.domain.skill.SkillRatingBreakdown

import kotlin.comparisons.compareValues

internal class SkillRatingScoreComparator : Comparator<SkillRatingBreakdown> {
    override fun compare(a: SkillRatingBreakdown, b: SkillRatingBreakdown) =
        compareValues(b.score, a.score)
}
