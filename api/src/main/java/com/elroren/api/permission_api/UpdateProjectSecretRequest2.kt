/*
 * Carries a request to update a project's secrets and credential provider, each a nested object.
 * It maps to and from a BamValue object using snake_case keys that toJson and fromJson must share.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class UpdateProjectSecretRequest2(
    val projectId: String? = null,
    val updateSecrets: OpenapiUpdateSecrets? = null,
    val updateCredProvider: OpenapiUpdateCredProvider? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to this.projectId.bamValueOrNull(),
        "update_secrets" to this.updateSecrets.bamValueOrNull(),
        "update_cred_provider" to this.updateCredProvider.bamValueOrNull()
    )

    companion object {
        // Each nested field is parsed by passing it to readObject with that type's own fromJson,
        // while project_id is read as a plain string. A null input yields null rather than an
        // empty request.
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectSecretRequest2? {
            if (json == null) {
                return null
            }
            return UpdateProjectSecretRequest2(
                projectId = json.fields["project_id"].readString(),
                updateSecrets = json.fields["update_secrets"].readObject { value -> OpenapiUpdateSecrets.fromJson(value) },
                updateCredProvider = json.fields["update_cred_provider"].readObject { value -> OpenapiUpdateCredProvider.fromJson(value) }
            )
        }
    }
}
