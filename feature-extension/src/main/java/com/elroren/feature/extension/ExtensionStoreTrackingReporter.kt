/*
 * A single-method callback for store events, so a lambda can implement it.
 */
package com.elroren.feature.extension

fun interface ExtensionStoreTrackingReporter {
    fun report(event: ExtensionStoreTrackingEvent)
}
