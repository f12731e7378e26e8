/*
 * Holds a resource type and a resource id, and converts them to and from a BamValue object. toJson
 * writes, and fromJson reads, the same two keys: resource_type and resource_id.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiExitCollaboratorRequest(
    val resourceType: Double? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamValueOrNull(resourceId),
    )

    companion object {
        // A null json gives a null result rather than an empty request. Otherwise, each field is
        // looked up by the key that toJson writes and passed to its reader.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiExitCollaboratorRequest? = json?.let {
            PermissionApiExitCollaboratorRequest(
                resourceType = readDouble(it.fields["resource_type"]),
                resourceId = readString(it.fields["resource_id"]),
            )
        }
    }
}
