/*
 * Carries a post's details (its info, emoji counts, a user emoji list, the author's info and
 * mentions), each optional, and converts them to and from a BAM object. fromJson reads each key
 * with a reader that fits its shape, and toJson writes the same keys back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiGetPostDetailData(
    public val postInfo: PublicApiPostInfo? = null,
    public val postEmojiCount: Map<String, BamValue>? = null,
    public val userEmojiList: List<FlowMarketplaceInteractionCommonEmojiType>? = null,
    public val authorUserInfo: PublicApiUserInfo? = null,
    public val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_info" to postInfo.bamValueOrNull(),
        "post_emoji_count" to postEmojiCount.bamValueOrNull(),
        "user_emoji_list" to userEmojiList.bamValueOrNull(),
        "author_user_info" to authorUserInfo.bamValueOrNull(),
        "mention_list" to mentionList.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostDetailData? {
            if (json == null) {
                return null
            }
            // postEmojiCount is kept as a raw map of BamValue rather than a typed model. The two
            // lists are parsed differently: each emoji list element goes straight to the emoji
            // type's fromJson, while each mention element is first unwrapped with readObject
            // before FlowMarketplaceInteractionCommonMention.fromJson sees it.
            return PublicApiGetPostDetailData(
                postInfo = json.fields["post_info"].readObject { PublicApiPostInfo.fromJson(it) },
                postEmojiCount = json.fields["post_emoji_count"].readJsonObject(),
                userEmojiList = json.fields["user_emoji_list"].readList { FlowMarketplaceInteractionCommonEmojiType.fromJson(it) },
                authorUserInfo = json.fields["author_user_info"].readObject { PublicApiUserInfo.fromJson(it) },
                mentionList = json.fields["mention_list"].readList { it.readObject { mention -> FlowMarketplaceInteractionCommonMention.fromJson(mention) } },
            )
        }
    }
}
