/*
 * Carries an item id and an item type and converts them to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same keys, so a value written by one can be read
 * back by the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetProductLikeRequest(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null
) : BamJsonSerializable {
    /**
     * The item id is kept as a String but written through bamInt64NumberOrNull, and fromJson reads
     * it back through readInt64, so these two helpers must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "item_id" to bamInt64NumberOrNull(itemId),
            "item_type" to bamValueOrNull(itemType)
        )

    companion object {
        // Returns null only for a null input. Any present object yields an instance, even one with
        // neither key.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductLikeRequest? {
            if (json == null) {
                return null
            }
            return PublicApiGetProductLikeRequest(
                readInt64(json.fields["item_id"]),
                FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"])
            )
        }
    }
}
