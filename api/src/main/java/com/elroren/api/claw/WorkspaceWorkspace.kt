/*
 * Holds one workspace record and converts it to and from a BamValue object whose keys are the
 * snake_case forms of the camelCase properties. toJson and fromJson list the same ten keys, so a
 * change to any key must be made in both. The sub_type field goes through
 * WorkspaceWorkspaceSubType, which matches a value by its wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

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
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull(workspaceId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "owner_user_id" to bamValueOrNull(ownerUserId),
            "owner_account_id" to bamValueOrNull(ownerAccountId),
            "is_pin" to bamValueOrNull(isPin),
            "pin_time" to bamValueOrNull(pinTime),
            "created_at" to bamValueOrNull(createdAt),
            "updated_at" to bamValueOrNull(updatedAt),
            "sub_type" to bamValueOrNull(subType),
        )
    }

    companion object {
        /**
         * Returns null for a null input; otherwise each of the ten fields is read independently
         * from its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceWorkspace? {
            val obj = json ?: return null
            // A sub_type of NumberValue(3.0) has the same wire text as Local and maps to it, while
            // a value such as 2 matches no entry and leaves subType null.
            return WorkspaceWorkspace(
                workspaceId = readString(obj.fields["workspace_id"]),
                name = readString(obj.fields["name"]),
                description = readString(obj.fields["description"]),
                ownerUserId = readString(obj.fields["owner_user_id"]),
                ownerAccountId = readString(obj.fields["owner_account_id"]),
                isPin = readBoolean(obj.fields["is_pin"]),
                pinTime = readString(obj.fields["pin_time"]),
                createdAt = readString(obj.fields["created_at"]),
                updatedAt = readString(obj.fields["updated_at"]),
                subType = WorkspaceWorkspaceSubType.fromJson(obj.fields["sub_type"]),
            )
        }
    }
}
