package com.elroren.feature.settings

internal interface SettingsCampaignActionReporter {
    /**
     * Returns Unit, so callers get no delivery result from report.
     */
    fun report(event: SettingsCampaignTrackingEvent)
}
