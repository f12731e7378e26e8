/*
 * Converts a workspace record between a BamValue object and this data class. fromJson and toJson
 * use the same snake_case keys, so a value can be read back from its own output. Every property is
 * nullable and defaults to null. Each property is read by a typed reader on its field and written
 * back through bamValueOrNull. Nested conversations go through
 * ConversationConversationItem.fromJson, and sub_type is passed straight to
 * WorkspaceWorkspaceSubType.fromJson. volume_id differs from the rest: it is held as a String,
 * read with readInt64 and written with bamInt64NumberOrNull.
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
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * com.elroren.api.claw.ConversationWorkspaceItem
 */
data class ConversationWorkspaceItem(
    val workspaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val isPin: Boolean? = null,
    val pinTime: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val conversationCount: Double? = null,
    val conversations: List<ConversationConversationItem>? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
    val subType: WorkspaceWorkspaceSubType? = null
) : BamJsonSerializable {
    /**
     * Holds the decoding entry point, so a workspace item can be built from a parsed object
     * without an existing instance.
     */
    companion object {
        /** Deserialize from BamValue.ObjectValue or null */
        fun fromJson(json: BamValue.ObjectValue?): ConversationWorkspaceItem? {
            // A null input returns null instead of an item whose properties are all empty, so
            // callers can tell a missing object from an empty one.
            if (json == null) return null
            // Each key is looked up separately, so one absent key leaves only its own property
            // null. Conversations keep their list order, and each element passes through
            // readObject before ConversationConversationItem.fromJson.
            return ConversationWorkspaceItem(
                workspaceId = json.fields["workspace_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                isPin = json.fields["is_pin"].readBoolean(),
                pinTime = json.fields["pin_time"].readString(),
                createdAt = json.fields["created_at"].readString(),
                updatedAt = json.fields["updated_at"].readString(),
                conversationCount = json.fields["conversation_count"].readDouble(),
                conversations = json.fields["conversations"].readList { it.readObject { ConversationConversationItem.fromJson(it) } },
                volumeId = json.fields["volume_id"].readInt64(),
                prefixPath = json.fields["prefix_path"].readString(),
                volumeName = json.fields["volume_name"].readString(),
                subType = WorkspaceWorkspaceSubType.fromJson(json.fields["sub_type"])
            )
        }
    }
    
    /** Serialize to BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to workspaceId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "is_pin" to isPin.bamValueOrNull(),
        "pin_time" to pinTime.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "updated_at" to updatedAt.bamValueOrNull(),
        "conversation_count" to conversationCount.bamValueOrNull(),
        "conversations" to conversations.bamValueOrNull(),
        "volume_id" to volumeId.bamInt64NumberOrNull(),
        "prefix_path" to prefixPath.bamValueOrNull(),
        "volume_name" to volumeName.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull()
    )
}
