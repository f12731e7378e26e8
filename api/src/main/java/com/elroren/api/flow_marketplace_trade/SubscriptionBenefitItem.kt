/*
 * Maps a single subscription benefit entry between this data class and a BamValue object keyed in
 * snake_case. toJson passes every property through bamValueOrNull. fromJson reads each key back
 * with readString, readDouble or CommonBenefitUseMode.fromJson, so the two methods share one key
 * set.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so an item can be built from any subset of fields.
 */
data class SubscriptionBenefitItem(val name: String? = null, val useMode: CommonBenefitUseMode? = null, val quota: Double? = null, val used: Double? = null, val quotaOnceCost: Double? = null, val iconUrl: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("name" to bamValueOrNull(name), "use_mode" to bamValueOrNull(useMode), "quota" to bamValueOrNull(quota), "used" to bamValueOrNull(used), "quota_once_cost" to bamValueOrNull(quotaOnceCost), "icon_url" to bamValueOrNull(iconUrl))
  companion object {
    // A null input object returns null rather than an item whose properties are all null.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitItem? = if (json == null) null else SubscriptionBenefitItem(name = readString(json.fields["name"]), useMode = CommonBenefitUseMode.fromJson(json.fields["use_mode"]), quota = readDouble(json.fields["quota"]), used = readDouble(json.fields["used"]), quotaOnceCost = readDouble(json.fields["quota_once_cost"]), iconUrl = readString(json.fields["icon_url"]))
  }
}
