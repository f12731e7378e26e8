/*
 * Converts a request to change a workspace's name and description between this class and a
 * BamValue object. toJson and fromJson use the same snake_case keys, so a round trip keeps all
 * three fields.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceUpdateWorkspaceRequest(
    val workspaceId: String? = null,
    val name: String? = null,
    val description: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to workspaceId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null. Each field is read on its own, so a
        // missing key does not stop the other fields from being read.
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceRequest? =
            json?.let { jsonObject ->
                WorkspaceUpdateWorkspaceRequest(
                    workspaceId = jsonObject.fields["workspace_id"].readString(),
                    name = jsonObject.fields["name"].readString(),
                    description = jsonObject.fields["description"].readString()
                )
            }
    }
}
