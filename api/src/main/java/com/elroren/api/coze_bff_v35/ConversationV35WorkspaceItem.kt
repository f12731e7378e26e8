/*
 * Describes one workspace entry and converts it between this data class and a BamValue object with
 * snake_case keys. The entry carries identity, naming, pin state, timestamps, storage volume, sub
 * type, creator and device fields, plus an optional list of conversations. Every property is
 * nullable and defaults to null, so a partial object still decodes. toJson and fromJson mirror
 * each other key for key. Nested conversations go through ConversationConversationV3, and sub_type
 * goes through ConversationV35WorkspaceSubType.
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
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationV35WorkspaceItem(
    val workspaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val isPin: Boolean? = null,
    val pinTime: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val conversationCount: Double? = null,
    val conversations: List<ConversationConversationV3>? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
    val subType: ConversationV35WorkspaceSubType? = null,
    val creatorId: String? = null,
    val hardwareDeviceId: String? = null,
    val localPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // volumeId is kept as a String but is written with bamInt64NumberOrNull rather than
        // bamValueOrNull, and fromJson reads it back with readInt64, so this key has its own int64
        // encoding while every other key uses the generic helper.
        return bamObject(
            "workspace_id" to bamValueOrNull(workspaceId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "is_pin" to bamValueOrNull(isPin),
            "pin_time" to bamValueOrNull(pinTime),
            "created_at" to bamValueOrNull(createdAt),
            "updated_at" to bamValueOrNull(updatedAt),
            "conversation_count" to bamValueOrNull(conversationCount),
            "conversations" to bamValueOrNull(conversations),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "prefix_path" to bamValueOrNull(prefixPath),
            "volume_name" to bamValueOrNull(volumeName),
            "sub_type" to bamValueOrNull(subType),
            "creator_id" to bamValueOrNull(creatorId),
            "hardware_device_id" to bamValueOrNull(hardwareDeviceId),
            "local_path" to bamValueOrNull(localPath)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationV35WorkspaceItem? {
            if (json == null) return null
            // Each element of conversations is decoded as an object by
            // ConversationConversationV3.fromJson. sub_type is matched by
            // ConversationV35WorkspaceSubType.fromJson, so a code outside the known entries leaves
            // subType null rather than failing.
            return ConversationV35WorkspaceItem(
                workspaceId = readString(json.fields["workspace_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                isPin = readBoolean(json.fields["is_pin"]),
                pinTime = readString(json.fields["pin_time"]),
                createdAt = readString(json.fields["created_at"]),
                updatedAt = readString(json.fields["updated_at"]),
                conversationCount = readDouble(json.fields["conversation_count"]),
                conversations = readList(json.fields["conversations"]) { readObject(it) { ConversationConversationV3.fromJson(it) } },
                volumeId = readInt64(json.fields["volume_id"]),
                prefixPath = readString(json.fields["prefix_path"]),
                volumeName = readString(json.fields["volume_name"]),
                subType = ConversationV35WorkspaceSubType.fromJson(json.fields["sub_type"]),
                creatorId = readString(json.fields["creator_id"]),
                hardwareDeviceId = readString(json.fields["hardware_device_id"]),
                localPath = readString(json.fields["local_path"])
            )
        }
    }
}
