/*
 * Carries the entity type and id for a listing price range request, under the keys entity_type and
 * entity_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetListingPriceRangeRequest(
  val entityType: ProductCommonProductEntityType? = null,
  val entityId: String? = null,
) : BamJsonSerializable {
  /**
   * entityId is held as a String but written with bamInt64NumberOrNull, so on the JSON side it is
   * a 64-bit number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("entity_type" to entityType.bamValueOrNull(), "entity_id" to entityId.bamInt64NumberOrNull())
  companion object {
    // readInt64 reads the id back into the String property, mirroring how toJson writes it.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetListingPriceRangeRequest? { if (json == null) return null; return PublicApiGetListingPriceRangeRequest(entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]), entityId = readInt64(json.fields["entity_id"])) }
  }
}
