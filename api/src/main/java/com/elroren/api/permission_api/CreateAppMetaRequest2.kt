/*
 * Holds the inputs for creating app metadata and converts them to and from a BamValue object.
 * toJson writes each property under a snake_case key, and fromJson reads those same five keys
 * back. If a key is renamed on only one side, that field will not survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateAppMetaRequest2(
    val appType: OpenapiAppType? = null,
    val clientType: OpenapiClientType? = null,
    val name: String? = null,
    val description: String? = null,
    val organizationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_type" to bamValueOrNull(this@CreateAppMetaRequest2.appType),
        "client_type" to bamValueOrNull(this@CreateAppMetaRequest2.clientType),
        "name" to bamValueOrNull(this@CreateAppMetaRequest2.name),
        "description" to bamValueOrNull(this@CreateAppMetaRequest2.description),
        "organization_id" to bamValueOrNull(this@CreateAppMetaRequest2.organizationId),
    )

    companion object {
        // A null object yields null rather than a request with every field unset. The two type
        // fields pass their raw field value to their own fromJson decoders.
        fun fromJson(json: BamValue.ObjectValue?): CreateAppMetaRequest2? = json?.let {
            CreateAppMetaRequest2(
            appType = OpenapiAppType.fromJson(it.fields["app_type"]),
            clientType = OpenapiClientType.fromJson(it.fields["client_type"]),
            name = readString(it.fields["name"]),
            description = readString(it.fields["description"]),
            organizationId = readString(it.fields["organization_id"]),
            )
        }
    }
}
