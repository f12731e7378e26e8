/*
 * Carries a request to add SKUs to one global product: the product id plus a list of SKU entities,
 * converted to and from a BamValue object. Decoding walks the "skus" array with readList and turns
 * each element into a ProductCommonSKUEntity through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AdminApiAdminAddGlobalProductSKUsRequest(
    public val productId: String? = null,
    public val skus: List<ProductCommonSKUEntity>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "skus" to bamValueOrNull(skus)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminAddGlobalProductSKUsRequest? {
            if (json == null) {
                return null
            }

            return AdminApiAdminAddGlobalProductSKUsRequest(
                productId = readInt64(json.fields["product_id"]),
                skus = readList(json.fields["skus"]) {
                    // The inner it shadows the outer one. The outer it is the raw list element,
                    // and the inner it is the object that readObject hands to the decoder.
                    readObject(it) {
                        ProductCommonSKUEntity.fromJson(it)
                    }
                },
            )
        }
    }
}
