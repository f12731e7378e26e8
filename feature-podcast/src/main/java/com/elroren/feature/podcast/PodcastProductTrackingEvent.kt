/*
 * Holds an event name with its string properties, as passed to a reporter.
 */
package com.elroren.feature.podcast

data class PodcastProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
