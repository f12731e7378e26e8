/*
 * Converts a session record between a Kotlin data class and a BamValue object keyed by snake_case
 * names. toJson builds the object one field at a time, and the companion fromJson reads the same
 * keys back, so both key lists must stay in step when a field is added or renamed. Properties
 * typed String are read with readInt64 and written with bamInt64NumberOrNull, so they carry 64-bit
 * integers as text. Enum and nested-object fields are handed to those types' own fromJson.
 */
package com.elroren.api.claw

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
 * Every property defaults to null, so a record can be built from any subset of keys. Counts such
 * as unreadCnt, memberCount and agentCount are Double, which matches what readDouble yields.
 */
public data class SessionSession(
    val id: String? = null,
    val clawId: String? = null,
    val name: String? = null,
    val status: SessionSessionStatus? = null,
    val isPin: Boolean? = null,
    val unreadCnt: Double? = null,
    val createTime: String? = null,
    val desc: String? = null,
    val at: SessionMessageAt? = null,
    val type: CommonSessionType? = null,
    val lastMsgTime: String? = null,
    val pinTime: String? = null,
    val accountId: String? = null,
    val msgIndex: String? = null,
    val lastMsg: SessionMessageBrief? = null,
    val memberCount: Double? = null,
    val agentCount: Double? = null,
    val subType: CommonSessionSubType? = null,
    val clawAvatarUri: String? = null,
    val ownerUid: String? = null,
    val localPath: String? = null,
    val deviceId: String? = null,
    val workspaceId: String? = null
) : BamJsonSerializable {
    /**
     * Writes one entry per property under its wire key. The String fields id, claw_id,
     * create_time, last_msg_time, pin_time, account_id, msg_index and owner_uid go through
     * bamInt64NumberOrNull, so they are written as int64 numbers rather than text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamInt64NumberOrNull(id),
            "claw_id" to bamInt64NumberOrNull(clawId),
            "name" to bamValueOrNull(name),
            "status" to bamValueOrNull(status),
            "is_pin" to bamValueOrNull(isPin),
            "unread_cnt" to bamValueOrNull(unreadCnt),
            "create_time" to bamInt64NumberOrNull(createTime),
            "desc" to bamValueOrNull(desc),
            "at" to bamValueOrNull(at),
            "type" to bamValueOrNull(type),
            "last_msg_time" to bamInt64NumberOrNull(lastMsgTime),
            "pin_time" to bamInt64NumberOrNull(pinTime),
            "account_id" to bamInt64NumberOrNull(accountId),
            "msg_index" to bamInt64NumberOrNull(msgIndex),
            "last_msg" to bamValueOrNull(lastMsg),
            "member_count" to bamValueOrNull(memberCount),
            "agent_count" to bamValueOrNull(agentCount),
            "sub_type" to bamValueOrNull(subType),
            "claw_avatar_uri" to bamValueOrNull(clawAvatarUri),
            "owner_uid" to bamInt64NumberOrNull(ownerUid),
            "local_path" to bamValueOrNull(localPath),
            "device_id" to bamValueOrNull(deviceId),
            "workspace_id" to bamValueOrNull(workspaceId)
        )

    public companion object {
        // A null object gives null. Otherwise a session is always returned, even if every key is
        // absent, because each reader's result feeds a nullable property.
        public fun fromJson(json: BamValue.ObjectValue?): SessionSession? {
            if (json == null) return null
            // The at and last_msg fields go through readObject with a parser lambda. The status,
            // type and sub_type fields pass the raw value to the enum's fromJson, which matches
            // entries by wire text.
            return SessionSession(
                id = readInt64(json.fields["id"]),
                clawId = readInt64(json.fields["claw_id"]),
                name = readString(json.fields["name"]),
                status = SessionSessionStatus.fromJson(json.fields["status"]),
                isPin = readBoolean(json.fields["is_pin"]),
                unreadCnt = readDouble(json.fields["unread_cnt"]),
                createTime = readInt64(json.fields["create_time"]),
                desc = readString(json.fields["desc"]),
                at = readObject(json.fields["at"]) { SessionMessageAt.fromJson(it) },
                type = CommonSessionType.fromJson(json.fields["type"]),
                lastMsgTime = readInt64(json.fields["last_msg_time"]),
                pinTime = readInt64(json.fields["pin_time"]),
                accountId = readInt64(json.fields["account_id"]),
                msgIndex = readInt64(json.fields["msg_index"]),
                lastMsg = readObject(json.fields["last_msg"]) { SessionMessageBrief.fromJson(it) },
                memberCount = readDouble(json.fields["member_count"]),
                agentCount = readDouble(json.fields["agent_count"]),
                subType = CommonSessionSubType.fromJson(json.fields["sub_type"]),
                clawAvatarUri = readString(json.fields["claw_avatar_uri"]),
                ownerUid = readInt64(json.fields["owner_uid"]),
                localPath = readString(json.fields["local_path"]),
                deviceId = readString(json.fields["device_id"]),
                workspaceId = readString(json.fields["workspace_id"])
            )
        }
    }
}
