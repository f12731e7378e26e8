/*
 * Gathers the string tags that mark the seat purchase panel's elements, one constant per element,
 * each with a distinct value so a tag lookup finds one element.
 */
package com.elroren.feature.settings

object TeamSeatPurchaseTestTags {
    /**
     * Tests and views match on these literal strings, so renaming a constant keeps lookups working
     * but changing its text breaks every lookup made with the old string.
     */
    const val Panel = "team-seat-purchase-panel"
    const val Summary = "team-seat-purchase-summary"
    const val Input = "team-seat-purchase-input"
    const val Agreement = "team-seat-purchase-agreement"
    const val AgreementText = "team-seat-purchase-agreement-text"
    const val AutoRenewRecommendation = "team-seat-purchase-auto-renew-recommendation"
    const val AutoRenewRecommendationIcon = "team-seat-purchase-auto-renew-recommendation-icon"
    const val ActiveAutoRenewIcon = "team-seat-purchase-active-auto-renew-icon"
    const val ActiveAutoRenewNotice = "team-seat-purchase-active-auto-renew-notice"
    const val AgreementCheckboxWrapper = "team-seat-purchase-agreement-checkbox-wrapper"
    const val AgreementPanel = "team-seat-purchase-agreement-panel"
    const val AgreementPanelTitle = "team-seat-purchase-agreement-panel-title"
    const val AgreementCancel = "team-seat-purchase-agreement-cancel"
    const val AgreementConfirm = "team-seat-purchase-agreement-confirm"
    const val Purchase = "team-seat-purchase-button"
    /**
     * These two drop the "purchase" segment that every other tag here carries, so a prefix match
     * on "team-seat-purchase" does not find them.
     */
    const val ArrivalPending = "team-seat-arrival-pending"
    const val ArrivalRemindLater = "team-seat-arrival-remind-later"
}
