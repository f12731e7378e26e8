/*
 * Reports tracking events through one method, and None drops every event.
 */
package com.elroren.feature.coding

fun interface CodingProductTrackingReporter {
    fun report(event: CodingProductTrackingEvent)

    companion object {
        val None = CodingProductTrackingReporter { }
    }
}
