/*
 * Models a request to create or update a vault credential for a connector, pairing a
 * VaultCredentialTarget with a VaultCredentialSecretInput. toJson and fromJson use the same three
 * snake_case keys, and each nested object is parsed by its own type's fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultUpsertVaultCredentialRequest(
    val connectorId: String? = null,
    val target: VaultCredentialTarget? = null,
    val secret: VaultCredentialSecretInput? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "target" to bamValueOrNull(target),
        "secret" to bamValueOrNull(secret)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VaultUpsertVaultCredentialRequest? {
            // Null input returns null, and a key absent from fields is looked up as null and
            // passed to its reader.
            if (json == null) return null
            return VaultUpsertVaultCredentialRequest(
                connectorId = readString(json.fields["connector_id"]),
                target = readObject(json.fields["target"]) { VaultCredentialTarget.fromJson(it) },
                secret = readObject(json.fields["secret"]) { VaultCredentialSecretInput.fromJson(it) }
            )
        }
    }
}
