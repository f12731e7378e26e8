package com.elroren.feature.settings

/**
 * True only when the key was not yet reported and is now recorded; repeated keys return false.
 */
fun reportCampaignAction(
    reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    key: PaywallCampaignReportKey,
): Boolean = reportedCampaignActions.add(key)
