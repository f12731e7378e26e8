/*
 * Describes a query for card binding status. It is scoped by space, bot and agent, and carries a
 * list of card business entries and a usingMaster flag. It maps to and from a BamValue object
 * under snake_case keys, and the nested list entries go through DeveloperApiCardBusinessInfo.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBindCardsStatusRequest(
  val spaceId: String? = null,
  val botId: String? = null,
  val businessList: List<DeveloperApiCardBusinessInfo>? = null,
  val agentId: String? = null,
  val usingMaster: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to spaceId.bamValueOrNull(),
    "bot_id" to botId.bamValueOrNull(),
    "business_list" to businessList.bamValueOrNull(),
    "agent_id" to agentId.bamValueOrNull(),
    "using_master" to usingMaster.bamValueOrNull(),
  )
  companion object {
    // A null object yields a null request. No key is required, so every field goes straight to its
    // reader with no check here.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindCardsStatusRequest? = json?.let {
      DeveloperApiGetBindCardsStatusRequest(
        it.fields["space_id"].readString(),
        it.fields["bot_id"].readString(),
        it.fields["business_list"].readList { item -> item.readObject { inner -> DeveloperApiCardBusinessInfo.fromJson(inner) } },
        it.fields["agent_id"].readString(),
        it.fields["using_master"].readBoolean(),
      )
    }
  }
}
