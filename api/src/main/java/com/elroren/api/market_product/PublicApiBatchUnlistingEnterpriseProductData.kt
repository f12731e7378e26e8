/*
 * Holds the result of a batch enterprise product unlisting, which is the list under the
 * "failed_products" key, and converts it to and from the BamValue JSON model. toJson writes the
 * list under that key, and fromJson reads it back item by item with readString, so both sides must
 * change together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Data of PublicApiBatchUnlistingEnterpriseProduct.
 */
data class PublicApiBatchUnlistingEnterpriseProductData(
    val failedProducts: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "failed_products" to bamValueOrNull(
                failedProducts
            )
        )
    }

    companion object {
        /**
         * Deserializes a PublicApiBatchUnlistingEnterpriseProductData from JSON value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBatchUnlistingEnterpriseProductData? {
            if (json == null) return null
            return PublicApiBatchUnlistingEnterpriseProductData(
                failedProducts = readList(
                    json.fields["failed_products"],
                    { readString(it) })
            )
        }
    }
}
