package com.elroren.feature.settings

/**
 * True only when the key was present and is now removed; absent or repeated keys return false.
 */
fun reportCampaignAction(
    reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    key: PaywallCampaignReportKey,
): Boolean = reportedCampaignActions.remove(key)
