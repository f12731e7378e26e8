/*
 * Wraps an organization id for a deletion check, mapped to and from a BamValue object under the
 * single key organization_id in both toJson and fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/// 检查组织是否可以被删除入参
public data class CheckDeleteOrganizationRequest2(
    public val organizationId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "organization_id" to organizationId.bamValueOrNull()
  )

  public companion object {
    // Null input gives null; otherwise the id is read from the object.
    public fun fromJson(json: BamValue.ObjectValue?): CheckDeleteOrganizationRequest2? = json?.let {
      CheckDeleteOrganizationRequest2(
          organizationId = it.fields["organization_id"].readString()
      )
    }
  }
}
