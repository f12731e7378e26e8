/*
 * Callback that receives settings failures; None is a no-op reporter that drops every report.
 */
package com.elroren.data.settings

fun interface AppSettingsFailureReporter {
    fun report(failure: AppSettingsFailure)

    companion object {
        val None = AppSettingsFailureReporter {}
    }
}
