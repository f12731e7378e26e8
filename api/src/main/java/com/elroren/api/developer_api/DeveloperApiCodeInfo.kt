/*
 * Converts a code info record to and from BamValue objects, with each field a nullable string
 * under its snake_case key; the record holds plugin and openapi descriptions, a client id, a
 * client secret and a service token.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCodeInfo(
    val pluginDesc: String? = null,
    val openapiDesc: String? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val serviceToken: String? = null
) : BamJsonSerializable {
    /**
     * Every field goes through bamValueOrNull, so the client secret and the service token are
     * written into the object the same way as the descriptions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_desc" to bamValueOrNull(pluginDesc),
        "openapi_desc" to bamValueOrNull(openapiDesc),
        "client_id" to bamValueOrNull(clientId),
        "client_secret" to bamValueOrNull(clientSecret),
        "service_token" to bamValueOrNull(serviceToken)
    )

    companion object {
        // Returns null when value is null, and each string is read with readString, so an absent
        // key gives a null field.
        fun fromJson(value: BamValue.ObjectValue?): DeveloperApiCodeInfo? = value?.let {
            DeveloperApiCodeInfo(
                pluginDesc = readString(it.fields["plugin_desc"]),
                openapiDesc = readString(it.fields["openapi_desc"]),
                clientId = readString(it.fields["client_id"]),
                clientSecret = readString(it.fields["client_secret"]),
                serviceToken = readString(it.fields["service_token"])
            )
        }
    }
}
