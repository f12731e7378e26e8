/*
 * Converts one vault credential record to and from the BamValue object form. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back, so a key
 * renamed in one method must be renamed in the other. The nested target goes through
 * VaultCredentialTarget's own toJson and fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial object can be built or parsed.
 */
data class VaultCredential(
  val credentialId: String? = null,
  val vaultId: String? = null,
  val connectorId: String? = null,
  val target: VaultCredentialTarget? = null,
  val grantedScopes: List<String>? = null,
  val tokenExpiresAt: String? = null,
  val refreshTokenExpiresAt: String? = null,
  val status: String? = null,
  val createdAt: String? = null,
  val updatedAt: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "credential_id" to bamValueOrNull(credentialId),
    "vault_id" to bamValueOrNull(vaultId),
    "connector_id" to bamValueOrNull(connectorId),
    "target" to bamValueOrNull(target),
    "granted_scopes" to bamValueOrNull(grantedScopes),
    "token_expires_at" to bamInt64NumberOrNull(tokenExpiresAt),
    "refresh_token_expires_at" to bamInt64NumberOrNull(refreshTokenExpiresAt),
    "status" to bamValueOrNull(status),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "updated_at" to bamInt64NumberOrNull(updatedAt),
  )

  companion object {
    // A null input gives a null result rather than a credential with every field null.
    fun fromJson(json: BamValue.ObjectValue?): VaultCredential? = json?.let {
      VaultCredential(
        credentialId = readString(it.fields["credential_id"]),
        vaultId = readString(it.fields["vault_id"]),
        connectorId = readString(it.fields["connector_id"]),
        target = readObject(it.fields["target"]) { value -> VaultCredentialTarget.fromJson(value) },
        grantedScopes = readList(it.fields["granted_scopes"]) { value -> readString(value) },
        tokenExpiresAt = readInt64(it.fields["token_expires_at"]),
        refreshTokenExpiresAt = readInt64(it.fields["refresh_token_expires_at"]),
        status = readString(it.fields["status"]),
        createdAt = readInt64(it.fields["created_at"]),
        updatedAt = readInt64(it.fields["updated_at"]),
      )
    }
  }
}
