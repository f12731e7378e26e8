/*
 * Maps a re-listing request holding one product id to and from a BamValue object, with both
 * directions using the "product_id" key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiReListingProductRequest(
    val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiReListingProductRequest? = json?.let {
            AdminApiReListingProductRequest(
                productId = readInt64(it.fields["product_id"]),
            )
        }
    }
}
