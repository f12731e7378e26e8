/*
 * Wraps the list of placements for a get-placements call and maps it to and from a Bam JSON object
 * under the single placements key.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServicePublicGetPlacementsData(
  val placements: List<ServicePlacementVO>? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "placements" to bamValueOrNull(placements)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServicePublicGetPlacementsData? {
      if (json == null) {
        return null
      }
      return ServicePublicGetPlacementsData(
        readList(json.fields["placements"]) { item ->
          readObject(item) { value -> ServicePlacementVO.fromJson(value) }
        }
      )
    }
  }
}
