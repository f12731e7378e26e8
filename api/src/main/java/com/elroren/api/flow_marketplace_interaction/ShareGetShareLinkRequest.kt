/*
 * Holds the entity id and entity type that a share link request sends. Both are converted to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ShareGetShareLinkRequest(
  val entityId: String? = null,
  val entityType: FlowMarketplaceInteractionCommonInteractionEntityType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_id" to bamInt64NumberOrNull(entityId),
    "entity_type" to bamValueOrNull(entityType)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkRequest? = json?.let {
      ShareGetShareLinkRequest(
        entityId = readInt64(json.fields["entity_id"]),
        entityType = FlowMarketplaceInteractionCommonInteractionEntityType.fromJson(json.fields["entity_type"])
      )
    }
  }
}
