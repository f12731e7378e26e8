/*
 * Represents a chat message as an immutable value and converts it to and from a BamValue object
 * tree. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back. Nested objects and list elements are handed to each element type's own fromJson.
 * Every property is nullable and defaults to null, so any subset of fields can be set. A message
 * may hold another MessageMessage as its referenceMessage, and both directions recurse into it.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Property names, toJson keys and fromJson keys must be kept in step by hand: adding a field means
 * editing all three places, since nothing derives the keys from the names.
 */
public data class MessageMessage(
    public val id: String? = null,
    public val source: MessageMessageSource? = null,
    public val content: String? = null,
    public val files: List<CommonFile>? = null,
    public val createTime: String? = null,
    public val logId: String? = null,
    public val skillIds: List<String>? = null,
    public val referenceMessageId: String? = null,
    public val referenceMessage: MessageMessage? = null,
    public val sender: CommonProjectMember? = null,
    public val atMembers: List<CommonProjectMember>? = null,
    public val reaction: Map<String, CommonReactionInfo>? = null,
    public val messageType: String? = null,
    public val conversationId: String? = null,
    public val reactions: List<MessageMessageReaction>? = null,
    public val extra: MessageMessageExtra? = null,
    public val contentV2: String? = null,
    public val referenceCards: List<MessageReferenceCard>? = null,
    public val plugins: List<MessagePluginReference>? = null,
) : BamJsonSerializable {
  /**
   * create_time is the one String property written through bamInt64NumberOrNull instead of
   * bamValueOrNull, matching the readInt64 used when reading. The reaction map keeps its keys
   * unchanged through the identity lambda. Nested values such as source, extra and
   * referenceMessage go whole to bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "source" to bamValueOrNull(source),
      "content" to bamValueOrNull(content),
      "files" to bamValueOrNull(files),
      "create_time" to bamInt64NumberOrNull(createTime),
      "log_id" to bamValueOrNull(logId),
      "skill_ids" to bamValueOrNull(skillIds),
      "reference_message_id" to bamValueOrNull(referenceMessageId),
      "reference_message" to bamValueOrNull(referenceMessage),
      "sender" to bamValueOrNull(sender),
      "at_members" to bamValueOrNull(atMembers),
      "reaction" to bamMap(reaction) { key -> key },
      "message_type" to bamValueOrNull(messageType),
      "conversation_id" to bamValueOrNull(conversationId),
      "reactions" to bamValueOrNull(reactions),
      "extra" to bamValueOrNull(extra),
      "content_v2" to bamValueOrNull(contentV2),
      "reference_cards" to bamValueOrNull(referenceCards),
      "plugins" to bamValueOrNull(plugins),
  )

  public companion object {
    // Returns null only when json is null. Otherwise it always builds a message, even from an
    // empty object, leaving unread properties null.
    public fun fromJson(json: BamValue.ObjectValue?): MessageMessage? {
      if (json == null) return null
      // Each list and map entry goes through readObject before the element type's fromJson. source
      // is the exception: its raw field goes straight to MessageMessageSource.fromJson. Because
      // referenceMessage calls this same function, a chain of quoted messages recurses once per
      // level.
      return MessageMessage(
          id = readString(json.fields["id"]),
          source = MessageMessageSource.fromJson(json.fields["source"]),
          content = readString(json.fields["content"]),
          files = readList(json.fields["files"]) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> CommonFile.fromJson(value) }
          },
          createTime = readInt64(json.fields["create_time"]),
          logId = readString(json.fields["log_id"]),
          skillIds = readList(json.fields["skill_ids"]) { it: BamValue ->
              readString(it)
          },
          referenceMessageId = readString(json.fields["reference_message_id"]),
          referenceMessage = readObject(json.fields["reference_message"]) { it: BamValue.ObjectValue ->
              MessageMessage.fromJson(it)
          },
          sender = readObject(json.fields["sender"]) { it: BamValue.ObjectValue ->
              CommonProjectMember.fromJson(it)
          },
          atMembers = readList(json.fields["at_members"]) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> CommonProjectMember.fromJson(value) }
          },
          reaction = readMap(json.fields["reaction"], { key: String -> key }) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> CommonReactionInfo.fromJson(value) }
          },
          messageType = readString(json.fields["message_type"]),
          conversationId = readString(json.fields["conversation_id"]),
          reactions = readList(json.fields["reactions"]) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> MessageMessageReaction.fromJson(value) }
          },
          extra = readObject(json.fields["extra"]) { it: BamValue.ObjectValue ->
              MessageMessageExtra.fromJson(it)
          },
          contentV2 = readString(json.fields["content_v2"]),
          referenceCards = readList(json.fields["reference_cards"]) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> MessageReferenceCard.fromJson(value) }
          },
          plugins = readList(json.fields["plugins"]) { it: BamValue ->
              readObject(it) { value: BamValue.ObjectValue -> MessagePluginReference.fromJson(value) }
          },
      )
    }
  }
}
