/*
 * Suspending receiver of auto-renewal action events; a lambda can implement it.
 */
package com.elroren.feature.settings

fun interface TeamSeatAutoRenewalReporter {
    suspend fun report(event: TeamSeatAutoRenewalActionEvent)
}
