/*
 * Models a short summary of a session message and converts it to and from BAM object values.
 * toJson and fromJson mirror each other field by field under snake_case keys. Several ID and time
 * fields are Kotlin strings but travel as 64-bit numbers, while at_members nests
 * CommonProjectMember objects.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionMessageBrief(
  val messageId: String? = null,
  val contentPreview: String? = null,
  val senderUserId: String? = null,
  val senderClawId: String? = null,
  val createTime: String? = null,
  val atMembers: List<CommonProjectMember>? = null,
  val senderAccountId: String? = null,
  val senderUserName: String? = null,
  val senderClawName: String? = null,
  val conversationId: String? = null,
) : BamJsonSerializable {
  /**
   * Sender IDs, the account ID and create_time are written through bamInt64NumberOrNull rather
   * than as strings, whereas message_id and conversation_id stay strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "message_id" to bamValueOrNull(messageId),
    "content_preview" to bamValueOrNull(contentPreview),
    "sender_user_id" to bamInt64NumberOrNull(senderUserId),
    "sender_claw_id" to bamInt64NumberOrNull(senderClawId),
    "create_time" to bamInt64NumberOrNull(createTime),
    "at_members" to bamValueOrNull(atMembers),
    "sender_account_id" to bamInt64NumberOrNull(senderAccountId),
    "sender_user_name" to bamValueOrNull(senderUserName),
    "sender_claw_name" to bamValueOrNull(senderClawName),
    "conversation_id" to bamValueOrNull(conversationId),
  )

  companion object {
    // Returns null for a null object. Each at_members entry is decoded with
    // CommonProjectMember.fromJson, and readInt64 reads the numeric fields back into strings.
    fun fromJson(json: BamValue.ObjectValue?): SessionMessageBrief? = if (json == null) null else SessionMessageBrief(
      messageId = readString(json.fields["message_id"]),
      contentPreview = readString(json.fields["content_preview"]),
      senderUserId = readInt64(json.fields["sender_user_id"]),
      senderClawId = readInt64(json.fields["sender_claw_id"]),
      createTime = readInt64(json.fields["create_time"]),
      atMembers = readList(json.fields["at_members"]) { readObject(it) { value -> CommonProjectMember.fromJson(value) } },
      senderAccountId = readInt64(json.fields["sender_account_id"]),
      senderUserName = readString(json.fields["sender_user_name"]),
      senderClawName = readString(json.fields["sender_claw_name"]),
      conversationId = readString(json.fields["conversation_id"]),
    )
  }
}
