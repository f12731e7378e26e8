/*
 * Holds a plugin-metadata update as an immutable value and converts it to and from the Bam JSON
 * object model. toJson writes each property under a fixed snake_case key, and the companion
 * fromJson reads the same keys back, so both key lists must change together or that field is lost
 * on a round trip. Nested icon and enum-like types use their own conversions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with only the fields a caller sets.
 */
data class DeveloperApiUpdatePluginMetaRequest(
    val pluginId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val icon: DeveloperApiPluginIcon? = null,
    val authType: DeveloperApiAuthorizationType? = null,
    val location: DeveloperApiAuthorizationServiceLocation? = null,
    val key: String? = null,
    val serviceToken: String? = null,
    val oauthInfo: String? = null,
    val commonParams: Map<String, BamValue>? = null,
    val creationMethod: DeveloperApiCreationMethod? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "auth_type" to authType.bamValueOrNull(),
        "location" to location.bamValueOrNull(),
        "key" to key.bamValueOrNull(),
        "service_token" to serviceToken.bamValueOrNull(),
        "oauth_info" to oauthInfo.bamValueOrNull(),
        "common_params" to commonParams.bamValueOrNull(),
        "creation_method" to creationMethod.bamValueOrNull(),
    )

    companion object {
        // A null input returns a null request, not an empty one; a missing key reaches its reader
        // as a null lookup from the fields map.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdatePluginMetaRequest? = json?.let {
            DeveloperApiUpdatePluginMetaRequest(
                pluginId = it.fields["plugin_id"].readString(),
                name = it.fields["name"].readString(),
                desc = it.fields["desc"].readString(),
                url = it.fields["url"].readString(),
                icon = it.fields["icon"].readObject { value -> DeveloperApiPluginIcon.fromJson(value) },
                authType = DeveloperApiAuthorizationType.fromJson(it.fields["auth_type"]),
                location = DeveloperApiAuthorizationServiceLocation.fromJson(it.fields["location"]),
                key = it.fields["key"].readString(),
                serviceToken = it.fields["service_token"].readString(),
                oauthInfo = it.fields["oauth_info"].readString(),
                commonParams = it.fields["common_params"].readJsonObject(),
                creationMethod = DeveloperApiCreationMethod.fromJson(it.fields["creation_method"]),
            )
        }
    }
}
