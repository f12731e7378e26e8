package com.elroren.feature.settings

/** 新可见的活动页，以及是否需要上报 placement 曝光。 */
internal data class SettingsCampaignExposure(
    val slide: SettingsCampaignSlide,
    val reportPlacement: Boolean,
)
