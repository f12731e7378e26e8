/*
 * Models a request that pairs an item id with an item type, and converts it to and from a BAM
 * object under the keys item_id and item_type.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class PublicApiGetMetaRequest(
    /**
     * @type int64
     */
    public val itemId: String? = null,
    public val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
) : BamJsonSerializable {
    /**
     * itemId stays a String in Kotlin but is written through the int64 number helper and read back
     * with readInt64, so the int64 noted on the field describes its wire form.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to itemId.bamInt64NumberOrNull(),
        "item_type" to itemType.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetMetaRequest? {
            if (json == null) {
                return null
            }
            return PublicApiGetMetaRequest(
                itemId = json.fields["item_id"].readInt64(),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
            )
        }
    }
}
