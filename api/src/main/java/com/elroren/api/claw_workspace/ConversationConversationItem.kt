/*
 * Converts a record of session fields between a Kotlin data class and a BamValue JSON object.
 * toJson writes each property under a snake_case key, and fromJson reads the same keys back. Both
 * key lists must stay aligned when a field is added or renamed. Ids and timestamps are held as
 * String but pass through int64 helpers in both directions. Counts are Double, and nested values
 * defer to the fromJson of their own types.
 */
package com.elroren.api.claw_workspace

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
 * Every property is nullable and defaults to null. A partial object can be built this way, and any
 * key absent from the input stays null.
 */
data class ConversationConversationItem(
    val sessionId: String? = null,
    val type: CommonSessionType? = null,
    val name: String? = null,
    val description: String? = null,
    val isPin: Boolean? = null,
    val userId: String? = null,
    val pinTime: String? = null,
    val lastMsgTime: String? = null,
    val lastMsg: SessionMessageBrief? = null,
    val clawId: String? = null,
    val clawAvatarUri: String? = null,
    val clawName: String? = null,
    val memberCount: Double? = null,
    val agentCount: Double? = null,
    val createdAt: String? = null,
    val unreadCnt: Double? = null,
    val subType: Double? = null,
    val at: SessionMessageAt? = null,
    val status: SessionSessionStatus? = null,
    val joinApplyCnt: Double? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
    val workspaceId: String? = null
) : BamJsonSerializable {
    /**
     * Builds the object by pairing each key with a value helper, and the helper chosen here must
     * match the reader in fromJson. For example, session_id uses bamInt64NumberOrNull here and
     * readInt64 there, while workspace_id uses bamValueOrNull here and readString there.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamInt64NumberOrNull(sessionId),
            "type" to bamValueOrNull(type),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "is_pin" to bamValueOrNull(isPin),
            "user_id" to bamInt64NumberOrNull(userId),
            "pin_time" to bamInt64NumberOrNull(pinTime),
            "last_msg_time" to bamInt64NumberOrNull(lastMsgTime),
            "last_msg" to bamValueOrNull(lastMsg),
            "claw_id" to bamInt64NumberOrNull(clawId),
            "claw_avatar_uri" to bamValueOrNull(clawAvatarUri),
            "claw_name" to bamValueOrNull(clawName),
            "member_count" to bamValueOrNull(memberCount),
            "agent_count" to bamValueOrNull(agentCount),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "unread_cnt" to bamValueOrNull(unreadCnt),
            "sub_type" to bamValueOrNull(subType),
            "at" to bamValueOrNull(at),
            "status" to bamValueOrNull(status),
            "join_apply_cnt" to bamValueOrNull(joinApplyCnt),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "prefix_path" to bamValueOrNull(prefixPath),
            "volume_name" to bamValueOrNull(volumeName),
            "workspace_id" to bamValueOrNull(workspaceId)
        )
    }

    companion object {
        /**
         * Returns null only when json is null. Otherwise it builds an item from input.fields by
         * looking each key up by name, so a missing key is handed to its reader as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ConversationConversationItem? {
            // Nested lastMsg and at go through readObject with their type's fromJson. Type and
            // status pass the raw field straight to their own fromJson without readObject.
            return json?.let { input ->
                ConversationConversationItem(
                    sessionId = input.fields["session_id"].readInt64(),
                    type = CommonSessionType.fromJson(input.fields["type"]),
                    name = input.fields["name"].readString(),
                    description = input.fields["description"].readString(),
                    isPin = input.fields["is_pin"].readBoolean(),
                    userId = input.fields["user_id"].readInt64(),
                    pinTime = input.fields["pin_time"].readInt64(),
                    lastMsgTime = input.fields["last_msg_time"].readInt64(),
                    lastMsg = input.fields["last_msg"].readObject { SessionMessageBrief.fromJson(it) },
                    clawId = input.fields["claw_id"].readInt64(),
                    clawAvatarUri = input.fields["claw_avatar_uri"].readString(),
                    clawName = input.fields["claw_name"].readString(),
                    memberCount = input.fields["member_count"].readDouble(),
                    agentCount = input.fields["agent_count"].readDouble(),
                    createdAt = input.fields["created_at"].readInt64(),
                    unreadCnt = input.fields["unread_cnt"].readDouble(),
                    subType = input.fields["sub_type"].readDouble(),
                    at = input.fields["at"].readObject { SessionMessageAt.fromJson(it) },
                    status = SessionSessionStatus.fromJson(input.fields["status"]),
                    joinApplyCnt = input.fields["join_apply_cnt"].readDouble(),
                    volumeId = input.fields["volume_id"].readInt64(),
                    prefixPath = input.fields["prefix_path"].readString(),
                    volumeName = input.fields["volume_name"].readString(),
                    workspaceId = input.fields["workspace_id"].readString()
                )
            }
        }
    }
}
