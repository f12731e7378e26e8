/*
 * Carries the fields of a plugin registration request and converts them to and from a BamValue
 * JSON object. toJson writes each property under a snake_case key. fromJson reads the same keys
 * back with readString, except plugin_type, which DeveloperApiPluginType.fromJson decodes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRegisterPluginRequest(
    val aiPlugin: String? = null,
    val openapi: String? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val serviceToken: String? = null,
    val pluginType: DeveloperApiPluginType? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads, or a round trip would lose fields.
     * Each property goes through bamValueOrNull, including the pluginType enum-like value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ai_plugin" to bamValueOrNull(aiPlugin),
        "openapi" to bamValueOrNull(openapi),
        "client_id" to bamValueOrNull(clientId),
        "client_secret" to bamValueOrNull(clientSecret),
        "service_token" to bamValueOrNull(serviceToken),
        "plugin_type" to bamValueOrNull(pluginType),
        "space_id" to bamValueOrNull(spaceId)
    )

    companion object {
        // A null object gives a null request. A key absent from fields passes null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRegisterPluginRequest? {
            if (json == null) return null
            return DeveloperApiRegisterPluginRequest(
                aiPlugin = readString(json.fields["ai_plugin"]),
                openapi = readString(json.fields["openapi"]),
                clientId = readString(json.fields["client_id"]),
                clientSecret = readString(json.fields["client_secret"]),
                serviceToken = readString(json.fields["service_token"]),
                pluginType = DeveloperApiPluginType.fromJson(json.fields["plugin_type"]),
                spaceId = readString(json.fields["space_id"])
            )
        }
    }
}
