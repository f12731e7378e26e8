/*
 * Lists the kinds of purchase action events that teamSeatPurchaseEvent builds.
 */
package com.elroren.feature.settings

enum class TeamSeatPurchaseEventKind {
    SeatPlanShown,
    SeatPlanChanged,
    PurchaseButtonShown,
    PurchaseButtonClicked,
    AgreementPromptShown,
    AgreementConfirmed,
    PaymentSucceeded
}
