/*
 * Single-method interface, so a lambda can receive each reported event.
 */
package com.elroren.data.commerce

fun interface PointsV35MetaFallbackReporter {
    fun report(event: PointsV35MetaFallbackEvent)
}
