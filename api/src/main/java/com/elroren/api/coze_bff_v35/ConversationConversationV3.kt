/*
 * Maps one conversation record between a Kotlin value and a BamValue object tree keyed by
 * snake_case names, with toJson and fromJson using the same key set. The id and time properties
 * held as Strings (session, pin and last-message times, claw, creation, user, volume) are written
 * with bamInt64NumberOrNull and read with readInt64. spaceId and workspaceId stay plain strings on
 * both sides. Counts are Doubles, and nested values delegate to their own types' fromJson.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can build a record from any subset
 * of fields, and fromJson can leave a property null when its key is absent.
 */
data class ConversationConversationV3(
  val sessionId: String? = null,
  val type: ConversationConversationType? = null,
  val name: String? = null,
  val description: String? = null,
  val isPin: Boolean? = null,
  val pinTime: String? = null,
  val lastMsgTime: String? = null,
  val lastMsg: SessionMessageBrief? = null,
  val clawId: String? = null,
  val clawAvatarUri: String? = null,
  val memberCount: Double? = null,
  val agentCount: Double? = null,
  val createdAt: String? = null,
  val kind: ConversationKindType? = null,
  val unreadCnt: Double? = null,
  val isUnread: Boolean? = null,
  val spaceId: String? = null,
  val clawName: String? = null,
  val at: SessionMessageAt? = null,
  val userId: String? = null,
  val lastOriginMsg: String? = null,
  val volumeId: String? = null,
  val prefixPath: String? = null,
  val workspaceId: String? = null,
) : BamJsonSerializable {
  /**
   * Builds the object from key-to-value pairs in declaration order. Each String id goes through
   * the int64 helper, so sessionId "42" is encoded by bamInt64NumberOrNull under "session_id".
   * spaceId goes through bamValueOrNull instead.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to bamInt64NumberOrNull(sessionId),
    "type" to bamValueOrNull(type),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "is_pin" to bamValueOrNull(isPin),
    "pin_time" to bamInt64NumberOrNull(pinTime),
    "last_msg_time" to bamInt64NumberOrNull(lastMsgTime),
    "last_msg" to bamValueOrNull(lastMsg),
    "claw_id" to bamInt64NumberOrNull(clawId),
    "claw_avatar_uri" to bamValueOrNull(clawAvatarUri),
    "member_count" to bamValueOrNull(memberCount),
    "agent_count" to bamValueOrNull(agentCount),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "kind" to bamValueOrNull(kind),
    "unread_cnt" to bamValueOrNull(unreadCnt),
    "is_unread" to bamValueOrNull(isUnread),
    "space_id" to bamValueOrNull(spaceId),
    "claw_name" to bamValueOrNull(clawName),
    "at" to bamValueOrNull(at),
    "user_id" to bamInt64NumberOrNull(userId),
    "last_origin_msg" to bamValueOrNull(lastOriginMsg),
    "volume_id" to bamInt64NumberOrNull(volumeId),
    "prefix_path" to bamValueOrNull(prefixPath),
    "workspace_id" to bamValueOrNull(workspaceId),
  )

  companion object {
    // A null input object returns null. Otherwise each key is looked up in fields and passed to a
    // reader picked per property type, so a missing key hands null to that reader. type and kind
    // get the raw field, while lastMsg and at first pass through readObject with a converting
    // lambda.
    fun fromJson(json: BamValue.ObjectValue?): ConversationConversationV3? = json?.let { ConversationConversationV3(
      sessionId = readInt64(it.fields["session_id"]),
      type = ConversationConversationType.fromJson(it.fields["type"]),
      name = readString(it.fields["name"]),
      description = readString(it.fields["description"]),
      isPin = readBoolean(it.fields["is_pin"]),
      pinTime = readInt64(it.fields["pin_time"]),
      lastMsgTime = readInt64(it.fields["last_msg_time"]),
      lastMsg = readObject(it.fields["last_msg"]) { value -> SessionMessageBrief.fromJson(value) },
      clawId = readInt64(it.fields["claw_id"]),
      clawAvatarUri = readString(it.fields["claw_avatar_uri"]),
      memberCount = readDouble(it.fields["member_count"]),
      agentCount = readDouble(it.fields["agent_count"]),
      createdAt = readInt64(it.fields["created_at"]),
      kind = ConversationKindType.fromJson(it.fields["kind"]),
      unreadCnt = readDouble(it.fields["unread_cnt"]),
      isUnread = readBoolean(it.fields["is_unread"]),
      spaceId = readString(it.fields["space_id"]),
      clawName = readString(it.fields["claw_name"]),
      at = readObject(it.fields["at"]) { value -> SessionMessageAt.fromJson(value) },
      userId = readInt64(it.fields["user_id"]),
      lastOriginMsg = readString(it.fields["last_origin_msg"]),
      volumeId = readInt64(it.fields["volume_id"]),
      prefixPath = readString(it.fields["prefix_path"]),
      workspaceId = readString(it.fields["workspace_id"]),
    ) }
  }
}
