/*
 * Converts the organization-creation response, which holds only an organization id, to and from a
 * BamValue JSON object keyed by organization_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiCreateOrganizationResponseData(
  public val organizationId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "organization_id" to organizationId.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateOrganizationResponseData? {
      // A null object maps to null instead of to an instance with a null id.
      if (json == null) return null
      return OpenapiCreateOrganizationResponseData(
        organizationId = json.fields["organization_id"].readString()
      )
    }
  }
}
