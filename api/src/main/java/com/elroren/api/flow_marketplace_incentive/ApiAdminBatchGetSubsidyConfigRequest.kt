/*
 * Carries a batch subsidy-config lookup: a subsidy dimension plus lists of SKU and product IDs.
 * toJson writes each list through bamInt64ListOrNull. fromJson reads each list back with readList
 * and readInt64, so the IDs stay String values in Kotlin on both sides.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

public data class ApiAdminBatchGetSubsidyConfigRequest(
    val subsidyDimension: IncentiveCommonSubsidyDimension? = null,
    val skuIds: List<String>? = null,
    val productIds: List<String>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "subsidy_dimension" to bamValueOrNull(subsidyDimension),
        "sku_ids" to bamInt64ListOrNull(skuIds),
        "product_ids" to bamInt64ListOrNull(productIds)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiAdminBatchGetSubsidyConfigRequest? {
            if (json == null) return null
            // A null object returns null before any field is read. Otherwise each list is built by
            // readList, with readInt64 applied per element, first for sku_ids and then for
            // product_ids.
            return ApiAdminBatchGetSubsidyConfigRequest(
                subsidyDimension = IncentiveCommonSubsidyDimension.fromJson(json.fields["subsidy_dimension"]),
                skuIds = readList(json.fields["sku_ids"]) { readInt64(it) },
                productIds = readList(json.fields["product_ids"]) { readInt64(it) }
            )
        }
    }
}
