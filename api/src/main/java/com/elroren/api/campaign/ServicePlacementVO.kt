/*
 * Holds one placement record and converts it to and from the Bam JSON object model, with one
 * snake_case key per camelCase property. toJson writes all nine properties and the companion
 * fromJson reads the same keys back, so output from one is meant as input to the other. Every
 * property is nullable and defaults to null.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServicePlacementVO(
  val campaignId: String? = null,
  val campaignName: String? = null,
  val placementId: String? = null,
  val form: ServicePlacementForm? = null,
  val scene: String? = null,
  val templateId: String? = null,
  val material: String? = null,
  val common: ServiceCommonMeta? = null,
  // Serialized as an int64 number, kept as a string in memory
  val audienceId: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "campaign_id" to bamValueOrNull(campaignId),
    "campaign_name" to bamValueOrNull(campaignName),
    "placement_id" to bamValueOrNull(placementId),
    "form" to bamValueOrNull(form),
    "scene" to bamValueOrNull(scene),
    "template_id" to bamValueOrNull(templateId),
    "material" to bamValueOrNull(material),
    "common" to bamValueOrNull(common),
    "audience_id" to bamInt64NumberOrNull(audienceId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServicePlacementVO? {
      // A null input gives a null result rather than a placement with all properties null.
      if (json == null) {
        return null
      }
      // Arguments are passed by position, so they must follow the constructor order; most are
      // String?, so a swapped pair would still compile but fill the wrong property.
      return ServicePlacementVO(
        readString(json.fields["campaign_id"]),
        readString(json.fields["campaign_name"]),
        readString(json.fields["placement_id"]),
        ServicePlacementForm.fromJson(json.fields["form"]),
        readString(json.fields["scene"]),
        readString(json.fields["template_id"]),
        readString(json.fields["material"]),
        readObject(json.fields["common"]) { value -> ServiceCommonMeta.fromJson(value) },
        readInt64(json.fields["audience_id"])
      )
    }
  }
}
