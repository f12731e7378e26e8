/*
 * Pairs an entity id with its type and converts both to and from a JSON object under the keys
 * entity_id and entity_type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiDuplicateTemplateData(
  val entityId: String? = null,
  val entityType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_id" to bamValueOrNull(entityId),
      "entity_type" to bamValueOrNull(entityType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiDuplicateTemplateData? {
  // A null object yields null, not an instance with both fields empty.
  if (json == null) return null
  // Both fields are String? and passed by position, so their order here must match the
  // constructor, or the id and type would swap without a compile error.
  return OpenApiDuplicateTemplateData(readString(json.fields["entity_id"]),
      readString(json.fields["entity_type"]))
}
  }
}
