/*
 * Carries the entity id, entity type and target workspace id for a duplicate-draft call as
 * nullable strings. It converts them to and from a BAM object keyed by snake_case names. toJson
 * and fromJson use the same three keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiOpenDuplicateDraftEntityRequest(
  val entityId: String? = null,
  val entityType: String? = null,
  val toWorkspaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_id" to bamValueOrNull(entityId),
    "entity_type" to bamValueOrNull(entityType),
    "to_workspace_id" to bamValueOrNull(toWorkspaceId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenDuplicateDraftEntityRequest? = json?.let {
      OpenApiOpenDuplicateDraftEntityRequest(
        entityId = readString(it.fields["entity_id"]),
        entityType = readString(it.fields["entity_type"]),
        toWorkspaceId = readString(it.fields["to_workspace_id"])
      )
    }
  }
}
