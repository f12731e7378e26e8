/*
 * Builds and parses the request that removes recommendation configuration from several products at
 * once, along with their entity type and a reason. toJson and fromJson share the keys product_ids,
 * entity_type and reason. The product ids are Strings in Kotlin but travel as a list of 64-bit
 * integer numbers.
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
 * Request to delete product recommendation configuration.
 *
 * @param productIds List of product identifiers.
 * @param entityType Product entity type.
 * @param reason Deletion reason.
 */
data class AdminApiDeleteProductRecommendConfigRequest(
    val productIds: List<String>? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val reason: String? = null
) : BamJsonSerializable {
    /**
     * bamInt64ListOrNull writes each id string in the list as a 64-bit integer number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_ids" to bamInt64ListOrNull(productIds),
            "entity_type" to bamValueOrNull(entityType),
            "reason" to bamValueOrNull(reason)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteProductRecommendConfigRequest? {
            if (json == null) return null
            // readList applies readInt64 to each element, turning every number back into a String
            // entry.
            return AdminApiDeleteProductRecommendConfigRequest(
                productIds = readList(json.fields["product_ids"]) { readInt64(it) },
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                reason = readString(json.fields["reason"])
            )
        }
    }
}
