/*
 * Converts a page of comment replies, with a total, a has_more flag and a code/message pair, to
 * and from a BamValue object. fromJson walks the replies array and hands each element to
 * CommentReply.fromJson. toJson passes the whole list to bamValueOrNull. total, like the requests'
 * limit and offset, is a String routed through the int64 helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentListCommentRepliesResponse(
    val replies: List<CommentReply>? = null,
    val total: String? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "replies" to replies.bamValueOrNull(),
        "total" to total.bamInt64NumberOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentListCommentRepliesResponse? {
            // A null object yields null; missing keys fall to the read helpers.
            if (json == null) return null
            return CommentListCommentRepliesResponse(
                replies = json.fields["replies"].readList { item -> item.readObject { obj -> CommentReply.fromJson(obj) } },
                total = json.fields["total"].readInt64(),
                hasMore = json.fields["has_more"].readBoolean(),
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
