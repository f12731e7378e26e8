/*
 * Builds a request body that holds a single product id under the key product_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiUnListingProductRequest(
    public val productId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "product_id" to bamInt64NumberOrNull(productId)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiUnListingProductRequest? {
            val _json = json ?: return null
            return PublicApiUnListingProductRequest(
                readInt64(_json.fields["product_id"])
            )
        }
    }
}
