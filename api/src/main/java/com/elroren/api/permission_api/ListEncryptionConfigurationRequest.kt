/*
 * Converts a request that holds one organization identifier to and from a BamValue object, using
 * the key organization_id in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ListEncryptionConfigurationRequest(
  public val organizationId: String? = null,
) : BamJsonSerializable {
  override public fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ListEncryptionConfigurationRequest? {
      // Null input returns null; otherwise the organization_id field goes through readString into
      // the constructor.
      if (json == null) return null
      return ListEncryptionConfigurationRequest(
        readString(json.fields["organization_id"])
      )
    }
  }
}
