/*
 * Carries one post as a data class whose fields are all nullable, and converts it to and from the
 * Bam object model under snake_case keys. toJson writes each property under its key. The companion
 * fromJson reads the same keys back, hands nested objects to BotBotInfo, EventsEventBasicInfo and
 * PostsAttachmentData, and hands the type to PostsPostType.fromJson. A null input object gives a
 * null post, and an absent key leaves that property null.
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

data class PostsPostInfo(
  val botInfo: BotBotInfo? = null,
  val postId: String? = null,
  val postContent: String? = null,
  val postType: PostsPostType? = null,
  val event: EventsEventBasicInfo? = null,
  val attachmentData: PostsAttachmentData? = null,
  val updatedAt: String? = null,
  val createdAt: String? = null,
  val isHistory: Boolean? = null
) : BamJsonSerializable {
  /**
   * The two timestamps are held as String in Kotlin but are written through bamInt64NumberOrNull
   * and read back through readInt64, so those helper pairs must stay matched when either side
   * changes.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "bot_info" to bamValueOrNull(botInfo),
      "post_id" to bamValueOrNull(postId),
      "post_content" to bamValueOrNull(postContent),
      "post_type" to bamValueOrNull(postType),
      "event" to bamValueOrNull(event),
      "attachment_data" to bamValueOrNull(attachmentData),
      "updated_at" to bamInt64NumberOrNull(updatedAt),
      "created_at" to bamInt64NumberOrNull(createdAt),
      "is_history" to bamValueOrNull(isHistory)
    )
  }

  companion object {
    /**
     * The keys here must match the ones in toJson exactly, or a round trip will drop the field.
     */
    fun fromJson(json: BamValue.ObjectValue?): PostsPostInfo? {
      if (json == null) {
        return null
      }
      return PostsPostInfo(
        botInfo = readObject(json.fields["bot_info"]) { BotBotInfo.fromJson(it) },
        postId = readString(json.fields["post_id"]),
        postContent = readString(json.fields["post_content"]),
        postType = PostsPostType.fromJson(json.fields["post_type"]),
        event = readObject(json.fields["event"]) { EventsEventBasicInfo.fromJson(it) },
        attachmentData = readObject(json.fields["attachment_data"]) { PostsAttachmentData.fromJson(it) },
        updatedAt = readInt64(json.fields["updated_at"]),
        createdAt = readInt64(json.fields["created_at"]),
        isHistory = readBoolean(json.fields["is_history"])
      )
    }
  }
}
