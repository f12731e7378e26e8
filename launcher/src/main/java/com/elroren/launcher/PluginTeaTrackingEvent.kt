/*
 * Holds a tracking event name together with its string-valued properties.
 */
package com.elroren.launcher

data class PluginTeaTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
