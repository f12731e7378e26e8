/*
 * Converts the data block of a reply-comment response to and from a BamValue object. toJson and
 * fromJson use the same three keys. The comment ID is a String in Kotlin but goes through the
 * int64 helpers in both directions. The two nested info objects are parsed by their own fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicApiReplyCommentData(
    val replyCommentId: String? = null,
    val packBotReplyInfo: PublicApiPackBotReplyInfo? = null,
    val replyInfo: PublicApiReplyInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reply_comment_id" to bamInt64NumberOrNull(replyCommentId),
        "pack_bot_reply_info" to bamValueOrNull(packBotReplyInfo),
        "reply_info" to bamValueOrNull(replyInfo)
    )

    companion object {
        // Returns null only when json is null; any other object yields an instance, with each
        // field filled from its key.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiReplyCommentData? = json?.let {
            PublicApiReplyCommentData(
                replyCommentId = readInt64(it.fields["reply_comment_id"]),
                packBotReplyInfo = readObject(it.fields["pack_bot_reply_info"]) { v ->
                    PublicApiPackBotReplyInfo.fromJson(v)
                },
                replyInfo = readObject(it.fields["reply_info"]) { v ->
                    PublicApiReplyInfo.fromJson(v)
                }
            )
        }
    }
}
