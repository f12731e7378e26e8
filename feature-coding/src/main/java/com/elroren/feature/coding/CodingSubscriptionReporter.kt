/*
 * Single-method callback that delivers one subscription event, so a lambda can implement it.
 */
package com.elroren.feature.coding

fun interface CodingSubscriptionReporter {
    fun report(event: CodingProModelSubscriptionEvent)
}
