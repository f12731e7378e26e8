/*
 * Holds the campaign slides for the settings page together with their SettingsCampaignReportGate.
 */
package com.elroren.feature.settings

data class SettingsCampaignUiState(
    val slides: List<SettingsCampaignSlide>,
    val reportGate: SettingsCampaignReportGate,
)
