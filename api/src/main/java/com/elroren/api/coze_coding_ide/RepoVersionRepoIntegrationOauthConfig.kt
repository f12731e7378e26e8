/*
 * Wraps the authorization URL for an integration's OAuth setup and converts it to and from a BAM
 * JSON object under the key auth_url.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoIntegrationOauthConfig(
    val authUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "auth_url" to bamValueOrNull(authUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegrationOauthConfig? {
            // A null object gives back null instead of an empty config.
            if (json == null) return null
            return RepoVersionRepoIntegrationOauthConfig(
                authUrl = readString(json.fields["auth_url"]),
            )
        }
    }
}
