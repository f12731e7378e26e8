/*
 * Maps a product ID and its nested common product entity to and from a BamValue object. toJson and
 * the companion fromJson use the same two keys, so each reads what the other writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ProductProductEntity(
    val productID: String? = null,
    val productEntity: ProductCommonProductEntity? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamInt64NumberOrNull(productID),
        "ProductEntity" to bamValueOrNull(productEntity),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductEntity? {
            // A null input object gives a null result rather than an empty entity.
            return json?.let {
                ProductProductEntity(
                    productID = readInt64(json.fields["ProductID"]),
                    productEntity = readObject(json.fields["ProductEntity"]) {
                        ProductCommonProductEntity.fromJson(
                            it
                        )
                    },
                )
            }
        }
    }
}
