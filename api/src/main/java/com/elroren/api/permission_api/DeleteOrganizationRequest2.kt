/*
 * Holds one organization id and converts it to and from a BamValue object under the key
 * "organization_id".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeleteOrganizationRequest2(
  val organizationId: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeleteOrganizationRequest2? {
      if (json == null) return null
      // The camelCase property organizationId is stored under the snake_case key, and toJson
      // writes that same key.
      return DeleteOrganizationRequest2(readString(json.fields["organization_id"]))
    }
  }

  override fun toJson() = bamObject(
    "organization_id" to bamValueOrNull(organizationId)
  )
}
