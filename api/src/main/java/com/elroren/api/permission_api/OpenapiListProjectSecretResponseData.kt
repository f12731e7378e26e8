/*
 * Holds the result of listing a project's secrets: the project id, its secrets object, credential
 * providers and an env value, read from and written to BamValue objects. fromJson maps each
 * snake_case key to a property and toJson emits the same four keys, so renaming a key in only one
 * method breaks round trips.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiListProjectSecretResponseData(
    val env: OpenapiSearchEnv? = null,
    val projectSecrets: OpenapiProjectSecrets? = null,
    val projectId: String? = null,
    val projectCredProviders: List<OpenapiCredProvider>? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListProjectSecretResponseData? {
            if (json == null) return null
            // env hands the raw field straight to OpenapiSearchEnv.fromJson, while project_secrets
            // and each provider entry go through readObject first.
            return OpenapiListProjectSecretResponseData(
                env = OpenapiSearchEnv.fromJson(json.fields["env"]),
                projectSecrets = readObject(json.fields["project_secrets"]) { value -> OpenapiProjectSecrets.fromJson(value) },
                projectId = readString(json.fields["project_id"]),
                projectCredProviders = readList(json.fields["project_cred_providers"]) { item ->
                              readObject(item) { value -> OpenapiCredProvider.fromJson(value) }
                            },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "env" to bamValueOrNull(env),
            "project_secrets" to bamValueOrNull(projectSecrets),
            "project_id" to bamValueOrNull(projectId),
            "project_cred_providers" to bamValueOrNull(projectCredProviders),
        )
    }
}
