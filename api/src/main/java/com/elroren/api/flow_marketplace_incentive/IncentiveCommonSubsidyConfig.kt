/*
 * Models one subsidy setting of a marketplace incentive and converts it to and from the Bam JSON
 * object model. toJson writes each property under a snake_case key, and the companion fromJson
 * reads the same keys back, so a key changed in only one of them drops that field on a round trip.
 * Enum properties go through each enum's own fromJson and the two nested subsidy objects through
 * theirs, while the Int64 fields stay strings in Kotlin.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a partial config can be built in code.
 * Nothing here ties subsidyType to which of discountSubsidy and designatedPriceSubsidy is set, so
 * a config can carry both, either or neither.
 */
public data class IncentiveCommonSubsidyConfig(
    public val subsidyType: IncentiveCommonSubsidyType? = null,
    public val subsidyDimension: IncentiveCommonSubsidyDimension? = null,
    public val activityCode: String? = null,
    public val productId: String? = null,
    public val skuId: String? = null,
    public val totalCount: String? = null,
    public val quotaResetCycle: IncentiveCommonQuotaResetCycle? = null,
    public val subsidyStatus: IncentiveCommonSubsidyStatus? = null,
    public val startTime: String? = null,
    public val endTime: String? = null,
    public val usedCount: String? = null,
    public val discountSubsidy: IncentiveCommonDiscountSubsidy? = null,
    public val designatedPriceSubsidy: IncentiveCommonDesignatedPriceSubsidy? = null
) : BamJsonSerializable {
    // Int64 fields are kept as strings and written as numbers on the wire.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subsidy_type" to bamValueOrNull(subsidyType),
        "subsidy_dimension" to bamValueOrNull(subsidyDimension),
        "activity_code" to bamValueOrNull(activityCode),
        "product_id" to bamInt64NumberOrNull(productId),
        "sku_id" to bamInt64NumberOrNull(skuId),
        "total_count" to bamInt64NumberOrNull(totalCount),
        "quota_reset_cycle" to bamValueOrNull(quotaResetCycle),
        "subsidy_status" to bamValueOrNull(subsidyStatus),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
        "used_count" to bamInt64NumberOrNull(usedCount),
        "discount_subsidy" to bamValueOrNull(discountSubsidy),
        "designated_price_subsidy" to bamValueOrNull(designatedPriceSubsidy)
    )
    public companion object {
        // Returns null only for a null input. Any object, even one with none of these keys, yields
        // a config. Each field is looked up by key, so a missing key passes null on to that
        // field's reader, and an enum code with no match becomes a null property.
        public fun fromJson(json: BamValue.ObjectValue?): IncentiveCommonSubsidyConfig? = json?.let { obj ->
            IncentiveCommonSubsidyConfig(
                subsidyType = IncentiveCommonSubsidyType.fromJson(obj.fields["subsidy_type"]),
                subsidyDimension = IncentiveCommonSubsidyDimension.fromJson(obj.fields["subsidy_dimension"]),
                activityCode = obj.fields["activity_code"].readString(),
                productId = obj.fields["product_id"].readInt64(),
                skuId = obj.fields["sku_id"].readInt64(),
                totalCount = obj.fields["total_count"].readInt64(),
                quotaResetCycle = IncentiveCommonQuotaResetCycle.fromJson(obj.fields["quota_reset_cycle"]),
                subsidyStatus = IncentiveCommonSubsidyStatus.fromJson(obj.fields["subsidy_status"]),
                startTime = obj.fields["start_time"].readInt64(),
                endTime = obj.fields["end_time"].readInt64(),
                usedCount = obj.fields["used_count"].readInt64(),
                discountSubsidy = obj.fields["discount_subsidy"].readObject { IncentiveCommonDiscountSubsidy.fromJson(it) },
                designatedPriceSubsidy = obj.fields["designated_price_subsidy"].readObject { IncentiveCommonDesignatedPriceSubsidy.fromJson(it) }
            )
        }
    }
}
