/*
 * Returns true once per non-blank skill ID, the first time it is visible; hidden calls record
 * nothing.
 */
package com.elroren.feature.skill

internal class SkillRatingExposureTracker {
    private val reportedSkillIds = linkedSetOf<String>()

    fun shouldReport(skillId: String, visible: Boolean): Boolean {
        return visible && skillId.isNotBlank() && reportedSkillIds.add(skillId)
    }
}
