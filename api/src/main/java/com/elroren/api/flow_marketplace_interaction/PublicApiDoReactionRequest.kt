/*
 * Carries the fields of a reaction operation request: item, reaction and emoji types, cancel flag,
 * rating score and cookie. It maps these fields to and from a BamValue object. toJson and fromJson
 * use the same key for each field, so a request written by one is read back by the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Request of the reaction operation
 *
 * @property itemId Item ID
 * @property itemType Type of item
 * @property reactionType Type of operation
 * @property emojiType Type of emoji
 * @property isCancel Whether to cancel the operation
 * @property ratingScore Rating score
 * @property cookie Cookie
 */
data class PublicApiDoReactionRequest(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val reactionType: FlowMarketplaceInteractionCommonReactionType? = null,
    val emojiType: FlowMarketplaceInteractionCommonEmojiType? = null,
    val isCancel: Boolean? = null,
    val ratingScore: Double? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    /**
     * The string itemId goes through bamInt64NumberOrNull rather than bamValueOrNull. The cookie
     * is written under the capitalized key "Cookie". If either of these changes here, fromJson
     * must change to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "reaction_type" to bamValueOrNull(reactionType),
        "emoji_type" to bamValueOrNull(emojiType),
        "is_cancel" to bamValueOrNull(isCancel),
        "rating_score" to bamValueOrNull(ratingScore),
        "Cookie" to bamValueOrNull(cookie)
    )

    companion object {
        // A null input gives a null request. The three type fields are decoded by their own
        // fromJson on the raw field value. itemId is read back with readInt64, which pairs with
        // the int64 writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDoReactionRequest? = json?.let {
            PublicApiDoReactionRequest(
                itemId = readInt64(it.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(
                    it.fields["item_type"]
                ),
                reactionType = FlowMarketplaceInteractionCommonReactionType.fromJson(
                    it.fields["reaction_type"]
                ),
                emojiType = FlowMarketplaceInteractionCommonEmojiType.fromJson(it.fields["emoji_type"]),
                isCancel = readBoolean(it.fields["is_cancel"]),
                ratingScore = readDouble(it.fields["rating_score"]),
                cookie = readString(it.fields["Cookie"])
            )
        }
    }
}
