/*
 * Holds one subscription benefit entry and converts it to and from the Bam JSON object form.
 * toJson writes each property under a snake_case key through bamValueOrNull. The companion
 * fromJson reads the same keys back, handing the use mode to CommonBenefitUseMode to parse.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class SubscriptionBenefitItem(
  val name: String? = null,
  val useMode: CommonBenefitUseMode? = null,
  val quota: Double? = null,
  val used: Double? = null,
  val quotaOnceCost: Double? = null,
  val iconUrl: String? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the one read in fromJson, or a value written out will not be read
   * back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "use_mode" to bamValueOrNull(useMode),
    "quota" to bamValueOrNull(quota),
    "used" to bamValueOrNull(used),
    "quota_once_cost" to bamValueOrNull(quotaOnceCost),
    "icon_url" to bamValueOrNull(iconUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitItem? {
      // A null object gives null, not an item with empty properties.
      if (json == null) return null
      return SubscriptionBenefitItem(
        name = com.elroren.api.readString(json.fields["name"]),
        useMode = CommonBenefitUseMode.fromJson(json.fields["use_mode"]),
        quota = com.elroren.api.readDouble(json.fields["quota"]),
        used = com.elroren.api.readDouble(json.fields["used"]),
        quotaOnceCost = com.elroren.api.readDouble(json.fields["quota_once_cost"]),
        iconUrl = com.elroren.api.readString(json.fields["icon_url"]),
      )
    }
  }
}
