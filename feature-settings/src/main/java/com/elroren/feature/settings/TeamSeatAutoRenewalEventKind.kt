/*
 * Names each tracked step of team seat auto-renewal, from reminder through agreement outcome to
 * cancellation.
 */
package com.elroren.feature.settings

enum class TeamSeatAutoRenewalEventKind {
    ReminderShown,
    ReminderClicked,
    AgreementButtonShown,
    AgreementButtonClicked,
    AgreementPaymentStarted,
    AgreementSucceeded,
    AgreementCanceled,
    AgreementFailed,
    ManagementClicked,
    CancellationClicked,
}
