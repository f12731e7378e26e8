/*
 * Converts a request that carries only an encryption configuration to and from a BamValue object
 * under the key "encryption_configuration". The nested value is built by
 * OpenapiEncryptionConfiguration.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class UpdateEncryptionConfigurationRequest2(
  val encryptionConfiguration: OpenapiEncryptionConfiguration? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "encryption_configuration" to bamValueOrNull(encryptionConfiguration)
  )

  companion object {
    // A null object gives a null request.
    fun fromJson(json: BamValue.ObjectValue?): UpdateEncryptionConfigurationRequest2? = json?.let {
      UpdateEncryptionConfigurationRequest2(
        encryptionConfiguration = readObject(it.fields["encryption_configuration"]) { json -> OpenapiEncryptionConfiguration.fromJson(json) }
      )
    }
  }
}
