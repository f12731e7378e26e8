package com.elroren.data.commerce

import com.elroren.api.campaign.ServicePlacementForm
import com.elroren.domain.commerce.CampaignMaterial
import kotlinx.datetime.Instant

/**
 * Numbers below this are read as seconds: 1_700_000_000 becomes 1_700_000_000_000 ms, while
 * 1_700_000_000_000 is kept as milliseconds.
 */
private const val SecondsTimestampLimit = 1_000_000_000_000L

/**
 * Exact (first, second) string pairs; any other pair has no form here.
 */
internal val campaignPlacementWhitelist: Map<Pair<String, String>, ServicePlacementForm> = mapOf(
  ("home.popup" to "home-default") to ServicePlacementForm.POPUP,
  ("home.popup" to "feature-update") to ServicePlacementForm.POPUP,
  ("home.point_bar" to "app_point_bar") to ServicePlacementForm.BANNER,
  ("profile.top_banner" to "app_banner_default") to ServicePlacementForm.BANNER,
  ("paywall.button" to "paywall_button_banner") to ServicePlacementForm.BANNER,
  ("paywall.plan_card" to "paywall_plan_card") to ServicePlacementForm.INLINERICH,
)

/**
 * Button items without a skuId are skipped; duplicate ids collapse into one entry.
 */
internal fun CampaignMaterial.targetGoodsIds(): Set<String> {
  return when (this) {
    is CampaignMaterial.PaywallButton -> items.mapNotNullTo(mutableSetOf()) { it.skuId }
    is CampaignMaterial.PaywallPlanCard -> items.mapTo(mutableSetOf()) { it.skuId }
    else -> emptySet()
  }
}

/**
 * Null, blank or negative input, or text Instant.parse rejects, gives null.
 */
internal fun normalizeCampaignDeadline(value: String?): Long? {
  val raw = value?.trim().orEmpty()
  if (raw.isEmpty()) {
    return null
  }

  val numericRaw = raw.toLongOrNull()
  if (numericRaw != null) {
    if (numericRaw < 0L) {
      return null
    }
    return if (numericRaw < SecondsTimestampLimit) {
      if (numericRaw > Long.MAX_VALUE / 1_000L) {
        null
      } else {
        numericRaw * 1_000L
      }
    } else {
      numericRaw
    }
  }

  return runCatching {
    Instant.parse(raw).toEpochMilliseconds()
  }.getOrNull()
}
