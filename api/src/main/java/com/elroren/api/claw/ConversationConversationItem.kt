/*
 * Converts one conversation list entry between a BamValue object with snake_case keys and a data
 * class with camelCase properties. fromJson reads each key through a typed reader helper and
 * builds the instance, and toJson writes each property back under the same key. Both directions
 * use the same 24 keys. Int64 values are held as Strings on the Kotlin side, while counts are
 * Doubles.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Every property is nullable and defaults to null, so an item can be constructed with only some
 * properties set. The fields read with readInt64 are typed String: sessionId, userId, pinTime,
 * lastMsgTime, clawId, createdAt and volumeId. Counts such as memberCount and unreadCnt are
 * Double.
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
    companion object {
        /**
         * Returns null for a null input; otherwise it builds an item, and each field's value
         * depends on what its reader returns for that key.
         */
        fun fromJson(json: BamValue.ObjectValue?): ConversationConversationItem? {
            if (json == null) {
                return null
            }
            // Arguments are passed by position, so their order must match the constructor's
            // property order exactly. Adding or reordering a property means editing this call at
            // the same position. The nested objects last_msg and at go through readObject with the
            // nested type's fromJson. In contrast, type and status pass the raw field straight to
            // their own fromJson.
            return com.elroren.api.claw.ConversationConversationItem(
                com.elroren.api.readInt64(json.fields["session_id"]),         com.elroren.api.claw.CommonSessionType.fromJson(json.fields["type"]),         com.elroren.api.readString(json.fields["name"]),         com.elroren.api.readString(json.fields["description"]),         com.elroren.api.readBoolean(json.fields["is_pin"]),         com.elroren.api.readInt64(json.fields["user_id"]),         com.elroren.api.readInt64(json.fields["pin_time"]),         com.elroren.api.readInt64(json.fields["last_msg_time"]),         com.elroren.api.readObject(json.fields["last_msg"]) { com.elroren.api.claw.SessionMessageBrief.fromJson(it) },         com.elroren.api.readInt64(json.fields["claw_id"]),         com.elroren.api.readString(json.fields["claw_avatar_uri"]),         com.elroren.api.readString(json.fields["claw_name"]),         com.elroren.api.readDouble(json.fields["member_count"]),         com.elroren.api.readDouble(json.fields["agent_count"]),         com.elroren.api.readInt64(json.fields["created_at"]),         com.elroren.api.readDouble(json.fields["unread_cnt"]),         com.elroren.api.readDouble(json.fields["sub_type"]),         com.elroren.api.readObject(json.fields["at"]) { com.elroren.api.claw.SessionMessageAt.fromJson(it) },         com.elroren.api.claw.SessionSessionStatus.fromJson(json.fields["status"]),         com.elroren.api.readDouble(json.fields["join_apply_cnt"]),         com.elroren.api.readInt64(json.fields["volume_id"]),         com.elroren.api.readString(json.fields["prefix_path"]),         com.elroren.api.readString(json.fields["volume_name"]),         com.elroren.api.readString(json.fields["workspace_id"])
            )
        }
    }

    /**
     * Mirrors fromJson key for key. The seven Int64 String properties are written with
     * bamInt64NumberOrNull so they go out as numbers, and all others use bamValueOrNull.
     * workspace_id, though an id, is read and written as a plain string.
     */
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "session_id" to com.elroren.api.bamInt64NumberOrNull(sessionId),             "type" to com.elroren.api.bamValueOrNull(type),             "name" to com.elroren.api.bamValueOrNull(name),             "description" to com.elroren.api.bamValueOrNull(description),             "is_pin" to com.elroren.api.bamValueOrNull(isPin),             "user_id" to com.elroren.api.bamInt64NumberOrNull(userId),             "pin_time" to com.elroren.api.bamInt64NumberOrNull(pinTime),             "last_msg_time" to com.elroren.api.bamInt64NumberOrNull(lastMsgTime),             "last_msg" to com.elroren.api.bamValueOrNull(lastMsg),             "claw_id" to com.elroren.api.bamInt64NumberOrNull(clawId),             "claw_avatar_uri" to com.elroren.api.bamValueOrNull(clawAvatarUri),             "claw_name" to com.elroren.api.bamValueOrNull(clawName),             "member_count" to com.elroren.api.bamValueOrNull(memberCount),             "agent_count" to com.elroren.api.bamValueOrNull(agentCount),             "created_at" to com.elroren.api.bamInt64NumberOrNull(createdAt),             "unread_cnt" to com.elroren.api.bamValueOrNull(unreadCnt),             "sub_type" to com.elroren.api.bamValueOrNull(subType),             "at" to com.elroren.api.bamValueOrNull(at),             "status" to com.elroren.api.bamValueOrNull(status),             "join_apply_cnt" to com.elroren.api.bamValueOrNull(joinApplyCnt),             "volume_id" to com.elroren.api.bamInt64NumberOrNull(volumeId),             "prefix_path" to com.elroren.api.bamValueOrNull(prefixPath),             "volume_name" to com.elroren.api.bamValueOrNull(volumeName),             "workspace_id" to com.elroren.api.bamValueOrNull(workspaceId)
        )
    }
}
