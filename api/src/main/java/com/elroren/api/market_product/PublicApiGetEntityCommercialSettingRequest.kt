/*
 * Names one entity by type and id whose commercial setting is requested, and maps it to and from a
 * BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetEntityCommercialSettingRequest(
  val entityType: ProductCommonProductEntityType? = null,

  val entityId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEntityCommercialSettingRequest? {
      if (json == null) return null
      // entityId is held as a String but is read with readInt64 and written with
      // bamInt64NumberOrNull, so both directions must keep using the Int64 helpers; entity_type is
      // handed straight to ProductCommonProductEntityType.fromJson without readObject.
      return PublicApiGetEntityCommercialSettingRequest(
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        entityId = readInt64(json.fields["entity_id"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "entity_type" to bamValueOrNull(this.entityType),
      "entity_id" to bamInt64NumberOrNull(this.entityId),
    )
}
