/*
 * Carries one mention of an item, with its id, type, display name and avatar, and converts it to
 * and from a BAM object under snake_case keys; every property is optional and defaults to null.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FlowMarketplaceInteractionCommonMention(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val name: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonMention? {
            if (json == null) return null
            // A null object gives null; otherwise a mention is always built, with each property
            // drawn from its own key.
            return FlowMarketplaceInteractionCommonMention(
                itemId = json.fields["item_id"].readInt64(),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                name = json.fields["name"].readString(),
                avatarUrl = json.fields["avatar_url"].readString()
            )
        }
    }
    /**
     * These keys must match those read in fromJson, or values written here will not be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )
}
