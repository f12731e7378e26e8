/*
 * Carries the fields for creating a project and converts them to and from the BamValue object form
 * used across the api package. toJson writes each property under a snake_case key, and the
 * companion's fromJson reads the same keys back, so a key renamed on one side must be renamed on
 * the other. Every property is nullable and defaults to null, so a request can be built with only
 * the fields a caller sets.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class ProjectCreateProjectRequest(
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
     * volumeId is a String in Kotlin, yet it is written with bamInt64NumberOrNull instead of
     * bamValueOrNull like the other fields. fromJson reads it back with readInt64, whose result is
     * assigned straight to that String property.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_ids" to bamValueOrNull(clawIds),
        "name" to bamValueOrNull(name),
        "source_message_ids" to bamValueOrNull(sourceMessageIds),
        "source_msg_id" to bamValueOrNull(sourceMsgId),
        "sub_type" to bamValueOrNull(subType),
        "hardware_device_id" to bamValueOrNull(hardwareDeviceId),
        "local_path" to bamValueOrNull(localPath),
        "workspace_id" to bamValueOrNull(workspaceId),
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "prefix_path" to bamValueOrNull(prefixPath),
        "volume_name" to bamValueOrNull(volumeName),
    )
    
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectRequest? {
            // A null object yields null rather than an empty request. Otherwise each key is read
            // independently: the list fields go through readList with readString applied to each
            // item, and subType is delegated to CommonSessionSubType.fromJson.
            if (json == null) return null
            return ProjectCreateProjectRequest(
                clawIds = readList(json.fields["claw_ids"]) { item -> readString(item) },
                name = readString(json.fields["name"]),
                sourceMessageIds = readList(json.fields["source_message_ids"]) { item -> readString(item) },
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
}
