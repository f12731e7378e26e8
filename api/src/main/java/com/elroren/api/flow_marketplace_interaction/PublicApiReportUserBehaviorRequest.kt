/*
 * Carries one user-behavior report for an item, naming the item by id and type along with the kind
 * of behavior. It maps the report to and from a BamValue object under item_id, item_type and
 * behavior_type.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiReportUserBehaviorRequest(
  val itemId: String? = null,

  /**
   * item类型.
   */
  val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,

  val behaviorType: FlowMarketplaceInteractionCommonUserBehaviorType? = null,
) : BamJsonSerializable {
  /**
   * itemId is held as a string but written with the int64 helper, matching readInt64 on the way
   * back in.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "behavior_type" to bamValueOrNull(behaviorType),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiReportUserBehaviorRequest? {
      // Null input yields null rather than an empty request.
      if (json == null) return null
      return PublicApiReportUserBehaviorRequest(
        itemId = readInt64(json.fields["item_id"]),
        itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
        behaviorType = FlowMarketplaceInteractionCommonUserBehaviorType.fromJson(json.fields["behavior_type"])
      )
    }
  }
}
