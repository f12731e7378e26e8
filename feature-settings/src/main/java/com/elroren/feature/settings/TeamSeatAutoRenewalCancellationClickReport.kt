/*
 * Reports a cancellation-clicked event for a team seat renewal through the reporter's reportSafely
 * call when invoked, carrying the renewal's additional seat count.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamSeatRenewal

internal class TeamSeatAutoRenewalCancellationClickReport(
    private val reporter: TeamSeatAutoRenewalReporter,
    private val renewal: TeamSeatRenewal,
) {
    suspend operator fun invoke() {
        reporter.reportSafely(
            TeamSeatAutoRenewalActionEvent(
                TeamSeatAutoRenewalEventKind.CancellationClicked,
                renewal.additionalSeatCount,
            ),
        )
    }
}
