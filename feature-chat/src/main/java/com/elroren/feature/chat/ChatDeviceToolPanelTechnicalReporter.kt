/*
 * Single-method functional interface, so a lambda can receive each panel observation.
 */
package com.elroren.feature.chat

fun interface ChatDeviceToolPanelTechnicalReporter {
    fun report(observation: ChatDeviceToolPanelObservation)
}
