/*
 * Converts a share-link request between a Kotlin object and a BamValue object. toJson writes each
 * property under a snake_case key, and fromJson rebuilds the object from the same keys, so both
 * directions must keep identical key strings. The two enum fields are parsed by their own
 * fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * entityId is held as a String, yet it is written through bamInt64NumberOrNull and read through
 * readInt64.
 */
data class ShareGetShareLinkV2Request(
    val entityId: String? = null,
    val entityType: FlowMarketplaceInteractionCommonInteractionEntityType? = null,
    val invitationMethod: FlowMarketplaceInteractionCommonInvitationMethod? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to entityId.bamInt64NumberOrNull(),
        "entity_type" to entityType.bamValueOrNull(),
        "invitation_method" to invitationMethod.bamValueOrNull(),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkV2Request? = if (json == null) null else ShareGetShareLinkV2Request(
      entityId = json.fields["entity_id"].readInt64(),
      entityType = FlowMarketplaceInteractionCommonInteractionEntityType.fromJson(json.fields["entity_type"]),
      invitationMethod = FlowMarketplaceInteractionCommonInvitationMethod.fromJson(json.fields["invitation_method"]),
    )
  }
}
