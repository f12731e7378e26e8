/*
 * Maps a request for an integration's OAuth configuration between a BamValue object and Kotlin
 * properties, with snake_case keys in JSON and camelCase fields in code. fromJson and toJson use
 * the same four keys, so one reads back what the other writes.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiGetIntegrationOauthConfigRequest(
    val integrationId: String? = null,
    val spaceId: String? = null,
    val projectId: String? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetIntegrationOauthConfigRequest? {
            // A null input object gives a null request, not a request with every field null.
            return json?.let {
                ApiGetIntegrationOauthConfigRequest(
            integrationId = readInt64(it.fields["integration_id"]),
            spaceId = readInt64(it.fields["space_id"]),
            projectId = readInt64(it.fields["project_id"]),
            sessionId = readString(it.fields["session_id"]),
        )
            }
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_id" to bamInt64NumberOrNull(integrationId),
        "space_id" to bamInt64NumberOrNull(spaceId),
        "project_id" to bamInt64NumberOrNull(projectId),
        "session_id" to bamValueOrNull(sessionId),
    )
}
