/*
 * A single-method reporter usable as a lambda; None accepts every event and does nothing.
 */
package com.elroren.domain.skill

fun interface SkillTechnicalReporter {
    fun report(event: SkillTechnicalEvent)

    companion object {
        val None: SkillTechnicalReporter = SkillTechnicalReporter { }
    }
}
