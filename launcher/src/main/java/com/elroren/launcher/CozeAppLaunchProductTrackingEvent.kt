/*
 * Holds the string properties of one launch tracking event.
 */
package com.elroren.launcher

internal data class CozeAppLaunchProductTrackingEvent(
    val properties: Map<String, String>,
)
