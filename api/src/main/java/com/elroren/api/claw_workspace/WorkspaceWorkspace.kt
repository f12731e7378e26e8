/*
 * Holds one workspace record, with its owner, pin state, timestamps, sub-type, device and local
 * path, and converts it to and from a BamValue object. toJson and fromJson pair each property with
 * the same snake_case key. A key renamed in only one of them loses that field on a round trip.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * All twelve properties are nullable and default to null, so a partial record can be built or
 * parsed. pinTime, createdAt and updatedAt are kept as plain strings and are not parsed into
 * dates.
 */
data class WorkspaceWorkspace(
    val workspaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val ownerUserId: String? = null,
    val ownerAccountId: String? = null,
    val isPin: Boolean? = null,
    val pinTime: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val subType: WorkspaceWorkspaceSubType? = null,
    val hardwareDeviceId: String? = null,
    val localPath: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to workspaceId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "owner_user_id" to ownerUserId.bamValueOrNull(),
        "owner_account_id" to ownerAccountId.bamValueOrNull(),
        "is_pin" to isPin.bamValueOrNull(),
        "pin_time" to pinTime.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "updated_at" to updatedAt.bamValueOrNull(),
        "sub_type" to subType.bamValueOrNull(),
        "hardware_device_id" to hardwareDeviceId.bamValueOrNull(),
        "local_path" to localPath.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object is null. Unlike the other fields, sub_type goes to
        // WorkspaceWorkspaceSubType.fromJson as a raw BamValue instead of through a read helper,
        // so that function does its own matching.
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceWorkspace? =
            json?.let { jsonObject ->
                WorkspaceWorkspace(
                    workspaceId = jsonObject.fields["workspace_id"].readString(),
                    name = jsonObject.fields["name"].readString(),
                    description = jsonObject.fields["description"].readString(),
                    ownerUserId = jsonObject.fields["owner_user_id"].readString(),
                    ownerAccountId = jsonObject.fields["owner_account_id"].readString(),
                    isPin = jsonObject.fields["is_pin"].readBoolean(),
                    pinTime = jsonObject.fields["pin_time"].readString(),
                    createdAt = jsonObject.fields["created_at"].readString(),
                    updatedAt = jsonObject.fields["updated_at"].readString(),
                    subType = WorkspaceWorkspaceSubType.fromJson(jsonObject.fields["sub_type"]),
                    hardwareDeviceId = jsonObject.fields["hardware_device_id"].readString(),
                    localPath = jsonObject.fields["local_path"].readString()
                )
            }
    }
}
