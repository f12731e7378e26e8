/*
 * Carries the optional inputs for creating a workspace and converts them to and from a BamValue
 * object, with each property under its snake_case key. toJson and fromJson spell the keys
 * separately, so adding or renaming a field means editing the constructor and both methods
 * together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 创建 Workspace 请求。 */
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
     * The sub-type is passed to bamValueOrNull as a WorkspaceWorkspaceSubType value, so its form
     * in the output comes from that type rather than from a plain string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "sub_type" to bamValueOrNull(subType),
        "hardware_device_id" to bamValueOrNull(hardwareDeviceId),
        "local_path" to bamValueOrNull(localPath),
        "volume_id" to bamValueOrNull(volumeId),
        "prefix_path" to bamValueOrNull(prefixPath),
        "volume_name" to bamValueOrNull(volumeName)
    )

    companion object {
        // Every field is read as a string except sub_type. WorkspaceWorkspaceSubType.fromJson
        // decodes that one from the raw field value instead of a read helper.
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceRequest? {
            val source = json ?: return null
            return WorkspaceCreateWorkspaceRequest(
                name = readString(source.fields["name"]),
                description = readString(source.fields["description"]),
                subType = WorkspaceWorkspaceSubType.fromJson(source.fields["sub_type"]),
                hardwareDeviceId = readString(source.fields["hardware_device_id"]),
                localPath = readString(source.fields["local_path"]),
                volumeId = readString(source.fields["volume_id"]),
                prefixPath = readString(source.fields["prefix_path"]),
                volumeName = readString(source.fields["volume_name"])
            )
        }
    }
}
