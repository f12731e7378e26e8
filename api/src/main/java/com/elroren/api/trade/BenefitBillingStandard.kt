/*
 * Describes a billing standard and converts it to and from a BamValue object. toJson writes each
 * property under a snake_case key and fromJson reads those keys back, so the two key lists must
 * stay the same.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Cost, price and quota amounts are kept as strings, so a caller must parse them before doing any
 * arithmetic.
 */
public data class BenefitBillingStandard(
  public val billingName: String? = null,
  public val billingCost: String? = null,
  public val freeQuota: String? = null,
  public val billingPrice: String? = null,
  public val freeQuotaRefreshType: CommonFreeQuotaRefreshType? = null,
  public val unit: String? = null,
  public val billingCostMode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "billing_name" to bamValueOrNull(this.billingName),
    "billing_cost" to bamValueOrNull(this.billingCost),
    "free_quota" to bamValueOrNull(this.freeQuota),
    "billing_price" to bamValueOrNull(this.billingPrice),
    "free_quota_refresh_type" to bamValueOrNull(this.freeQuotaRefreshType),
    "unit" to bamValueOrNull(this.unit),
    "billing_cost_mode" to bamValueOrNull(this.billingCostMode),
  )

  public companion object {
    // Returns null for a null object. The refresh type is resolved from the raw field by
    // CommonFreeQuotaRefreshType.fromJson, while every other property is read as a string.
    public fun fromJson(json: BamValue.ObjectValue?): BenefitBillingStandard? = json?.let {
      BenefitBillingStandard(
        billingName = readString(it.fields["billing_name"]),
        billingCost = readString(it.fields["billing_cost"]),
        freeQuota = readString(it.fields["free_quota"]),
        billingPrice = readString(it.fields["billing_price"]),
        freeQuotaRefreshType =
            CommonFreeQuotaRefreshType.fromJson(it.fields["free_quota_refresh_type"]),
        unit = readString(it.fields["unit"]),
        billingCostMode = readString(it.fields["billing_cost_mode"]),
      )
    }
  }
}
