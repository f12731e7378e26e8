/*
 * Turns each UpgradePaymentPanelEvent into one call on one of three collaborators, and keeps no
 * state of its own. Close and secondary actions go to navigation. Keep, exit and retention
 * tracking go to retention. Campaign reporting, type and seat selection, plan tracking, agreement
 * handling and change requests go to purchase. Because the class is private, only code in this
 * file can create it.
 */
package com.elroren.feature.settings

private class DefaultUpgradePaymentPanelActions(
    private val navigation: UpgradePaymentNavigationActions,
    private val retention: UpgradePaymentRetentionActions,
    private val purchase: UpgradePaymentPurchaseActions
) : UpgradePaymentPanelActions {
    override fun dispatch(event: UpgradePaymentPanelEvent) {
        when (event) {
            // Events with no data are matched by equality, while data-carrying events use
            // is-checks, and the smart cast exposes their fields.
            UpgradePaymentPanelEvent.RequestClose -> navigation.requestClose()
            UpgradePaymentPanelEvent.RunSecondaryAction -> navigation.runSecondaryAction()
            UpgradePaymentPanelEvent.KeepPayment -> retention.keepPayment()
            UpgradePaymentPanelEvent.ExitPayment -> retention.exitPayment()
            is UpgradePaymentPanelEvent.RetentionAction -> {
                retention.trackAction(event.action, event.component, event.componentTitle)
            }
            is UpgradePaymentPanelEvent.CampaignVisible -> {
                purchase.reportCampaignVisible(event.material)
            }
            is UpgradePaymentPanelEvent.CampaignBadgeVisible -> {
                purchase.reportCampaignBadgeVisible(event.material, event.type)
            }
            is UpgradePaymentPanelEvent.CampaignClick -> {
                purchase.reportCampaignClick(event.material, event.type)
            }
            is UpgradePaymentPanelEvent.SelectType -> purchase.selectType(event.type)
            is UpgradePaymentPanelEvent.SelectSeat -> purchase.selectSeat(event.seatCount)
            is UpgradePaymentPanelEvent.TrackPlan -> {
                // The four fields are passed by position, so their order must match trackPlan's
                // parameters.
                purchase.trackPlan(event.action, event.type, event.seatCount, event.title)
            }
            is UpgradePaymentPanelEvent.AgreementChanged -> purchase.changeAgreement(event.checked)
            is UpgradePaymentPanelEvent.OpenAgreement -> purchase.openAgreement(event.agreement)
            is UpgradePaymentPanelEvent.RequestChange -> {
                purchase.requestChange(event.goodsId, event.action)
            }
        }
    }
}
