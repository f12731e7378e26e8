/*
 * Holds the query for resource benefit extension applications and converts it to and from a
 * BamValue object with snake_case keys. toJson and fromJson must use the same key for each
 * property, or that field is lost on a round trip. Enum-typed fields are read through their own
 * type's fromJson. Account ids and the applied-at bounds go through the int64 helpers in both
 * directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class BenefitPublicGetResourceBenefitExtensionReq(
  public val benefitType: CommonBenefitType? = null,
  public val resourceId: String? = null,
  public val pageSize: Double? = null,
  public val cursor: String? = null,
  public val entityType: CommonBenefitEntityType? = null,
  public val applicantAccountIds: List<String>? = null,
  public val appliedAtStart: String? = null,
  public val appliedAtEnd: String? = null,
  public val status: CommonBenefitExtensionApplyStatus? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "benefit_type" to bamValueOrNull(benefitType),
      "resource_id" to bamValueOrNull(resourceId),
      "page_size" to bamValueOrNull(pageSize),
      "cursor" to bamValueOrNull(cursor),
      "entity_type" to bamValueOrNull(entityType),
      "applicant_account_ids" to bamInt64ListOrNull(applicantAccountIds),
      "applied_at_start" to bamInt64NumberOrNull(appliedAtStart),
      "applied_at_end" to bamInt64NumberOrNull(appliedAtEnd),
      "status" to bamValueOrNull(status),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBenefitExtensionReq? {
      // Null input gives null, not an empty request.
      if (json == null) return null
      return BenefitPublicGetResourceBenefitExtensionReq(
        benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
        resourceId = readString(json.fields["resource_id"]),
        pageSize = readDouble(json.fields["page_size"]),
        cursor = readString(json.fields["cursor"]),
        entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
        applicantAccountIds = readList(json.fields["applicant_account_ids"]) { readInt64(it) },
        appliedAtStart = readInt64(json.fields["applied_at_start"]),
        appliedAtEnd = readInt64(json.fields["applied_at_end"]),
        status = CommonBenefitExtensionApplyStatus.fromJson(json.fields["status"])
      )
    }
  }
}
