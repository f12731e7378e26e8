/*
 * A single-method callback for failure events, so lambdas can implement it.
 */
package com.elroren.feature.settings

fun interface PurchaseHistoryFailureReporter {
    fun report(event: PurchaseHistoryFailureEvent)
}
