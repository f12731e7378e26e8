/*
 * Models the request passed to StoneCozePassportApi.removeProjectCollaborator as three optional
 * fields, written to and read from a BamValue object under the keys resource_type, resource_id and
 * user_id.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiRemoveProjectCollaboratorRequest(
    val resourceType: Double? = null,
    val resourceId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamValueOrNull(resourceId),
        "user_id" to bamValueOrNull(userId),
    )

    companion object {
        // A null json yields null, not an empty request. Any object is read from the same three
        // keys that toJson writes, so renaming a key on only one side breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiRemoveProjectCollaboratorRequest? = json?.let {
            PermissionApiRemoveProjectCollaboratorRequest(
                resourceType = it.fields["resource_type"].readDouble(),
                resourceId = it.fields["resource_id"].readString(),
                userId = it.fields["user_id"].readString(),
            )
        }
    }
}
