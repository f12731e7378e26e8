/*
 * Carries the ids of an integration, its space and its project, converting them to and from a
 * BamValue object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiDeleteIntegrationRequest (
    val integrationId: String? = null,
    val spaceId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The ids are held as Strings but written with bamInt64NumberOrNull rather than
        // bamValueOrNull, and fromJson reads them back with readInt64, so both directions must
        // keep this int64 pairing.
        return bamObject(
            "integration_id" to bamInt64NumberOrNull(integrationId),
            "space_id" to bamInt64NumberOrNull(spaceId),
            "project_id" to bamInt64NumberOrNull(projectId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiDeleteIntegrationRequest? {
            if (json == null) return null
            return ApiDeleteIntegrationRequest(
                integrationId = json.fields["integration_id"].readInt64(),
                spaceId = json.fields["space_id"].readInt64(),
                projectId = json.fields["project_id"].readInt64()
            )
        }
    }
}
