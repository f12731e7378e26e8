/*
 * Models one session record as an immutable value and converts it to and from the BamValue object
 * tree. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back, so both key lists must stay in step when a field is added or renamed. Nested
 * status, type and message values are handed to their own fromJson parsers.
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
 * Every property is nullable and defaults to null, so a record can be built from a partial object.
 * Ids and times are held as String in Kotlin but are carried on the wire as 64-bit integers.
 */
data class SessionSession(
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
    val workspaceId: String? = null,
) : BamJsonSerializable {
    /**
     * The id and time fields, account id, message index and owner uid go through
     * bamInt64NumberOrNull, so their text is written as an integer number. All other fields,
     * including the counts held as Double, go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    companion object {
        // A null object gives null rather than an empty session. Each field that toJson writes as
        // an integer is read back with readInt64, so the mapping in both directions stays the
        // same.
        fun fromJson(json: BamValue.ObjectValue?): SessionSession? = json?.let {
            // at and lastMsg are unwrapped with readObject before their own parser runs. status,
            // type and subType pass the raw value straight to their enum parsers.
            SessionSession(
                id = readInt64(it.fields["id"]),
                clawId = readInt64(it.fields["claw_id"]),
                name = readString(it.fields["name"]),
                status = SessionSessionStatus.fromJson(it.fields["status"]),
                isPin = readBoolean(it.fields["is_pin"]),
                unreadCnt = readDouble(it.fields["unread_cnt"]),
                createTime = readInt64(it.fields["create_time"]),
                desc = readString(it.fields["desc"]),
                at = readObject(it.fields["at"]) { value -> SessionMessageAt.fromJson(value) },
                type = CommonSessionType.fromJson(it.fields["type"]),
                lastMsgTime = readInt64(it.fields["last_msg_time"]),
                pinTime = readInt64(it.fields["pin_time"]),
                accountId = readInt64(it.fields["account_id"]),
                msgIndex = readInt64(it.fields["msg_index"]),
                lastMsg = readObject(it.fields["last_msg"]) { value -> SessionMessageBrief.fromJson(value) },
                memberCount = readDouble(it.fields["member_count"]),
                agentCount = readDouble(it.fields["agent_count"]),
                subType = CommonSessionSubType.fromJson(it.fields["sub_type"]),
                clawAvatarUri = readString(it.fields["claw_avatar_uri"]),
                ownerUid = readInt64(it.fields["owner_uid"]),
                localPath = readString(it.fields["local_path"]),
                deviceId = readString(it.fields["device_id"]),
                workspaceId = readString(it.fields["workspace_id"]),
            )
        }
    }
}
