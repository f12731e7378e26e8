/*
 * Holds the fields of a mock comment request: name, content, icon, diggCount, the event, comment
 * id, creation time and a nested location. toJson and fromJson mirror each other key by key. The
 * four 64-bit values are kept as strings and passed through the int64 helpers. The location is
 * converted by CommentLocationInfo's own toJson and fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentMockCommentRequest(
    val name: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val diggCount: kotlin.String? = null,
    val eventUuid: kotlin.String? = null,
    val commentId: kotlin.String? = null,
    val createTime: kotlin.String? = null,
    val location: CommentLocationInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "content" to bamValueOrNull(content),
        "icon" to bamValueOrNull(icon),
        "digg_count" to bamInt64NumberOrNull(diggCount),
        "event_uuid" to bamInt64NumberOrNull(eventUuid),
        "comment_id" to bamInt64NumberOrNull(commentId),
        "create_time" to bamInt64NumberOrNull(createTime),
        "location" to bamValueOrNull(location)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentMockCommentRequest? {
            // A null object gives null; otherwise every property is read from its own key.
            if (json == null) {
                return null
            }
            return CommentMockCommentRequest(
                name = readString(json.fields["name"]),
                content = readString(json.fields["content"]),
                icon = readString(json.fields["icon"]),
                diggCount = readInt64(json.fields["digg_count"]),
                eventUuid = readInt64(json.fields["event_uuid"]),
                commentId = readInt64(json.fields["comment_id"]),
                createTime = readInt64(json.fields["create_time"]),
                location = readObject(json.fields["location"]) { json ->
                    CommentLocationInfo.fromJson(json)
                }
            )
        }
    }
}
