/*
 * A single-method callback that takes an event name and string properties.
 */
package com.elroren.feature.settings

fun interface FavoritePreviewProductTrackingReporter {
    fun report(
        event: String,
        properties: Map<String, String>,
    )
}
