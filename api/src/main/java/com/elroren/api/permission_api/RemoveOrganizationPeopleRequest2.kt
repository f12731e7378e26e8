/*
 * Holds an organization id, a user id and a receiver as optional strings, and turns them into or
 * out of a BamValue object. The keys are snake_case forms of the property names. toJson and
 * fromJson share them, so each property is read back from the key it was written under.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RemoveOrganizationPeopleRequest2(
    val organizationId: String? = null,
    val userId: String? = null,
    val receiver: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "organization_id" to bamValueOrNull(organizationId),
            "user_id" to bamValueOrNull(userId),
            "receiver" to bamValueOrNull(receiver),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RemoveOrganizationPeopleRequest2? {
            // A null object yields null instead of a request.
            val obj = json ?: return null
            return RemoveOrganizationPeopleRequest2(
                organizationId = readString(obj.fields["organization_id"]),
                userId = readString(obj.fields["user_id"]),
                receiver = readString(obj.fields["receiver"]),
            )
        }
    }
}
