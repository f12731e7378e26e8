/*
 * Maps one benefit entry between Kotlin properties and a BamValue object whose keys are the
 * snake_case forms of those properties. toJson and fromJson use the same thirteen keys. The nested
 * values basic, extra and effective are parsed by BenefitBenefitTypeInfoItem.fromJson. The
 * benefit_type and extension_type values go to CommonBenefitType.fromJson and
 * CommonResourceExtensionType.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers may set only the fields they need.
 */
data class BenefitUserBenefitInfo(
    val name: String? = null,
    val iconUrl: String? = null,
    val resourceId: String? = null,
    val benefitType: CommonBenefitType? = null,
    val basic: BenefitBenefitTypeInfoItem? = null,
    val extra: List<BenefitBenefitTypeInfoItem>? = null,
    val maxExtraQps: Double? = null,
    val price: Double? = null,
    val desc: String? = null,
    val unit: String? = null,
    val extensionType: CommonResourceExtensionType? = null,
    val resourceSubType: Double? = null,
    val effective: BenefitBenefitTypeInfoItem? = null,
) : BamJsonSerializable {
  /**
   * These keys must stay identical to the ones fromJson reads, or a written entry will not map
   * back to the same property.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "name" to bamValueOrNull(name),
      "icon_url" to bamValueOrNull(iconUrl),
      "resource_id" to bamValueOrNull(resourceId),
      "benefit_type" to bamValueOrNull(benefitType),
      "basic" to bamValueOrNull(basic),
      "extra" to bamValueOrNull(extra),
      "max_extra_qps" to bamValueOrNull(maxExtraQps),
      "price" to bamValueOrNull(price),
      "desc" to bamValueOrNull(desc),
      "unit" to bamValueOrNull(unit),
      "extension_type" to bamValueOrNull(extensionType),
      "resource_sub_type" to bamValueOrNull(resourceSubType),
      "effective" to bamValueOrNull(effective),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitUserBenefitInfo? {
      if (json == null) return null
      return BenefitUserBenefitInfo(
          name = readString(json.fields["name"]),
          iconUrl = readString(json.fields["icon_url"]),
          resourceId = readString(json.fields["resource_id"]),
          benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
          basic = readObject(json.fields["basic"]) { obj ->
            BenefitBenefitTypeInfoItem.fromJson(obj)
          },
          extra = readList(json.fields["extra"]) { item ->
            readObject(item) { obj ->
              BenefitBenefitTypeInfoItem.fromJson(obj)
            }
          },
          maxExtraQps = readDouble(json.fields["max_extra_qps"]),
          price = readDouble(json.fields["price"]),
          desc = readString(json.fields["desc"]),
          unit = readString(json.fields["unit"]),
          extensionType = CommonResourceExtensionType.fromJson(json.fields["extension_type"]),
          resourceSubType = readDouble(json.fields["resource_sub_type"]),
          effective = readObject(json.fields["effective"]) { obj ->
            BenefitBenefitTypeInfoItem.fromJson(obj)
          },
      )
    }
  }
}
