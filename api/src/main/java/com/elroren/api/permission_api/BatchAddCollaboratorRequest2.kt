/*
 * Carries a batch request that pairs a resource with several principal ids and collaborator types,
 * plus a numeric principal type. It maps these to and from a BamValue object with snake_case keys.
 * toJson hands every property, nested types included, to bamValueOrNull. fromJson rebuilds nested
 * values through readObject and readList with a decoder for each element.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchAddCollaboratorRequest2(
  val principalType: Double? = null,
  val resource: OpenapiResourceIdentifier? = null,
  val principalIds: List<String>? = null,
  val collaboratorTypes: List<OpenapiCollaboratorType>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "principal_type" to bamValueOrNull(principalType),
      "resource" to bamValueOrNull(resource),
      "principal_ids" to bamValueOrNull(principalIds),
      "collaborator_types" to bamValueOrNull(collaboratorTypes),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BatchAddCollaboratorRequest2? {
      if (json == null) return null
      // The "resource" object is decoded by OpenapiResourceIdentifier.fromJson. Each list element
      // is decoded by readString or OpenapiCollaboratorType.fromJson, and those readers decide how
      // absent or mistyped entries end up.
      return BatchAddCollaboratorRequest2(
        principalType = readDouble(json.fields["principal_type"]),
        resource = readObject(json.fields["resource"]) { OpenapiResourceIdentifier.fromJson(it) },
        principalIds = readList(json.fields["principal_ids"]) { readString(it) },
        collaboratorTypes = readList(json.fields["collaborator_types"]) { OpenapiCollaboratorType.fromJson(it) },
      )
    }
  }
}
