/*
 * Functional interface, so a lambda can receive reported settings root click events.
 */
package com.elroren.feature.settings

fun interface SettingsProductTrackingReporter {
    fun report(event: SettingsRootClickEvent)
}
