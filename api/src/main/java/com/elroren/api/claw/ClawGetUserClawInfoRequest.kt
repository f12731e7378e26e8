/*
 * Holds the claw id sent when fetching user claw info, and toJson and fromJson mirror each other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ClawGetUserClawInfoRequest(
  val clawId: String? = null
) : BamJsonSerializable {
  /**
   * clawId is a String in Kotlin but is written as an int64 number and read back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ClawGetUserClawInfoRequest? = json?.let {
      ClawGetUserClawInfoRequest(
        clawId = readInt64(it.fields["claw_id"])
      )
    }
  }
}
