/*
 * Carries the query for listing one entity's benefit limitations and converts it to and from a
 * BamValue object. toJson writes the seven properties under snake_case keys, and the companion
 * fromJson reads those same keys back, so a key renamed on one side must be renamed on the other
 * or that field is lost on a round trip. Enum-typed fields are decoded by their own types'
 * fromJson, and the rest go through readString or readDouble.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 
 *
 * @property entityType 权益主体类型 
 * @property entityId 主体 ID 
 * @property benefitType 权益类型 
 * @property status 主体的权益状态信息的获取条件 
 * @property pageToken 分页参数，上一页返回的 next page token 
 * @property pageSize 分页大小 
 * @property enterpriseId 企业ID 
 */
data class BenefitPublicListEntityBenefitLimitationRequest(
  val entityType: CommonBenefitEntityType? = null,
  val entityId: String? = null,
  val benefitType: CommonBenefitType? = null,
  val status: CommonEntityBenefitStatus? = null,
  val pageToken: String? = null,
  val pageSize: Double? = null,
  val enterpriseId: String? = null,
) : BamJsonSerializable {
  
  /**
   * Each key here is the wire name that fromJson looks up, and pageSize is sent as a Double
   * because readDouble reads it back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_type" to bamValueOrNull(entityType),
    "entity_id" to bamValueOrNull(entityId),
    "benefit_type" to bamValueOrNull(benefitType),
    "status" to bamValueOrNull(status),
    "page_token" to bamValueOrNull(pageToken),
    "page_size" to bamValueOrNull(pageSize),
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicListEntityBenefitLimitationRequest? {
      // A null object gives a null request rather than one with every field null.
      if (json == null) return null
      return BenefitPublicListEntityBenefitLimitationRequest(
        entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
        entityId = readString(json.fields["entity_id"]),
        benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
        status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
        pageToken = readString(json.fields["page_token"]),
        pageSize = readDouble(json.fields["page_size"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
      )
    }
  }
}
