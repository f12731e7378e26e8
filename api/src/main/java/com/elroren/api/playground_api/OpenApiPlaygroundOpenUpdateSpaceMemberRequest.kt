/*
 * Holds the workspace id, user id and role type for a request that updates a space member. The
 * values are converted to and from a BamValue object keyed workspace_id, user_id and role_type.
 * All three are nullable and default to null, so a caller may build an instance with any subset.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenUpdateSpaceMemberRequest(
    val workspaceId: String? = null,
    val userId: String? = null,
    val roleType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to workspaceId.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "role_type" to roleType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenUpdateSpaceMemberRequest? {
            // A null object returns null instead of an empty request.
            if (json == null) return null
            return OpenApiPlaygroundOpenUpdateSpaceMemberRequest(
                workspaceId = readString(json.fields["workspace_id"]),
                userId = readString(json.fields["user_id"]),
                roleType = readString(json.fields["role_type"]),
            )
        }
    }
}
