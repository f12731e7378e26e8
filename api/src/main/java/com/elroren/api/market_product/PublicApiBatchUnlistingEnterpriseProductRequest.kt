/*
 * Describes a batch unlisting request for enterprise products: the product ids to unlist and the
 * enterprise id, mapped to the "product_ids" and "enterprise_id" keys of the BamValue JSON object.
 * The id list is written with bamInt64ListOrNull and read back item by item with readInt64. The
 * enterprise id goes through the plain value and string helpers, so the two id fields are handled
 * by different helpers.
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

/**
 * PublicApiBatchUnlistingEnterpriseProduct request.
 */
data class PublicApiBatchUnlistingEnterpriseProductRequest(
    /**
     * List of product IDs to be unlisted in the enterprise.
     */
    val productIds: List<String>? = null,
    /**
     * Enterprise id.
     */
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "product_ids" to bamInt64ListOrNull(
                productIds
            ),
            "enterprise_id" to bamValueOrNull(
                enterpriseId
            )
        )
    }

    companion object {
        /**
         * Deserializes a PublicApiBatchUnlistingEnterpriseProductRequest from JSON value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBatchUnlistingEnterpriseProductRequest? {
            // A null input returns null before any field is read.
            if (json == null) return null
            return PublicApiBatchUnlistingEnterpriseProductRequest(
                productIds = readList(
                    json.fields["product_ids"],
                    { readInt64(it) }
                ),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
