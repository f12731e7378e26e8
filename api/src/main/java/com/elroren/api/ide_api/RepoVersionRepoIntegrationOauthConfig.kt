/*
 * Holds the authorization URL of an integration's OAuth configuration and converts it to and from
 * a BamValue object, mapping the authUrl property to the auth_url key in both fromJson and toJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoIntegrationOauthConfig(
    val authUrl: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegrationOauthConfig? {
            if (json == null) return null
            return RepoVersionRepoIntegrationOauthConfig(
                authUrl = readString(json.fields["auth_url"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "auth_url" to bamValueOrNull(authUrl)
        )
    }
}
