/*
 * Request body that names the credential to delete by its id. toJson writes credential_id and
 * fromJson reads it back, so both methods must keep that key.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VaultDeleteVaultCredentialRequest(
  val credentialId: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "credential_id" to bamValueOrNull(credentialId),
  )

  companion object {
    // A null input gives null, not a request with a null id.
    fun fromJson(json: BamValue.ObjectValue?): VaultDeleteVaultCredentialRequest? = json?.let {
      VaultDeleteVaultCredentialRequest(
        credentialId = readString(it.fields["credential_id"]),
      )
    }
  }
}
