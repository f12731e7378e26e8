/*
 * Holds a developer-API plugin's descriptive and authorization settings and converts them to and
 * from the BamValue JSON model. toJson builds an object under snake_case keys, and the companion
 * fromJson reads the same keys back. It hands the nested icon, authorization types and location to
 * their own fromJson methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * fields.
 */
data class DeveloperApiPluginMetaInfo(
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val icon: DeveloperApiPluginIcon? = null,
    val authType: List<DeveloperApiAuthorizationType>? = null,
    val location: DeveloperApiAuthorizationServiceLocation? = null,
    val key: String? = null,
    val serviceToken: String? = null,
    val oauthInfo: String? = null,
    val commonParams: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads. For example, authType goes out as
     * auth_type and serviceToken as service_token; renaming only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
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
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginMetaInfo? {
            // A null object gives null rather than an instance with every property null.
            if (json == null) return null
            // location does not go through readObject as icon does. Its raw field value is passed
            // straight to DeveloperApiAuthorizationServiceLocation.fromJson.
            return DeveloperApiPluginMetaInfo(
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                url = json.fields["url"].readString(),
                icon = json.fields["icon"].readObject { DeveloperApiPluginIcon.fromJson(it) },
                authType = json.fields["auth_type"].readList { DeveloperApiAuthorizationType.fromJson(it) },
                location = DeveloperApiAuthorizationServiceLocation.fromJson(json.fields["location"]),
                key = json.fields["key"].readString(),
                serviceToken = json.fields["service_token"].readString(),
                oauthInfo = json.fields["oauth_info"].readString(),
                commonParams = json.fields["common_params"].readJsonObject(),
            )
        }
    }
}
