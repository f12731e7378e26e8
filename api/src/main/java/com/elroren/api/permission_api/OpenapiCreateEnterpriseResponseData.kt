/*
 * Converts the enterprise-creation response, an enterprise id and a default organization id, to
 * and from a BamValue JSON object under snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiCreateEnterpriseResponseData(
  public val enterpriseId: String? = null,
  public val defaultOrganizationId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "enterprise_id" to enterpriseId.bamValueOrNull(),
      "default_organization_id" to defaultOrganizationId.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateEnterpriseResponseData? {
      // Null input returns null, while any non-null object produces an instance whose two fields
      // come from readString on their keys.
      if (json == null) return null
      return OpenapiCreateEnterpriseResponseData(
        enterpriseId = json.fields["enterprise_id"].readString(),
        defaultOrganizationId = json.fields["default_organization_id"].readString()
      )
    }
  }
}
