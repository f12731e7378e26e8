/*
 * Names one item by id and type for a self-view request and maps it to and from a BamValue object
 * under item_id and item_type.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiSetSelfViewRequest(
  val itemId: String? = null,

  /**
   * item类型.
   */
  val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
) : BamJsonSerializable {
  /**
   * As in fromJson, itemId goes through the int64 helpers even though it is a String in Kotlin.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSelfViewRequest? {
      // Null input gives a null request.
      if (json == null) return null
      return PublicApiSetSelfViewRequest(
        itemId = readInt64(json.fields["item_id"]),
        itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"])
      )
    }
  }
}
