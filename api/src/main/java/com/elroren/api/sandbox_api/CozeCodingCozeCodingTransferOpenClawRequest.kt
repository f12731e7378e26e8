/*
 * Converts a transfer request, holding a list of project ids plus a source and a target user id,
 * to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeCodingCozeCodingTransferOpenClawRequest(
  val projectIds: List<String>? = null,
  val fromUserId: String? = null,
  val toUserId: String? = null
) : BamJsonSerializable {
  /**
   * The whole projectIds list goes to bamValueOrNull in one call, while fromJson rebuilds it item
   * by item.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_ids" to bamValueOrNull(projectIds),
    "from_user_id" to bamValueOrNull(fromUserId),
    "to_user_id" to bamValueOrNull(toUserId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingTransferOpenClawRequest? {
      if (json == null) return null
      return CozeCodingCozeCodingTransferOpenClawRequest(
        projectIds = readList(json.fields["project_ids"]) { item -> readString(item) },
        fromUserId = readString(json.fields["from_user_id"]),
        toUserId = readString(json.fields["to_user_id"])
      )
    }
  }
}
