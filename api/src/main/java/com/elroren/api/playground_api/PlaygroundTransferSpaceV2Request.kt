/*
 * Carries the space id and target user id of a space transfer request, and writes them to and
 * reads them from a BAM object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundTransferSpaceV2Request(
  val spaceId: String? = null,
  val transferUserId: String? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson, which returns null when given a null object.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(this.spaceId),
    "transfer_user_id" to bamValueOrNull(this.transferUserId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundTransferSpaceV2Request? = json?.let {
      PlaygroundTransferSpaceV2Request(
        spaceId = readString(it.fields["space_id"]),
        transferUserId = readString(it.fields["transfer_user_id"]),
      )
    }
  }
}
