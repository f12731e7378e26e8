/*
 * Maps one conversation record to and from a BamValue object keyed by snake_case names, with every
 * property nullable and defaulting to null. toJson and fromJson use the same 22 keys, so a value
 * survives a round trip only if each writer helper and its matching reader agree. Plain scalars go
 * through the read and bam helpers, the two enum fields through their own fromJson, and the nested
 * last_msg and at objects through SessionMessageBrief and SessionMessageAt.
 */
package com.elroren.api.coze_bff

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
 * Seven identifiers and times (sessionId, pinTime, lastMsgTime, clawId, createdAt, userId,
 * volumeId) are held as String but written with bamInt64NumberOrNull and read with readInt64.
 * spaceId uses the plain string helpers instead. The counts are Double.
 */
public data class ConversationConversationV3(
    public val sessionId: String? = null,
    public val type: ConversationConversationType? = null,
    public val name: String? = null,
    public val description: String? = null,
    public val isPin: Boolean? = null,
    public val pinTime: String? = null,
    public val lastMsgTime: String? = null,
    public val lastMsg: SessionMessageBrief? = null,
    public val clawId: String? = null,
    public val clawAvatarUri: String? = null,
    public val memberCount: Double? = null,
    public val agentCount: Double? = null,
    public val createdAt: String? = null,
    public val kind: ConversationKindType? = null,
    public val unreadCnt: Double? = null,
    public val spaceId: String? = null,
    public val clawName: String? = null,
    public val at: SessionMessageAt? = null,
    public val userId: String? = null,
    public val lastOriginMsg: String? = null,
    public val volumeId: String? = null,
    public val prefixPath: String? = null,
) : BamJsonSerializable {
    /**
     * Each property maps to one pair, and these key names must stay identical to those in
     * fromJson, or that field is dropped when the object is parsed back.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(this.sessionId),
        "type" to bamValueOrNull(this.type),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "is_pin" to bamValueOrNull(this.isPin),
        "pin_time" to bamInt64NumberOrNull(this.pinTime),
        "last_msg_time" to bamInt64NumberOrNull(this.lastMsgTime),
        "last_msg" to bamValueOrNull(this.lastMsg),
        "claw_id" to bamInt64NumberOrNull(this.clawId),
        "claw_avatar_uri" to bamValueOrNull(this.clawAvatarUri),
        "member_count" to bamValueOrNull(this.memberCount),
        "agent_count" to bamValueOrNull(this.agentCount),
        "created_at" to bamInt64NumberOrNull(this.createdAt),
        "kind" to bamValueOrNull(this.kind),
        "unread_cnt" to bamValueOrNull(this.unreadCnt),
        "space_id" to bamValueOrNull(this.spaceId),
        "claw_name" to bamValueOrNull(this.clawName),
        "at" to bamValueOrNull(this.at),
        "user_id" to bamInt64NumberOrNull(this.userId),
        "last_origin_msg" to bamValueOrNull(this.lastOriginMsg),
        "volume_id" to bamInt64NumberOrNull(this.volumeId),
        "prefix_path" to bamValueOrNull(this.prefixPath),
    )

    public companion object {
        // Returns null only for a null object. Otherwise it always builds an instance, even from
        // an empty field map, and then each property is whatever its reader gives for an absent
        // key.
        public fun fromJson(json: BamValue.ObjectValue?): ConversationConversationV3? {
            if (json == null) return null
            val fields = json.fields
            // Nested objects are unwrapped with readObject and passed to the nested type's
            // fromJson inside the lambda, so a value that is not an object is left for readObject
            // to handle.
            return ConversationConversationV3(
                sessionId = readInt64(fields["session_id"]),
                type = ConversationConversationType.fromJson(fields["type"]),
                name = readString(fields["name"]),
                description = readString(fields["description"]),
                isPin = readBoolean(fields["is_pin"]),
                pinTime = readInt64(fields["pin_time"]),
                lastMsgTime = readInt64(fields["last_msg_time"]),
                lastMsg = readObject(fields["last_msg"]) { nested -> SessionMessageBrief.fromJson(nested) },
                clawId = readInt64(fields["claw_id"]),
                clawAvatarUri = readString(fields["claw_avatar_uri"]),
                memberCount = readDouble(fields["member_count"]),
                agentCount = readDouble(fields["agent_count"]),
                createdAt = readInt64(fields["created_at"]),
                kind = ConversationKindType.fromJson(fields["kind"]),
                unreadCnt = readDouble(fields["unread_cnt"]),
                spaceId = readString(fields["space_id"]),
                clawName = readString(fields["claw_name"]),
                at = readObject(fields["at"]) { nested -> SessionMessageAt.fromJson(nested) },
                userId = readInt64(fields["user_id"]),
                lastOriginMsg = readString(fields["last_origin_msg"]),
                volumeId = readInt64(fields["volume_id"]),
                prefixPath = readString(fields["prefix_path"]),
            )
        }
    }
}
