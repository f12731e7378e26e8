/*
 * Maps each purchase event kind onto the action, component and title strings that tracking events
 * carry, plus a reporter that discards events. action and component have no else branch, so adding
 * a kind fails to compile until both list it; componentTitle falls back to the plan name.
 */
package com.elroren.feature.settings

private const val TEAM_SEAT_SUBSCRIPTION_ACTION_EVENT_NAME = "coze_subscription_action"

/**
 * Three shown kinds map to "show", three interaction kinds to "click", and payment success gets
 * its own action.
 */
internal val TeamSeatPurchaseEventKind.action: String
    get() =
        when (this) {
            TeamSeatPurchaseEventKind.SeatPlanShown,
            TeamSeatPurchaseEventKind.PurchaseButtonShown,
            TeamSeatPurchaseEventKind.AgreementPromptShown,
            -> "show"
            TeamSeatPurchaseEventKind.SeatPlanChanged,
            TeamSeatPurchaseEventKind.PurchaseButtonClicked,
            TeamSeatPurchaseEventKind.AgreementConfirmed,
            -> "click"
            TeamSeatPurchaseEventKind.PaymentSucceeded -> "pay_success"
        }

/**
 * Payment success shares "seat_plan" with the plan events rather than the button or agreement
 * components.
 */
internal val TeamSeatPurchaseEventKind.component: String
    get() =
        when (this) {
            TeamSeatPurchaseEventKind.SeatPlanShown,
            TeamSeatPurchaseEventKind.SeatPlanChanged,
            TeamSeatPurchaseEventKind.PaymentSucceeded,
            -> "seat_plan"
            TeamSeatPurchaseEventKind.PurchaseButtonShown,
            TeamSeatPurchaseEventKind.PurchaseButtonClicked,
            -> "seat_button"
            TeamSeatPurchaseEventKind.AgreementPromptShown,
            TeamSeatPurchaseEventKind.AgreementConfirmed,
            -> "seat_agree_pay_button"
        }

/**
 * SeatPlanShown gives "purchase_seats" for any plan, while PurchaseButtonClicked with planName
 * "Pro" gives "Pro".
 */
internal fun TeamSeatPurchaseEventKind.componentTitle(planName: String): String =
    when (this) {
        TeamSeatPurchaseEventKind.SeatPlanShown,
        TeamSeatPurchaseEventKind.SeatPlanChanged,
        -> "purchase_seats"
        else -> planName
    }

/**
 * Returns Unit at once and drops every event, so a telemetry built with it sends nothing.
 */
val NoopTeamSeatPurchaseReporter: TeamSeatPurchaseReporter =
    object : TeamSeatPurchaseReporter {
        override suspend fun report(event: TeamSeatPurchaseActionEvent) = Unit
    }
