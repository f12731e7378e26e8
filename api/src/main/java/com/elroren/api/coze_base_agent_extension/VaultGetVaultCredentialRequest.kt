/*
 * Carries the single credential identifier used to fetch one vault credential, written and read
 * under the snake_case key credential_id.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VaultGetVaultCredentialRequest(
    val credentialId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "credential_id" to bamValueOrNull(credentialId)
    )
    companion object {
        // A null object gives null. Otherwise the one field comes from readString on
        // credential_id.
        fun fromJson(json: ObjectValue?): VaultGetVaultCredentialRequest? =
            if (json == null) null else VaultGetVaultCredentialRequest(
                    readString(
                        json.fields["credential_id"]
                    ), 
            )
    }
}
