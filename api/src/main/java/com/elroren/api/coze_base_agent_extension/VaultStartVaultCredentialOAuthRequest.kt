/*
 * Models a request to start an OAuth flow for a vault credential, moving it to and from a BamValue
 * object with snake_case keys. toJson emits all five properties, and fromJson rebuilds them,
 * handing the target object to VaultCredentialTarget.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultStartVaultCredentialOAuthRequest(
    val connectorId: String? = null,
    val target: VaultCredentialTarget? = null,
    val requestedScopes: List<String>? = null,
    val phase: String? = null,
    val credentialId: String? = null
) : BamJsonSerializable {
    /**
     * Each key written here must match the one read in fromJson, or that field would be lost on a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "target" to bamValueOrNull(target),
        "requested_scopes" to bamValueOrNull(requestedScopes),
        "phase" to bamValueOrNull(phase),
        "credential_id" to bamValueOrNull(credentialId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VaultStartVaultCredentialOAuthRequest? {
            // A null object yields a null request rather than one with every field unset.
            if (json == null) return null
            return VaultStartVaultCredentialOAuthRequest(
                connectorId = readString(json.fields["connector_id"]),
                target = readObject(json.fields["target"]) { VaultCredentialTarget.fromJson(it) },
                requestedScopes = readList(json.fields["requested_scopes"]) { readString(it) },
                phase = readString(json.fields["phase"]),
                credentialId = readString(json.fields["credential_id"])
            )
        }
    }
}
