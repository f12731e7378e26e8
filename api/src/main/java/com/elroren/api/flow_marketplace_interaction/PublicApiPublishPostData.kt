/*
 * Carries the result of publishing a post: the post id and optional bot reply info. Both are
 * converted to and from a BamValue object under post_id and pack_bot_reply_info.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicApiPublishPostData(
    val postId: String? = null,
    val packBotReplyInfo: PublicApiPackBotReplyInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "post_id" to bamInt64NumberOrNull(postId),
            "pack_bot_reply_info" to bamValueOrNull(packBotReplyInfo),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishPostData? {
            // Null input yields null rather than an object with both fields unset.
            if (json == null) return null
            return PublicApiPublishPostData(
                postId = readInt64(json.fields["post_id"]),
                packBotReplyInfo = readObject(json.fields["pack_bot_reply_info"]) { PublicApiPackBotReplyInfo.fromJson(it) },
            )
        }
    }
}
