/*
 * Holds the optional details that go with an agent pause and converts them to and from a JSON-like
 * object with snake_case keys. On reading, the nested sub-agent, OAuth info and secret values are
 * built by their own types' fromJson, so each type maps only its own keys.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentPauseData(
    val from: String? = null,
    val reason: String? = null,
    val browserLink: String? = null,
    val subAgent: AgentSubAgentPauseData? = null,
    val skillSecretKeys: List<String>? = null,
    val skillOauthInfos: List<AgentSkillOAuthInfo>? = null,
    val skillSecrets: List<AgentSkillSecret>? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson below. Renaming one side alone loses that field
     * on a round trip.
     */
    override fun toJson() = bamObject(
        "from" to bamValueOrNull(from),
        "reason" to bamValueOrNull(reason),
        "browser_link" to bamValueOrNull(browserLink),
        "sub_agent" to bamValueOrNull(subAgent),
        "skill_secret_keys" to bamValueOrNull(skillSecretKeys),
        "skill_oauth_infos" to bamValueOrNull(skillOauthInfos),
        "skill_secrets" to bamValueOrNull(skillSecrets),
    )

    companion object {
        // A null object yields null. Each field is read by its own key, independent of the others.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AgentPauseData(
                from = readString(it.fields["from"]),
                reason = readString(it.fields["reason"]),
                browserLink = readString(it.fields["browser_link"]),
                subAgent = readObject(it.fields["sub_agent"]) { json -> AgentSubAgentPauseData.fromJson(json) },
                skillSecretKeys = readList(it.fields["skill_secret_keys"]) { json -> readString(json) },
                skillOauthInfos = readList(it.fields["skill_oauth_infos"]) { json -> readObject(json) { j -> AgentSkillOAuthInfo.fromJson(j) } },
                skillSecrets = readList(it.fields["skill_secrets"]) { json -> readObject(json) { j -> AgentSkillSecret.fromJson(j) } },
            )
        }
    }
}
