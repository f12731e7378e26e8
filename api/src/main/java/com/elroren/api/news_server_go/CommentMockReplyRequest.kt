/*
 * Maps a mocked comment reply between Kotlin and the BamValue JSON tree. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back. The count,
 * ids and creation time are held as Strings in Kotlin but are written through bamInt64NumberOrNull
 * and read through readInt64, so each key name and its int64 helper must stay paired in both
 * methods. The nested location is built by CommentLocationInfo's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentMockReplyRequest(
    val name: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val diggCount: String? = null,
    val eventUuid: String? = null,
    val commentId: String? = null,
    val replyToUserId: String? = null,
    val replyToReplyId: String? = null,
    val createTime: String? = null,
    val location: CommentLocationInfo? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the strings fromJson looks up, or a value written by one method is
     * not found by the other.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to name.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
            "icon" to icon.bamValueOrNull(),
            "digg_count" to diggCount.bamInt64NumberOrNull(),
            "event_uuid" to eventUuid.bamInt64NumberOrNull(),
            "comment_id" to commentId.bamInt64NumberOrNull(),
            "reply_to_user_id" to replyToUserId.bamInt64NumberOrNull(),
            "reply_to_reply_id" to replyToReplyId.bamInt64NumberOrNull(),
            "create_time" to createTime.bamInt64NumberOrNull(),
            "location" to location.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Returns null only when json itself is null. Otherwise each key is read separately
         * through the helper that matches how toJson wrote it, with location passed on to
         * CommentLocationInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommentMockReplyRequest? {
            return json?.let {
                CommentMockReplyRequest(
                    name = readString(it.fields["name"]),
                    content = readString(it.fields["content"]),
                    icon = readString(it.fields["icon"]),
                    diggCount = readInt64(it.fields["digg_count"]),
                    eventUuid = readInt64(it.fields["event_uuid"]),
                    commentId = readInt64(it.fields["comment_id"]),
                    replyToUserId = readInt64(it.fields["reply_to_user_id"]),
                    replyToReplyId = readInt64(it.fields["reply_to_reply_id"]),
                    createTime = readInt64(it.fields["create_time"]),
                    location = readObject(it.fields["location"]) { CommentLocationInfo.fromJson(it) },
                )
            }
        }
    }
}
