/*
 * Holds nine optional fields describing a resource and converts them between the data class and a
 * BamValue object whose keys are the snake_case property names. toJson writes all nine fields in
 * declaration order. fromJson looks up each one by key and hands it to a reader suited to its
 * type, passing enums and nested objects to their own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitResourceBillingDetail(
  val resourceId: String? = null,
  val resourceType: CommonBenefitEntityType? = null,
  /** 默认权益额度 */
  val defaultBenefitAmount: Map<String, BamValue>? = null,
  val billingStandards: List<BenefitBillingStandard>? = null,
  /** 资源名称 */
  val resourceName: String? = null,
  /** 拓展信息 */
  val extraInfo: BenefitBillingExtra? = null,
  /** 插件子类型 */
  val subType: CommonPluginSubType? = null,
  /** 资源icon */
  val iconUrl: String? = null,
  /** 是否支持火山引擎扩展 */
  val isSupportVolcExtend: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the one read in fromJson, or a round trip loses that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "resource_id" to resourceId.bamValueOrNull(),
    "resource_type" to resourceType.bamValueOrNull(),
    "default_benefit_amount" to defaultBenefitAmount.bamValueOrNull(),
    "billing_standards" to billingStandards.bamValueOrNull(),
    "resource_name" to resourceName.bamValueOrNull(),
    "extra_info" to extraInfo.bamValueOrNull(),
    "sub_type" to subType.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "is_support_volc_extend" to isSupportVolcExtend.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitResourceBillingDetail? {
      // Null input returns null.
      if (json == null) return null
      // default_benefit_amount stays a raw map of BamValue and is not parsed into a type.
      // billing_standards is read as a list whose elements each go through readObject and
      // BenefitBillingStandard.fromJson.
      return BenefitResourceBillingDetail(
        resourceId = json.fields["resource_id"].readString(),
        resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
        defaultBenefitAmount = readJsonObject(json.fields["default_benefit_amount"]),
        billingStandards = readList(json.fields["billing_standards"]) { readObject(it) { BenefitBillingStandard.fromJson(it) } },
        resourceName = json.fields["resource_name"].readString(),
        extraInfo = readObject(json.fields["extra_info"]) { BenefitBillingExtra.fromJson(it) },
        subType = CommonPluginSubType.fromJson(json.fields["sub_type"]),
        iconUrl = json.fields["icon_url"].readString(),
        isSupportVolcExtend = json.fields["is_support_volc_extend"].readBoolean(),
      )
    }
  }
}
