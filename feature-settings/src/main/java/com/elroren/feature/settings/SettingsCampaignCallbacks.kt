package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement

/** 活动 Banner 的回调集合：曝光、曝光埋点、点击动作、点击埋点。 */
data class SettingsCampaignCallbacks(
    val onExposure: (CampaignPlacement) -> Unit,
    val onTrackExposure: (SettingsCampaignSlide) -> Unit,
    val onAction: (CampaignPlacement, CampaignAction) -> Boolean,
    val onTrackAction: (SettingsCampaignSlide, CampaignButton?) -> Unit,
)
