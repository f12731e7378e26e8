/*
 * Holds the integration id and space id for a cancel request and converts them to and from a
 * BamValue object with snake_case keys. The ids are strings in Kotlin, but both directions pass
 * them through the int64 helpers rather than the plain string ones.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiCancelIntegrationRequest(
    val integrationId: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    /**
     * Each id goes through bamInt64NumberOrNull, so a null id is handled by that helper rather
     * than here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "integration_id" to bamInt64NumberOrNull(integrationId),
                "space_id" to bamInt64NumberOrNull(spaceId)
            )

    companion object {
        // A null object returns null instead of a request; otherwise each id is read back with
        // readInt64.
        fun fromJson(json: BamValue.ObjectValue?): ApiCancelIntegrationRequest? {
            if (json == null) return null
            return ApiCancelIntegrationRequest(
                    integrationId = readInt64(json.fields["integration_id"]),
                    spaceId = readInt64(json.fields["space_id"])
                )
        }
    }
}
