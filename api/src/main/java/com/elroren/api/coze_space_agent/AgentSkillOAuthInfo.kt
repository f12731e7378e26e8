/*
 * Holds a skill's OAuth credential details and converts them to and from a BAM object keyed by
 * snake_case names. toJson writes each of the five properties under its wire key, and the
 * companion fromJson reads the same keys back, so the two key lists must be changed together.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentSkillOAuthInfo(
    public val credentialId: String? = null,
    public val name: String? = null,
    public val authorizationUrl: String? = null,
    public val oauthStatus: AgentOAuthStatus? = null,
    public val tips: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "credential_id" to credentialId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "authorization_url" to authorizationUrl.bamValueOrNull(),
        "oauth_status" to oauthStatus.bamValueOrNull(),
        "tips" to tips.bamValueOrNull(),
    )

    public companion object {
        // Returns null only for a null input; otherwise four properties are read with readString,
        // while oauth_status is parsed by AgentOAuthStatus.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): AgentSkillOAuthInfo? {
            if (json == null) return null
            return AgentSkillOAuthInfo(
                credentialId = json.fields["credential_id"].readString(),
                name = json.fields["name"].readString(),
                authorizationUrl = json.fields["authorization_url"].readString(),
                oauthStatus = AgentOAuthStatus.fromJson(json.fields["oauth_status"]),
                tips = json.fields["tips"].readString(),
            )
        }
    }
}
