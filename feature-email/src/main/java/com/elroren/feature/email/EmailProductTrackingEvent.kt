/*
 * Holds one tracking event's action, component details, claw id and optional extra string pairs.
 */
package com.elroren.feature.email

data class EmailProductTrackingEvent(
    val action: EmailProductTrackingAction,
    val component: String,
    val componentTitle: String,
    val clawId: String,
    val fromExtraInfo: Map<String, String> = emptyMap()
)
