/*
 * Maps a skill credentials record between a BamValue object and this data class, with fromJson
 * reading the same snake_case keys that toJson writes, so the two key lists must stay in step.
 * Nested values are parsed by ServerSkillAuthType, ServerEnvVariable and ServerCustomOAuthUrl. The
 * env variable list is parsed item by item through readObject.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields.
 */
data class ServerSkillCredentials(
    val credentialName: String? = null,
    val authType: ServerSkillAuthType? = null,
    val envVariableList: List<ServerEnvVariable>? = null,
    val allowedDomain: String? = null,
    val credentialTips: String? = null,
    val customOauthUrl: ServerCustomOAuthUrl? = null,
    val credentialPurpose: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null, not an empty instance; otherwise the arguments are passed by
         * position, so their order must match the constructor's.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerSkillCredentials? {
            if (json == null) return null
            return ServerSkillCredentials(
                readString(json.fields["credential_name"]),
                ServerSkillAuthType.fromJson(json.fields["auth_type"]),
                readList(json.fields["env_variable_list"]) { item -> readObject(item) { value -> ServerEnvVariable.fromJson(value) } },
                readString(json.fields["allowed_domain"]),
                readString(json.fields["credential_tips"]),
                readObject(json.fields["custom_oauth_url"]) { value -> ServerCustomOAuthUrl.fromJson(value) },
                readString(json.fields["credential_purpose"])
            )
        }
    }

    /**
     * Nested values go to bamValueOrNull unchanged, while fromJson parses each one with its own
     * type's reader.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credential_name" to bamValueOrNull(credentialName),
        "auth_type" to bamValueOrNull(authType),
        "env_variable_list" to bamValueOrNull(envVariableList),
        "allowed_domain" to bamValueOrNull(allowedDomain),
        "credential_tips" to bamValueOrNull(credentialTips),
        "custom_oauth_url" to bamValueOrNull(customOauthUrl),
        "credential_purpose" to bamValueOrNull(credentialPurpose)
    )
}
