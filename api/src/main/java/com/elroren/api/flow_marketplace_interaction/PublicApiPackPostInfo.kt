/*
 * Converts a pack post, its author and its mentions between a BamValue object and typed values.
 * fromJson reads the three keys and passes each nested object to its own type's parser, and toJson
 * writes the same keys back, so both methods must use the same names.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiPackPostInfo(
    val postInfo: PublicApiPostInfo? = null,
    val authorUserInfo: PublicApiUserInfo? = null,
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
) : BamJsonSerializable {

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): PublicApiPackPostInfo? {
            // A null input object gives null, and any key that is absent leaves its property at
            // the null default.
            if (json == null) return null
            // Each mention_list element is unwrapped with readObject before
            // FlowMarketplaceInteractionCommonMention.fromJson parses it.
            return PublicApiPackPostInfo(
                    postInfo = readObject(json.fields["post_info"]) { PublicApiPostInfo.fromJson(it) },
                    authorUserInfo = readObject(json.fields["author_user_info"]) { PublicApiUserInfo.fromJson(it) },
                    mentionList = readList(json.fields["mention_list"]) { item -> readObject(item) { FlowMarketplaceInteractionCommonMention.fromJson(it) } },
                )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_info" to bamValueOrNull(postInfo),
        "author_user_info" to bamValueOrNull(authorUserInfo),
        "mention_list" to bamValueOrNull(mentionList),
    )
}
