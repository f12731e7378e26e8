/*
 * Serializes the user and account ids of a usage request, holding them as strings in Kotlin while
 * writing them through the int64 number helper and reading them back with readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectGetVibeProjectUsageRPCRequest(
  val userId: String? = null,
  val acountId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "user_id" to bamInt64NumberOrNull(userId),
      "acount_id" to bamInt64NumberOrNull(acountId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectUsageRPCRequest? {
      if (json == null) return null
      // The two reads fill userId and then acountId by position, so swapping them would swap the
      // ids.
      return ProjectGetVibeProjectUsageRPCRequest(
        readInt64(json.fields["user_id"]),
        readInt64(json.fields["acount_id"]),
      )
    }
  }
}
