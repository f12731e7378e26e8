/*
 * Maps the product-detail request to and from a BamValue object with a single "product_id" key;
 * the id stays a String in Kotlin but goes through the Int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiGetProductDetailRequest(val productId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("product_id" to bamInt64NumberOrNull(productId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductDetailRequest? {
            if (json == null) return null
            return AdminApiGetProductDetailRequest(readInt64(json.fields["product_id"]))
        }
    }
}
