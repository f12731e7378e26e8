/*
 * Converts a plugin-meta registration request between a BamValue object and a data class whose
 * thirteen properties are all nullable and default to null. fromJson picks a helper for each
 * snake_case key by property type. It uses readString for text, readObject with
 * DeveloperApiPluginIcon::fromJson for the icon and readJsonObject for the common_params map. It
 * calls the fromJson of DeveloperApiAuthorizationType, DeveloperApiAuthorizationServiceLocation
 * and DeveloperApiCreationMethod for those types. toJson writes every property back through
 * bamValueOrNull under the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiRegisterPluginMetaRequest(
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val icon: DeveloperApiPluginIcon? = null,
    val authType: DeveloperApiAuthorizationType? = null,
    val location: DeveloperApiAuthorizationServiceLocation? = null,
    val key: String? = null,
    val serviceToken: String? = null,
    val oauthInfo: String? = null,
    val spaceId: String? = null,
    val commonParams: Map<String, BamValue>? = null,
    val creationMethod: DeveloperApiCreationMethod? = null,
    val ideCodeRuntime: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null json; otherwise each property comes from the field under
         * its snake_case key, for example serviceToken from service_token and ideCodeRuntime from
         * ide_code_runtime.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRegisterPluginMetaRequest? {
            if (json == null) return null
            return DeveloperApiRegisterPluginMetaRequest(
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                url = readString(json.fields["url"]),
                icon = readObject(json.fields["icon"], DeveloperApiPluginIcon::fromJson),
                authType = DeveloperApiAuthorizationType.fromJson(json.fields["auth_type"]),
                location = DeveloperApiAuthorizationServiceLocation.fromJson(json.fields["location"]),
                key = readString(json.fields["key"]),
                serviceToken = readString(json.fields["service_token"]),
                oauthInfo = readString(json.fields["oauth_info"]),
                spaceId = readString(json.fields["space_id"]),
                commonParams = readJsonObject(json.fields["common_params"]),
                creationMethod = DeveloperApiCreationMethod.fromJson(json.fields["creation_method"]),
                ideCodeRuntime = readString(json.fields["ide_code_runtime"]),
            )
        }
    }

    /**
     * Uses the same key strings that fromJson reads, so a property that is added or renamed needs
     * matching keys in both methods to survive a fromJson and toJson round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "url" to bamValueOrNull(url),
            "icon" to bamValueOrNull(icon),
            "auth_type" to bamValueOrNull(authType),
            "location" to bamValueOrNull(location),
            "key" to bamValueOrNull(key),
            "service_token" to bamValueOrNull(serviceToken),
            "oauth_info" to bamValueOrNull(oauthInfo),
            "space_id" to bamValueOrNull(spaceId),
            "common_params" to bamValueOrNull(commonParams),
            "creation_method" to bamValueOrNull(creationMethod),
            "ide_code_runtime" to bamValueOrNull(ideCodeRuntime),
        )
}
