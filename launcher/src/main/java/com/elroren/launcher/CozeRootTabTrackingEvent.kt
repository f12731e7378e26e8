/*
 * Holds one tracking event: its name and its string properties.
 */
package com.elroren.launcher

data class CozeRootTabTrackingEvent(
    val eventName: String,
    val properties: Map<String, String>
)
