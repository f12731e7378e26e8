/*
 * Carries one enterprise id to and from a BamValue object. toJson and fromJson share the
 * enterprise_id key, so a rename on one side needs the same on the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/// 是否可以配置自定义加密的入参
public data class CanCustomEncryptionConfigurationRequest(
    public val enterpriseId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "enterprise_id" to enterpriseId.bamValueOrNull()
  )

  public companion object {
    // A null input yields null rather than an empty request.
    public fun fromJson(json: BamValue.ObjectValue?): CanCustomEncryptionConfigurationRequest? =
        json?.let {
          CanCustomEncryptionConfigurationRequest(
              enterpriseId = it.fields["enterprise_id"].readString()
          )
        }
  }
}
