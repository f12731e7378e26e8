/*
 * Names one tracking event and carries its string-valued properties.
 */
package com.elroren.launcher

data class CozePageProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
