/*
 * Carries one nullable can_custom flag from an encryption-configuration response. fromJson reads
 * it with readBoolean, and toJson writes it back under the same key. A null input object gives a
 * null result.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiCanCustomEncryptionConfigurationResponseData(
  val canCustom: Boolean? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiCanCustomEncryptionConfigurationResponseData? {
      if (json == null) return null
      return OpenapiCanCustomEncryptionConfigurationResponseData(
          readBoolean(json.fields["can_custom"]))
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "can_custom" to bamValueOrNull(canCustom),
  )
}
