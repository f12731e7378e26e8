/*
 * Converts a billing standard between a data class and a BAM object, with toJson and fromJson
 * sharing the same seven snake_case keys. Cost, free quota and price stay strings on both sides,
 * so no numeric parsing or rounding happens here. The refresh type goes through the
 * CommonFreeQuotaRefreshType enum.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BenefitBillingStandard(
    val billingName: String? = null,
    val billingCost: String? = null,
    val freeQuota: String? = null,
    val billingPrice: String? = null,
    val freeQuotaRefreshType: CommonFreeQuotaRefreshType? = null,
    val unit: String? = null,
    val billingCostMode: String? = null,
) : BamJsonSerializable {
    /**
     * Writes all seven keys in one fixed order, passing each value through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "billing_name" to billingName.bamValueOrNull(),
            "billing_cost" to billingCost.bamValueOrNull(),
            "free_quota" to freeQuota.bamValueOrNull(),
            "billing_price" to billingPrice.bamValueOrNull(),
            "free_quota_refresh_type" to freeQuotaRefreshType.bamValueOrNull(),
            "unit" to unit.bamValueOrNull(),
            "billing_cost_mode" to billingCostMode.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBillingStandard? {
            // A null object gives a null result instead of an empty standard.
            if (json == null) return null
            // CommonFreeQuotaRefreshType.fromJson resolves the refresh type from the raw field
            // value, while every other field uses readString.
            return BenefitBillingStandard(
                billingName = readString(json.fields["billing_name"]),
                billingCost = readString(json.fields["billing_cost"]),
                freeQuota = readString(json.fields["free_quota"]),
                billingPrice = readString(json.fields["billing_price"]),
                freeQuotaRefreshType = CommonFreeQuotaRefreshType.fromJson(json.fields["free_quota_refresh_type"]),
                unit = readString(json.fields["unit"]),
                billingCostMode = readString(json.fields["billing_cost_mode"]),
            )
        }
    }
}
