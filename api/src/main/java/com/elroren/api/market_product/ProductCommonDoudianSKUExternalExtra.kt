/*
 * Holds optional extra data for a Doudian SKU, a seller string and a fulfillment mode, and
 * converts it to and from a BamValue object keyed "sku_seller" and "fulfillment_mode". fromJson
 * returns null for a null object and otherwise reads each key on its own.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonDoudianSKUExternalExtra(
    val skuSeller: String? = null,
    val fulfillmentMode: ProductCommonExternalSKUFulfillmentMode? = null,
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject("sku_seller" to bamValueOrNull(skuSeller), "fulfillment_mode" to bamValueOrNull(fulfillmentMode), )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonDoudianSKUExternalExtra? {
            if (json == null) return null
            return ProductCommonDoudianSKUExternalExtra(
                skuSeller = readString(json.fields["sku_seller"]),
                fulfillmentMode = ProductCommonExternalSKUFulfillmentMode.fromJson(json.fields["fulfillment_mode"]),
            )
        }
    }
}
