package com.elroren.feature.chat

/**
 * Declared as a fun interface so callers can pass a lambda as the reporter.
 */
internal fun interface ChatDeviceToolPanelTechnicalReporter {
    fun report(observation: ChatDeviceToolPanelObservation)
}
