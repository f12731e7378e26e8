/*
 * Carries the workspace id for a personal-access-token check and maps it to and from a BamValue
 * object under the snake_case key workspace_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CheckPersonalAccessTokenInWorkspaceRequest(
    val workspaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "workspace_id" to bamValueOrNull(workspaceId)
        )

    companion object {
        // Returns null only when the whole object is null; otherwise the single field is read from
        // the key that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): CheckPersonalAccessTokenInWorkspaceRequest? =
            json?.let {
                CheckPersonalAccessTokenInWorkspaceRequest(
                    readString(it.fields["workspace_id"])
                )
            }
    }
}
