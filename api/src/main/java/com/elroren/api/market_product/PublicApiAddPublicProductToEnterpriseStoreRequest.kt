/*
 * Request body for adding public products to an enterprise store, serialized with the snake_case
 * keys "enterprise_id" and "product_ids".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiAddPublicProductToEnterpriseStoreRequest(
    val enterpriseId: String? = null,
    val productIds: List<String>? = null,
) : BamJsonSerializable {

    /**
     * enterpriseId goes out as a plain value, but the product IDs go through bamInt64ListOrNull.
     * fromJson mirrors this by reading the list one element at a time with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "product_ids" to productIds.bamInt64ListOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiAddPublicProductToEnterpriseStoreRequest? {
            // Null input returns null instead of a request with both fields empty.
            if (json == null) return null
            return PublicApiAddPublicProductToEnterpriseStoreRequest(
                enterpriseId = (json.fields["enterprise_id"]).readString(),
                productIds = (json.fields["product_ids"]).readList { element -> element.readInt64() },
            )
        }
    }
}
