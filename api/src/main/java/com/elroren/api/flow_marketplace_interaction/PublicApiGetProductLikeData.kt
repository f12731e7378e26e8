/*
 * Holds a product's like count and the current user's reaction, and converts them to and from a
 * BAM object under like_count and user_reaction.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicApiGetProductLikeData(
    val likeCount: Double? = null,
    val userReaction: FlowMarketplaceInteractionCommonReactionType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "like_count" to bamValueOrNull(likeCount),
            "user_reaction" to bamValueOrNull(userReaction)
        )

    companion object {
        // Returns null for a null json. The reaction is decoded by
        // FlowMarketplaceInteractionCommonReactionType.fromJson directly from the raw field value
        // rather than through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductLikeData? {
            val value = json ?: return null
            return PublicApiGetProductLikeData(
                likeCount = readDouble(value.fields["like_count"]),
                userReaction = FlowMarketplaceInteractionCommonReactionType.fromJson(value.fields["user_reaction"])
            )
        }
    }
}
