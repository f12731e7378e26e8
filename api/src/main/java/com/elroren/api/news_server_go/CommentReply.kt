/*
 * Moves a comment reply between a Kotlin data class and a BamValue object keyed in snake_case.
 * toJson writes each property under a fixed key, and the companion fromJson reads the same keys
 * back, so adding or renaming a field means changing both lists. The nested user and location
 * values are handled by their own types, with UserUserBaseInfo.fromJson and
 * LocationLocation.fromJson used when reading.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All fourteen properties are nullable and default to null. createdAt, diggCount and buryCount are
 * Strings here, but they are written and read as 64-bit integers in the JSON.
 */
data class CommentReply(
    val id: String? = null,
    val eventId: String? = null,
    val userId: String? = null,
    val text: String? = null,
    val replyToCommentId: String? = null,
    val createdAt: String? = null,
    val diggCount: String? = null,
    val buryCount: String? = null,
    val userDigg: Boolean? = null,
    val userBury: Boolean? = null,
    val replyToReplyId: String? = null,
    val replyToUserId: String? = null,
    val userInfo: UserUserBaseInfo? = null,
    val locationInfo: LocationLocation? = null,
) : BamJsonSerializable {
    /**
     * Those three fields go through bamInt64NumberOrNull, while every other property uses
     * bamValueOrNull, so their JSON type differs from their Kotlin type.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to id.bamValueOrNull(),
            "event_id" to eventId.bamValueOrNull(),
            "user_id" to userId.bamValueOrNull(),
            "text" to text.bamValueOrNull(),
            "reply_to_comment_id" to replyToCommentId.bamValueOrNull(),
            "created_at" to createdAt.bamInt64NumberOrNull(),
            "digg_count" to diggCount.bamInt64NumberOrNull(),
            "bury_count" to buryCount.bamInt64NumberOrNull(),
            "user_digg" to userDigg.bamValueOrNull(),
            "user_bury" to userBury.bamValueOrNull(),
            "reply_to_reply_id" to replyToReplyId.bamValueOrNull(),
            "reply_to_user_id" to replyToUserId.bamValueOrNull(),
            "user_info" to userInfo.bamValueOrNull(),
            "location_info" to locationInfo.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentReply? {
            if (json == null) return null
            // A non-null object always yields a reply, even one with none of the expected keys,
            // and each property is read by the helper that matches its type.
            return CommentReply(
                id = json.fields["id"].readString(),
                eventId = json.fields["event_id"].readString(),
                userId = json.fields["user_id"].readString(),
                text = json.fields["text"].readString(),
                replyToCommentId = json.fields["reply_to_comment_id"].readString(),
                createdAt = json.fields["created_at"].readInt64(),
                diggCount = json.fields["digg_count"].readInt64(),
                buryCount = json.fields["bury_count"].readInt64(),
                userDigg = json.fields["user_digg"].readBoolean(),
                userBury = json.fields["user_bury"].readBoolean(),
                replyToReplyId = json.fields["reply_to_reply_id"].readString(),
                replyToUserId = json.fields["reply_to_user_id"].readString(),
                userInfo = json.fields["user_info"].readObject { UserUserBaseInfo.fromJson(it) },
                locationInfo = json.fields["location_info"].readObject { LocationLocation.fromJson(it) },
            )
        }
    }
}
