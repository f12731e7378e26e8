/*
 * Maps an admin request that sets a user's status to and from a BamValue object. The status is
 * parsed by its own type's fromJson, and toJson passes it to bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiUpsertUserStatusRequest(
  val userId: String? = null,
  val status: FlowMarketplaceInteractionCommonUserStatus? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiUpsertUserStatusRequest? {
      if (json == null) return null
      return AdminApiUpsertUserStatusRequest(
        userId = readInt64((json.fields)["user_id"]),
        status = FlowMarketplaceInteractionCommonUserStatus.fromJson((json.fields)["status"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "user_id" to bamInt64NumberOrNull(userId),
          "status" to bamValueOrNull(status),
  )
}
