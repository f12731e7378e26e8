/*
 * Carries a report of one action on a placement, identified by campaign, placement, scene and
 * form, and converts it to and from a BamValue object. Wire keys are snake_case, such as
 * campaign_id, while the properties are camelCase, so a renamed key must change in toJson and
 * fromJson together.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ServicePublicReportPlacementActionRequest(
  public val campaignId: String? = null,
  public val placementId: String? = null,
  public val scene: String? = null,
  public val form: ServicePlacementForm? = null,
  public val action: ServiceActionType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "campaign_id" to bamValueOrNull(campaignId),
    "placement_id" to bamValueOrNull(placementId),
    "scene" to bamValueOrNull(scene),
    "form" to bamValueOrNull(form),
    "action" to bamValueOrNull(action),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ServicePublicReportPlacementActionRequest? {
      if (json == null) return null

      return ServicePublicReportPlacementActionRequest(
        campaignId = readString(json.fields["campaign_id"]),
        placementId = readString(json.fields["placement_id"]),
        scene = readString(json.fields["scene"]),
        form = ServicePlacementForm.fromJson(json.fields["form"]),
        action = ServiceActionType.fromJson(json.fields["action"]),
      )
    }
  }
}
