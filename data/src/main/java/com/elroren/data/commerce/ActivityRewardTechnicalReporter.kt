/*
 * Single-method sink that implementations use to record technical events.
 */
package com.elroren.data.commerce

fun interface ActivityRewardTechnicalReporter {
    fun report(event: ActivityRewardTechnicalEvent)
}
