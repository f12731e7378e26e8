/*
 * Names the component whose remote attestation evidence is to be downloaded and maps the Kotlin
 * camelCase property to the snake_case "component_name" key in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DownloadRemoteAttestationEvidenceRequest(
    val componentName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "component_name" to bamValueOrNull(componentName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DownloadRemoteAttestationEvidenceRequest? {
            if (json == null) return null
            // The key read here must match the "component_name" key written in toJson, or a round
            // trip loses the value.
            return DownloadRemoteAttestationEvidenceRequest(
                componentName = readString(json.fields["component_name"]),
            )
        }
    }
}
