/*
 * Models a request that migrates a list of authorization items within one organization, converted
 * to and from a BamValue object. toJson writes authorization_list and organization_id, and
 * fromJson reads them back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchMigrateAuthorizationRequest2(
    val authorizationList: List<OpenapiMigrateAuthorizationItem>? = null,
    val organizationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "authorization_list" to bamValueOrNull(authorizationList),
        "organization_id" to bamValueOrNull(organizationId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BatchMigrateAuthorizationRequest2? = json?.let {
            // Each list element is decoded as an object and passed to
            // OpenapiMigrateAuthorizationItem.fromJson, so the items' own fields are read there
            // rather than here.
            BatchMigrateAuthorizationRequest2(
                authorizationList = readList(it.fields["authorization_list"]) { item -> readObject(item) { value -> OpenapiMigrateAuthorizationItem.fromJson(value) } },
                organizationId = readString(it.fields["organization_id"]),
            )
        }
    }
}
