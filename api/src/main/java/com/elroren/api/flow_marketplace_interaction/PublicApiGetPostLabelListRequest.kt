/*
 * Models the request for the labels attached to one interaction item, named by its ID and item
 * type, and maps it to and from a BamValue object under the keys item_id and item_type.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetPostLabelListRequest(
    /** 互动条目唯一 ID */
    val itemId: String? = null,
    /** 互动条目类型 */
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostLabelListRequest? {
            if (json == null) return null
            return com.elroren.api.flow_marketplace_interaction.PublicApiGetPostLabelListRequest(
                itemId = readInt64(json.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
            )
        }
    }
}
