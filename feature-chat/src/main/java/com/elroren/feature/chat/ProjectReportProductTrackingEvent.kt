/*
 * Tracking event named "report_succeed" by default, with string key-value properties.
 */
package com.elroren.feature.chat

data class ProjectReportProductTrackingEvent(
    val name: String = "report_succeed",
    val properties: Map<String, String>,
)
