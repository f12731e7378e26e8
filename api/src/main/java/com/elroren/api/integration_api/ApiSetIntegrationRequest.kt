/*
 * Request that sets an integration for a space along with an auth schema value, converted to and
 * from a BAM object under snake_case keys. integrationId and spaceId are strings on the Kotlin
 * side but pass through the int64 helpers both ways, while authSchemaValue stays a plain string.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiSetIntegrationRequest(
    val integrationId: String? = null,
    val spaceId: String? = null,
    val authSchemaValue: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "integration_id" to bamInt64NumberOrNull(integrationId),
            "space_id" to bamInt64NumberOrNull(spaceId),
            "auth_schema_value" to bamValueOrNull(authSchemaValue)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiSetIntegrationRequest? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return ApiSetIntegrationRequest(
                integrationId = json.fields["integration_id"].readInt64(),
                spaceId = json.fields["space_id"].readInt64(),
                authSchemaValue = json.fields["auth_schema_value"].readString()
            )
        }
    }
}
