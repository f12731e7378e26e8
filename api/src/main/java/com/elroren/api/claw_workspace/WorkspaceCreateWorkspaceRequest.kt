/*
 * Carries the parameters of a create-workspace request and maps each camelCase property to a
 * snake_case JSON key. toJson writes eight keys and fromJson reads the same eight back. Renaming a
 * key in only one of the two methods breaks the round trip for that field.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceCreateWorkspaceRequest(
    val name: String? = null,
    val description: String? = null,
    val subType: WorkspaceWorkspaceSubType? = null,
    val hardwareDeviceId: String? = null,
    val localPath: String? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
    val volumeName: String? = null
) : BamJsonSerializable {
    /**
     * The snake_case strings are the wire names. Each one must stay identical to the key that
     * fromJson reads below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("name" to bamValueOrNull(name), "description" to bamValueOrNull(description), "sub_type" to bamValueOrNull(subType), "hardware_device_id" to bamValueOrNull(hardwareDeviceId), "local_path" to bamValueOrNull(localPath), "volume_id" to bamValueOrNull(volumeId), "prefix_path" to bamValueOrNull(prefixPath), "volume_name" to bamValueOrNull(volumeName))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceRequest? {
            if (json == null) return null
            // subType is passed as the raw field to WorkspaceWorkspaceSubType.fromJson rather than
            // through readString, so that type decides how its value is parsed. Every other field
            // is read as a string.
            return WorkspaceCreateWorkspaceRequest(name = readString(json.fields["name"]), description = readString(json.fields["description"]), subType = WorkspaceWorkspaceSubType.fromJson(json.fields["sub_type"]), hardwareDeviceId = readString(json.fields["hardware_device_id"]), localPath = readString(json.fields["local_path"]), volumeId = readString(json.fields["volume_id"]), prefixPath = readString(json.fields["prefix_path"]), volumeName = readString(json.fields["volume_name"]))
        }
    }
}
