/*
 * Wraps a free-form map of secret values as a BamValue object under the single key values, and
 * fromJson reads that key back through readJsonObject.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class VaultCredentialSecretInput(
  val values: Map<String, BamValue>? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "values" to bamValueOrNull(values),
  )

  companion object {
    // A null input yields null.
    fun fromJson(json: BamValue.ObjectValue?): VaultCredentialSecretInput? = json?.let {
      VaultCredentialSecretInput(
        values = readJsonObject(it.fields["values"]),
      )
    }
  }
}
