/*
 * Carries a skill's environment and credential settings, converting them to and from a BamValue
 * object whose snake_case keys map one to one onto the seven properties. toJson writes every
 * property through bamValueOrNull, and fromJson reads each key back with the reader that fits its
 * type, delegating nested objects to their own fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerContentEnvDetail(
    val envKeys: List<String>? = null,
    val allowedDomain: String? = null,
    val authType: ServerSkillAuthType? = null,
    val platformOauthInfo: ServerPlatformOAuthInfo? = null,
    val customOauthUrl: ServerCustomOAuthUrl? = null,
    val credentialTips: String? = null,
    val credentialName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "env_keys" to bamValueOrNull(envKeys),
        "allowed_domain" to bamValueOrNull(allowedDomain),
        "auth_type" to bamValueOrNull(authType),
        "platform_oauth_info" to bamValueOrNull(platformOauthInfo),
        "custom_oauth_url" to bamValueOrNull(customOauthUrl),
        "credential_tips" to bamValueOrNull(credentialTips),
        "credential_name" to bamValueOrNull(credentialName),
    )

    companion object {
        // A null input gives null through the safe-call let, instead of a detail with all
        // defaults.
        fun fromJson(json: BamValue.ObjectValue?): ServerContentEnvDetail? = json?.let {
            ServerContentEnvDetail(
                envKeys = it.fields["env_keys"].readList { item -> item.readString() },
                allowedDomain = it.fields["allowed_domain"].readString(),
                authType = it.fields["auth_type"].let(ServerSkillAuthType::fromJson),
                platformOauthInfo = it.fields["platform_oauth_info"].readObject { ServerPlatformOAuthInfo.fromJson(it) },
                customOauthUrl = it.fields["custom_oauth_url"].readObject { ServerCustomOAuthUrl.fromJson(it) },
                credentialTips = it.fields["credential_tips"].readString(),
                credentialName = it.fields["credential_name"].readString(),
            )
        }
    }
}
