/*
 * Holds a space extension's OAuth state and converts it to and from a BamValue object. Status is
 * decoded by SpaceExtensionOAuthStatus.fromJson, while the URL, domain and entity id go through
 * readString.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionOAuthSetting(
    val oauthStatus: SpaceExtensionOAuthStatus? = null,
    val oauthUrl: String? = null,
    val domain: String? = null,
    val entityId: String? = null
) : BamJsonSerializable {
    /**
     * The entityId key is spelled in camelCase, unlike the other keys, and fromJson reads the same
     * spelling, so renaming it on one side alone breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("oauth_status" to bamValueOrNull(oauthStatus), "oauth_url" to bamValueOrNull(oauthUrl), "domain" to bamValueOrNull(domain), "entityId" to bamValueOrNull(entityId))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionOAuthSetting? {
        // A null object gives null rather than a setting with every field empty.
        if (json == null) return null
        return SpaceExtensionOAuthSetting(
        SpaceExtensionOAuthStatus.fromJson(json.fields["oauth_status"]), 
        readString(json.fields["oauth_url"]), 
        readString(json.fields["domain"]), 
        readString(json.fields["entityId"])
        )

    }
    }
}
