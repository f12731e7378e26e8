/*
 * Converts a commercial setting (an optional settlement and optional charge items) to and from a
 * BAM object, with nested values read through ProductCommonSettlement and ProductCommonChargeItem.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiEntityCommercialSettingData(
    val settlement: ProductCommonSettlement? = null,
    val chargeItems: List<ProductCommonChargeItem>? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case, so "charge_items" must match the key read back in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "settlement" to bamValueOrNull(settlement),
        "charge_items" to bamValueOrNull(chargeItems),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiEntityCommercialSettingData? {
            // A missing object gives null, not a setting whose fields are both null.
            if (json == null) return null
            return PublicApiEntityCommercialSettingData(
                readObject(json.fields["settlement"]) { v -> ProductCommonSettlement.fromJson(v) },
                readList(json.fields["charge_items"]) { v -> readObject(v) { item -> ProductCommonChargeItem.fromJson(item) } },
            )
        }
    }
}
