/*
 * Single-method suspend callback for purchase action events, usable as a lambda.
 */
package com.elroren.feature.settings

fun interface TeamSeatPurchaseReporter {
    suspend fun report(event: TeamSeatPurchaseActionEvent)
}
