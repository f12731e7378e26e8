/*
 * A single-method sink for technical failures.
 */
package com.elroren.feature.settings

fun interface PointsV35TechnicalReporter {
    fun report(failure: PointsV35TechnicalFailure)

    companion object {
        // Discards every failure.
        val None: PointsV35TechnicalReporter = PointsV35TechnicalReporter { }
    }
}
