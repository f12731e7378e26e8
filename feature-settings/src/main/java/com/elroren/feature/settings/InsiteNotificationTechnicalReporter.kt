/*
 * Receives technical failures; None is a reporter that ignores them.
 */
package com.elroren.feature.settings

fun interface InsiteNotificationTechnicalReporter {
    fun report(failure: InsiteNotificationTechnicalFailure)

    companion object {
        val None = InsiteNotificationTechnicalReporter {}
    }
}
