package com.elroren.feature.files

/**
 * Receives product tracking events with their properties.
 */
fun interface FavoriteProductTrackingReporter {
    /**
     * Callers in this package go through reportSafely, so a throwing implementation is tolerated.
     */
    fun report(event: String, properties: Map<String, String>)
}
