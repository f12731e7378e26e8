/*
 * Holds the id of a service identity to delete, converting it to and from a BamValue object under
 * the "id" key, which both directions share.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeleteServiceIdentityRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeleteServiceIdentityRequest? {
            // Returns null for a null object so callers can tell a missing body from an empty one.
            if (json == null) return null
            return DeleteServiceIdentityRequest(
                id = readString(json.fields["id"]),
            )
        }
    }
}
