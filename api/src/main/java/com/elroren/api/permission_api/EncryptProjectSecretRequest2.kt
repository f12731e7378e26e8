/*
 * Describes a request to encrypt a project's secrets: a project id, a project type and a nested
 * secrets object, each mapped to a snake_case key. toJson passes all three to bamValueOrNull,
 * while fromJson rebuilds the two nested values with their own fromJson methods.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class EncryptProjectSecretRequest2(
    val projectId: String? = null,
    val projectType: OpenapiProjectType? = null,
    val encryptSecrets: OpenapiEncryptSecrets? = null,
) : BamJsonSerializable {
    /**
     * projectType and encryptSecrets are handed to bamValueOrNull as whole values, so their own
     * types decide how they are encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "project_type" to bamValueOrNull(projectType),
        "encrypt_secrets" to bamValueOrNull(encryptSecrets),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EncryptProjectSecretRequest2? {
            if (json == null) return null
            // The two nested fields are read by different paths: OpenapiProjectType.fromJson gets
            // the raw field, while encryptSecrets goes through readObject first and then
            // OpenapiEncryptSecrets.fromJson.
            return EncryptProjectSecretRequest2(
                projectId = readString(json.fields["project_id"]),
                projectType = OpenapiProjectType.fromJson(json.fields["project_type"]),
                encryptSecrets = readObject(json.fields["encrypt_secrets"]) { value -> OpenapiEncryptSecrets.fromJson(value) },
            )
        }
    }
}
