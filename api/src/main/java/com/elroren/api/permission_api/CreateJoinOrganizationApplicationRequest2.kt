/*
 * Holds an organization id and a remark and converts them to and from a BAM object. Properties are
 * camelCase but keys are snake_case, so "organization_id" must match exactly in both toJson and
 * fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateJoinOrganizationApplicationRequest2(
  val organizationId: String? = null,
  val remark: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
    "remark" to bamValueOrNull(remark),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CreateJoinOrganizationApplicationRequest2? {
      // Null input returns null; otherwise each field is read from its own key, independently of
      // the other.
      if (json == null) return null
      return CreateJoinOrganizationApplicationRequest2(
        organizationId = readString(json.fields["organization_id"]),
        remark = readString(json.fields["remark"]),
      )
    }
  }
}
