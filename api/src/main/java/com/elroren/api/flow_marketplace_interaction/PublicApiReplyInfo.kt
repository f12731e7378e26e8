/*
 * Holds one reply record and converts it to and from a BamValue object keyed by snake_case names.
 * toJson and fromJson use the same eight keys, so a key renamed in one must be renamed in the
 * other or that field will no longer survive a round trip.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublicApiReplyInfo(
  val replyId: String? = null,
  val userId: String? = null,
  val botId: String? = null,
  val createdAt: String? = null,
  val resource: Map<String, BamValue>? = null,
  val content: String? = null,
  val botReplyStatus: FlowMarketplaceInteractionCommonCommentBotReplyStatus? = null,
  val status: FlowMarketplaceInteractionCommonCommentStatus? = null,
) : BamJsonSerializable {
  /**
   * The three ids and createdAt are Kotlin strings but are written with the int64 helper here and
   * read back with readInt64 in fromJson, so both directions must keep that same encoding.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "reply_id" to bamInt64NumberOrNull(replyId),
        "user_id" to bamInt64NumberOrNull(userId),
        "bot_id" to bamInt64NumberOrNull(botId),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "resource" to bamValueOrNull(resource),
        "content" to bamValueOrNull(content),
        "bot_reply_status" to bamValueOrNull(botReplyStatus),
        "status" to bamValueOrNull(status),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiReplyInfo? {
      // A null object gives a null result; otherwise every field is read from its own key in
      // json.fields.
      if (json == null) return null
      return PublicApiReplyInfo(
        replyId = readInt64(json.fields["reply_id"]),
        userId = readInt64(json.fields["user_id"]),
        botId = readInt64(json.fields["bot_id"]),
        createdAt = readInt64(json.fields["created_at"]),
        resource = readJsonObject(json.fields["resource"]),
        content = readString(json.fields["content"]),
        botReplyStatus = FlowMarketplaceInteractionCommonCommentBotReplyStatus.fromJson(json.fields["bot_reply_status"]),
        status = FlowMarketplaceInteractionCommonCommentStatus.fromJson(json.fields["status"])
      )
    }
  }
}
