/*
 * Groups a slide key with its campaign placement and banner item as one value.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignProfileBannerItem

data class SettingsCampaignSlide(
  val key: String,
  val placement: CampaignPlacement,
  val item: CampaignProfileBannerItem,
) {
}
