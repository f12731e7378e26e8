/*
 * Holds three optional request fields and converts them between the data class and a BamValue
 * object keyed by snake_case names. toJson writes every field, and fromJson reads each one back by
 * key with a reader for its type, passing the nested limitation data to its own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicUpdateGlobalBenefitLimitationRequest(
  /** 实体类型 */
  val entityType: CommonBenefitEntityType? = null,
  /** 限制定义的数据 */
  val limitationData: BenefitBenefitLimitationData? = null,
  /** 企业ID */
  val enterpriseId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_type" to entityType.bamValueOrNull(),
    "limitation_data" to limitationData.bamValueOrNull(),
    "enterprise_id" to enterpriseId.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicUpdateGlobalBenefitLimitationRequest? {
      // A null object gives null rather than an instance whose fields are all null.
      if (json == null) return null
      return BenefitPublicUpdateGlobalBenefitLimitationRequest(
        entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
        limitationData = readObject(json.fields["limitation_data"]) { BenefitBenefitLimitationData.fromJson(it) },
        enterpriseId = json.fields["enterprise_id"].readString(),
      )
    }
  }
}
