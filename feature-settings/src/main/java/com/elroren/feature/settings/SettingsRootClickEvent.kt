/*
 * Describes one click as an event name plus string-keyed string properties.
 */
package com.elroren.feature.settings

data class SettingsRootClickEvent(
    val eventName: String,
    val properties: Map<String, String>,
)
