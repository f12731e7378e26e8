/*
 * Single-method contract for sending a named event with string properties.
 */
package com.elroren.feature.video

fun interface VideoProductTrackingReporter {
    fun report(
        event: String,
        properties: Map<String, String>,
    )
}
