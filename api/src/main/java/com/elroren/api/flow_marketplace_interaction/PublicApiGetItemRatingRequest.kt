/*
 * Holds the request for one item's rating, an id and an item type, and maps it to and from a
 * BamValue object keyed item_id and item_type.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetItemRatingRequest(
  val itemId: String? = null,
  val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetItemRatingRequest? {
      if (json == null) return null
      // itemId is a String here yet is read with readInt64 and written with bamInt64NumberOrNull,
      // so both directions go through the int64 helpers.
      return PublicApiGetItemRatingRequest(
        itemId = readInt64(json.fields["item_id"]),
        itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"])
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "item_id" to bamInt64NumberOrNull(itemId),
    "item_type" to bamValueOrNull(itemType)
  )
}
