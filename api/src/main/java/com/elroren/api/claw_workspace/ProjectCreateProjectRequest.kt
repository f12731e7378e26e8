/*
 * Defines the request body for creating a project and converts it to and from a BamValue object
 * tree. toJson writes each property under a snake_case key, and fromJson reads the same keys back,
 * so a key renamed in one method must also be renamed in the other.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * All eleven properties are nullable and default to null, so a caller sets only the ones it needs.
 */
data class ProjectCreateProjectRequest(
    val clawIds: List<String>? = null,
    val name: String? = null,
    val sourceMessageIds: List<String>? = null,
    val sourceMsgId: String? = null,
    val subType: CommonSessionSubType? = null,
    val hardwareDeviceId: String? = null,
    val localPath: String? = null,
    val workspaceId: String? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null,
) : BamJsonSerializable {
    /**
     * volume_id is the only entry written through bamInt64NumberOrNull rather than bamValueOrNull,
     * so volumeId is held as a String but goes out as a 64-bit number value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_ids" to clawIds.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "source_message_ids" to sourceMessageIds.bamValueOrNull(),
        "source_msg_id" to sourceMsgId.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull(),
        "hardware_device_id" to hardwareDeviceId.bamValueOrNull(),
        "local_path" to localPath.bamValueOrNull(),
        "workspace_id" to workspaceId.bamValueOrNull(),
        "volume_id" to volumeId.bamInt64NumberOrNull(),
        "prefix_path" to prefixPath.bamValueOrNull(),
        "volume_name" to volumeName.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null. Otherwise it always builds a request,
        // reading volume_id with readInt64 to match toJson and passing sub_type to
        // CommonSessionSubType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectRequest? =
            if (json == null) null else ProjectCreateProjectRequest(
                clawIds = readList(json.fields["claw_ids"]) { readString(it) },
                name = readString(json.fields["name"]),
                sourceMessageIds = readList(json.fields["source_message_ids"]) { readString(it) },
                sourceMsgId = readString(json.fields["source_msg_id"]),
                subType = CommonSessionSubType.fromJson(json.fields["sub_type"]),
                hardwareDeviceId = readString(json.fields["hardware_device_id"]),
                localPath = readString(json.fields["local_path"]),
                workspaceId = readString(json.fields["workspace_id"]),
                volumeId = readInt64(json.fields["volume_id"]),
                prefixPath = readString(json.fields["prefix_path"]),
                volumeName = readString(json.fields["volume_name"]),
            )
    }
}
