/*
 * Maps an event's comment-list response between Kotlin properties and a BamValue object. toJson
 * writes each property under its snake_case key, and the companion fromJson reads the same keys
 * back. Each list item is built through CommentComment.fromJson. The total count is held as a
 * string but passes through the int64 helpers in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentListEventCommentsResponse(
    /** 评论列表. */
    val comments: List<CommentComment>? = null,
    /** 评论总数. */
    val total: kotlin.String? = null,
    /** 是否还有更多评论. */
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "comments" to bamValueOrNull(comments),
        "total" to bamInt64NumberOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Returns null only for a null object. Otherwise each property comes from its read helper,
        // so the key strings here and in toJson must stay in step.
        fun fromJson(json: BamValue.ObjectValue?): CommentListEventCommentsResponse? {
            if (json == null) {
                return null
            }
            return CommentListEventCommentsResponse(
                comments = readList(json.fields["comments"]) { item ->
                    readObject(item) { json ->
                        CommentComment.fromJson(json)
                    }
                },
                total = readInt64(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
