package com.elroren.feature.video

/**
 * Receives an event name with flat string key-value properties.
 */
interface VideoProductTrackingReporter {
    fun report(
        event: String,
        properties: Map<String, String>,
    )
}

/** Sends one product tracking event with its properties through the screen's reporter. */
internal fun onTrackInputArea(reporter: VideoProductTrackingReporter, event: String, properties: Map<String, String>) {
    reporter.report(event, properties)
}
