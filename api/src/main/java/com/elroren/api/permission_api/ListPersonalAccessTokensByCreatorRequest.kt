/*
 * Holds an optional organization id for a list-by-creator token request and converts it to and
 * from a BamValue object, writing and reading it under the same organization_id key so that toJson
 * output can be fed back to fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ListPersonalAccessTokensByCreatorRequest(
    val organizationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "organization_id" to bamValueOrNull(organizationId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokensByCreatorRequest? {
            if (json == null) {
                return null
            }
            return ListPersonalAccessTokensByCreatorRequest(
                organizationId = readString(json.fields["organization_id"]),
            )
        }
    }
}
