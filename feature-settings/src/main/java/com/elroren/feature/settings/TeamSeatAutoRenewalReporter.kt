package com.elroren.feature.settings

/**
 * Receives auto-renewal analytics events; reporting may suspend.
 */
interface TeamSeatAutoRenewalReporter {
    suspend fun report(event: TeamSeatAutoRenewalActionEvent)
}
