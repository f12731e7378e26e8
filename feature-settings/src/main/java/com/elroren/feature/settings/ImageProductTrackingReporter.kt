/*
 * Single-method callback that receives an event name with its properties.
 */
package com.elroren.feature.settings

fun interface ImageProductTrackingReporter {
    fun report(event: String, properties: Map<String, String>)
}
