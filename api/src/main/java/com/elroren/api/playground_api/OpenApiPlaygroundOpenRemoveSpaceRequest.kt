/*
 * Wraps one optional workspace identifier and converts it to and from a BamValue object under the
 * key workspace_id. The key string must stay identical in toJson and fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenRemoveSpaceRequest(
    val workspaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspace_id" to bamValueOrNull(workspaceId),
    )

    companion object {
        // A null object yields a null request rather than a request whose field is null.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenRemoveSpaceRequest? = json?.let {
            OpenApiPlaygroundOpenRemoveSpaceRequest(
                workspaceId = it.fields["workspace_id"].readString(),
            )
        }
    }
}
