/*
 * Receives technical failures; None discards every report and is the store's default.
 */
package com.elroren.feature.localproject

fun interface LocalProjectTechnicalReporter {
    fun report(failure: LocalProjectTechnicalFailure)

    companion object {
        val None: LocalProjectTechnicalReporter = LocalProjectTechnicalReporter { }
    }
}
