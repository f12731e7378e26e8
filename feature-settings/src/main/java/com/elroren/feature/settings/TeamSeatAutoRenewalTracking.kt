/*
 * Turns each auto-renewal event kind into the analytics strings it is tagged with, and offers a
 * no-op reporter plus a wrapper that reports without throwing. Each property maps the kind on its
 * own. For example, ManagementClicked yields click, seat, team_seat_subscription_management and
 * purchase_history.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

/**
 * Do-nothing reporter for callers that have no analytics sink.
 */
val NoopTeamSeatAutoRenewalReporter: TeamSeatAutoRenewalReporter =
    object : TeamSeatAutoRenewalReporter {
        override suspend fun report(event: TeamSeatAutoRenewalActionEvent) = Unit
    }

// Reporting failures are swallowed; only cancellation is propagated.
suspend fun TeamSeatAutoRenewalReporter.reportSafely(
    event: TeamSeatAutoRenewalActionEvent,
) {
    // runCatching catches every Throwable, so cancellation is rethrown by hand to keep an
    // enclosing coroutine cancellable.
    runCatching { report(event) }.onFailure { failure ->
        if (failure is CancellationException) throw failure
    }
}

/**
 * There is no else branch, so a new kind must be mapped here before this compiles.
 */
internal val TeamSeatAutoRenewalEventKind.action: String
    get() =
        when (this) {
            TeamSeatAutoRenewalEventKind.ReminderShown,
            TeamSeatAutoRenewalEventKind.AgreementButtonShown,
            -> "show"
            TeamSeatAutoRenewalEventKind.ReminderClicked,
            TeamSeatAutoRenewalEventKind.AgreementButtonClicked,
            TeamSeatAutoRenewalEventKind.ManagementClicked,
            TeamSeatAutoRenewalEventKind.CancellationClicked,
            -> "click"
            TeamSeatAutoRenewalEventKind.AgreementPaymentStarted -> "pay"
            TeamSeatAutoRenewalEventKind.AgreementSucceeded -> "pay_success"
            TeamSeatAutoRenewalEventKind.AgreementCanceled -> "pay_cancel"
            TeamSeatAutoRenewalEventKind.AgreementFailed -> "pay_failed"
        }

/**
 * Reminders map to the banner, every Agreement kind maps to the pay button, and the two
 * purchase-history clicks map to seat.
 */
internal val TeamSeatAutoRenewalEventKind.component: String
    get() =
        when (this) {
            TeamSeatAutoRenewalEventKind.ReminderShown,
            TeamSeatAutoRenewalEventKind.ReminderClicked,
            -> "subscription_management_banner"
            TeamSeatAutoRenewalEventKind.AgreementButtonShown,
            TeamSeatAutoRenewalEventKind.AgreementButtonClicked,
            TeamSeatAutoRenewalEventKind.AgreementPaymentStarted,
            TeamSeatAutoRenewalEventKind.AgreementSucceeded,
            TeamSeatAutoRenewalEventKind.AgreementCanceled,
            TeamSeatAutoRenewalEventKind.AgreementFailed,
            -> "seat_agree_pay_button"
            TeamSeatAutoRenewalEventKind.ManagementClicked,
            TeamSeatAutoRenewalEventKind.CancellationClicked,
            -> "seat"
        }

/**
 * The else branch lets any new kind share the default title without notice.
 */
internal val TeamSeatAutoRenewalEventKind.componentTitle: String
    get() =
        when (this) {
            TeamSeatAutoRenewalEventKind.ManagementClicked -> "team_seat_subscription_management"
            TeamSeatAutoRenewalEventKind.CancellationClicked -> "cancel_team_seat_auto_renewal"
            else -> "team_seat_auto_renewal"
        }

/**
 * Only ManagementClicked and CancellationClicked come from purchase history.
 */
internal val TeamSeatAutoRenewalEventKind.fromEntrance: String
    get() =
        when (this) {
            TeamSeatAutoRenewalEventKind.ManagementClicked,
            TeamSeatAutoRenewalEventKind.CancellationClicked,
            -> "purchase_history"
            else -> "account_information_page_number"
        }
