/*
 * Maps a benefit type info item to and from a BamValue object keyed by snake_case names. toJson
 * writes each property under its key, and the companion fromJson reads the same keys back. Nested
 * and enum-like fields are handed to their own fromJson functions, so the keys in both methods
 * must match for a value to survive a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitBenefitTypeInfoItem(
  public val itemId: String? = null,
  public val itemInfo: BenefitCommonCounter? = null,
  public val status: BenefitBenefitTypeInfoItemStatus? = null,
  public val benefitId: String? = null,
  public val auditStatus: BenefitBenefitExtensionAuditStatus? = null,
  public val canExtend: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "item_id" to bamValueOrNull(this.itemId),
    "item_info" to bamValueOrNull(this.itemInfo),
    "status" to bamValueOrNull(this.status),
    "benefit_id" to bamValueOrNull(this.benefitId),
    "audit_status" to bamValueOrNull(this.auditStatus),
    "can_extend" to bamValueOrNull(this.canExtend),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitTypeInfoItem? = json?.let {
      // Inside the item_info lambda, it is the value readObject hands over, not the outer object.
      // Status and audit_status are passed the raw field value to match.
      BenefitBenefitTypeInfoItem(
        itemId = readString(it.fields["item_id"]),
        itemInfo = readObject(it.fields["item_info"]) { BenefitCommonCounter.fromJson(it) },
        status = BenefitBenefitTypeInfoItemStatus.fromJson(it.fields["status"]),
        benefitId = readString(it.fields["benefit_id"]),
        auditStatus = BenefitBenefitExtensionAuditStatus.fromJson(it.fields["audit_status"]),
        canExtend = readBoolean(it.fields["can_extend"]),
      )
    }
  }
}
