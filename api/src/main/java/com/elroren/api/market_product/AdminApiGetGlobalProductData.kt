/*
 * Wraps an optional AdminApiGlobalProduct as the payload of a global-product lookup, writing it
 * under the "product" key and reading it back through AdminApiGlobalProduct.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiGetGlobalProductData(
    val product: AdminApiGlobalProduct? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product" to bamValueOrNull(product),
    )

    companion object {
        // Returns null only when json itself is null; otherwise it builds an instance even when
        // the "product" field is absent, leaving product null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetGlobalProductData? =
            json?.let {
                AdminApiGetGlobalProductData(
                    product = readObject(it.fields["product"]) { value -> AdminApiGlobalProduct.fromJson(value) },
                )
            }
    }
}
