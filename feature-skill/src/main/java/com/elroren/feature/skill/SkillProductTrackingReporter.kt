/*
 * As a single-method fun interface, it lets a lambda serve as the reporter.
 */
package com.elroren.feature.skill

fun interface SkillProductTrackingReporter {
    fun report(event: SkillProductTrackingEvent)
}
