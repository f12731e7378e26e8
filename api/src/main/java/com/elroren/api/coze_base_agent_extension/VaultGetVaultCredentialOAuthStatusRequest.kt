/*
 * Holds the two identifiers sent when asking for the OAuth status of a vault credential, and maps
 * them to and from a BamValue object. The Kotlin properties are camelCase, while the JSON keys are
 * snake_case: credential_id and authorization_attempt_id.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VaultGetVaultCredentialOAuthStatusRequest(
    val credentialId: String? = null,
    val authorizationAttemptId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "credential_id" to bamValueOrNull(credentialId),
        "authorization_attempt_id" to bamValueOrNull(authorizationAttemptId)
    )
    companion object {
        // Returns null only for a null object. Absent keys are left to readString to handle.
        fun fromJson(json: ObjectValue?): VaultGetVaultCredentialOAuthStatusRequest? =
            if (json == null) null else VaultGetVaultCredentialOAuthStatusRequest(
                    readString(
                        json.fields["credential_id"]
                    ), 
                    readString(
                        json.fields["authorization_attempt_id"]
                    ), 
            )
    }
}
