/*
 * Maps a comment record between its Kotlin form and a BamValue JSON object, with snake_case keys
 * on the wire and camelCase properties in code. toJson and fromJson mirror each other, one key per
 * property, and the nested replies, user info and location are handed to their own types' toJson
 * and fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial object can be built or read.
 * createdAt and the three counts are held as String, yet they are read with readInt64 and written
 * with bamInt64NumberOrNull, so 64-bit values stay as text in code.
 */
data class CommentComment(
  val id: String? = null,
  val eventId: String? = null,
  val userId: String? = null,
  val text: String? = null,
  val createdAt: String? = null,
  val replies: List<CommentReply>? = null,
  val diggCount: String? = null,
  val buryCount: String? = null,
  val userDigg: Boolean? = null,
  val userBury: Boolean? = null,
  val replyCount: String? = null,
  val userInfo: UserUserBaseInfo? = null,
  val locationInfo: LocationLocation? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to id.bamValueOrNull(),
    "event_id" to eventId.bamValueOrNull(),
    "user_id" to userId.bamValueOrNull(),
    "text" to text.bamValueOrNull(),
    "created_at" to createdAt.bamInt64NumberOrNull(),
    "replies" to replies.bamValueOrNull(),
    "digg_count" to diggCount.bamInt64NumberOrNull(),
    "bury_count" to buryCount.bamInt64NumberOrNull(),
    "user_digg" to userDigg.bamValueOrNull(),
    "user_bury" to userBury.bamValueOrNull(),
    "reply_count" to replyCount.bamInt64NumberOrNull(),
    "user_info" to userInfo.bamValueOrNull(),
    "location_info" to locationInfo.bamValueOrNull()
  )

  companion object {
    // A null object gives null. The arguments are positional and must follow the constructor's
    // order; swapping two String arguments here would still compile but would put data in the
    // wrong fields.
    fun fromJson(json: BamValue.ObjectValue?): CommentComment? = json?.let {
      CommentComment(
        readString(json.fields["id"]),
        readString(json.fields["event_id"]),
        readString(json.fields["user_id"]),
        readString(json.fields["text"]),
        readInt64(json.fields["created_at"]),
        readList(json.fields["replies"]) { item -> readObject(item) { CommentReply.fromJson(it) } },
        readInt64(json.fields["digg_count"]),
        readInt64(json.fields["bury_count"]),
        readBoolean(json.fields["user_digg"]),
        readBoolean(json.fields["user_bury"]),
        readInt64(json.fields["reply_count"]),
        readObject(json.fields["user_info"]) { UserUserBaseInfo.fromJson(it) },
        readObject(json.fields["location_info"]) { LocationLocation.fromJson(it) }
      )
    }
  }
}
