/*
 * Models one resource entry from a delete-organization check and converts it to and from a JSON
 * object. Encoding and decoding use the same snake_case keys, so a decoded object encodes back
 * under those keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class OpenapiCheckDeleteOrgResourceInfo(
  val number: Double? = null,
  val deleteOrgResourceType: OpenapiDeleteOrgResourceType? = null,
  val handleLevel: OpenapiHandleLevel? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "number" to bamValueOrNull(number),
    "delete_org_resource_type" to bamValueOrNull(deleteOrgResourceType),
    "handle_level" to bamValueOrNull(handleLevel),
  )

  companion object {
    // A null object gives null; otherwise each field is read on its own, and the two enum fields
    // are decoded by their own fromJson lookups.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiCheckDeleteOrgResourceInfo? = if (json == null) {
      null
    } else {
      OpenapiCheckDeleteOrgResourceInfo(
        readDouble(json.fields["number"]),
        OpenapiDeleteOrgResourceType.fromJson(json.fields["delete_org_resource_type"]),
        OpenapiHandleLevel.fromJson(json.fields["handle_level"]),
      )
    }
  }
}
