/*
 * Wraps a single product identifier for landing configuration and converts it to and from an
 * object with one product_id key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiLandingProduct(
    val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // productId is a String but goes through bamInt64NumberOrNull here and readInt64 in
        // fromJson, the same pairing the partner id uses.
        return bamObject("product_id" to bamInt64NumberOrNull(productId))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiLandingProduct? {
            if (json == null) return null
            return AdminApiLandingProduct(readInt64(json.fields.get("product_id")))
        }
    }
}
